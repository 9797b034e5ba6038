/*
 * My videos: the profile tab's entry opens my personal centre (10001 Mia, three seeded videos) with
 * the videos in two columns; a tap opens the video page playing it; a user without videos (10009)
 * sees the empty state. A discover post's video thumbnail takes its size from the image's shape and
 * opens the video page too.
 */
package com.quadario.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.discover.DynamicListModel.DataBean.DynamicModel;
import com.quadario.chatlive.remoteconfig.RemoteConfigStore;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.libvideo.player.VideoPlayActivity;
import com.quadario.libvideo.player.VideoPlayer;
import com.quadario.main.R;
import com.quadario.main.discover.view.layout.VideoDynamicColumnLayout;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.main.user.view.activity.PersonalCenterActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonalVideosTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the video page the intent asks for and checks that it plays the url. */
    private static void assertPlays(Intent intent, String url) throws Exception {
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayer player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get().getPlayer();
        StandIn.await(() -> player.getState() == VideoPlayer.STATE_READY);
        assertEquals(url, player.getUrl());
    }

    @Test
    public void myCentreListsMyVideosInTwoColumnsAndATapPlaysOne() throws Exception {
        RemoteConfigStore.update(Map.of("home_ab_test", "profile"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> UserManager.getInstance().getUserInfo().getValue() != null);
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_profile);
        home.findViewById(R.id.profile_my_videos).performClick();
        Intent open = next();
        assertEquals("10001", open.getStringExtra("uid"));

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().visible().get();
        RecyclerView list = centre.findViewById(R.id.recyclerview);
        StandIn.await(() -> list.getChildCount() == 3 && "Mia".contentEquals(((TextView) centre.findViewById(R.id.tv_name)).getText()));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("3 videos", ((TextView) centre.findViewById(R.id.tv_video_count)).getText().toString());
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(2).getTop() > list.getChildAt(0).getTop());

        list.getChildAt(1).performClick();
        assertPlays(next(), "https://example.com/video/v8.mp4");
    }

    @Test
    public void aCentreWithoutVideosShowsItsEmptyState() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("uid", "10009");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().visible().get();
        StandIn.await(() -> centre.findViewById(R.id.tv_empty) != null
                && centre.findViewById(R.id.tv_empty).isShown());
        assertEquals("No videos yet", ((TextView) centre.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("0 videos", ((TextView) centre.findViewById(R.id.tv_video_count)).getText().toString());
    }

    @Test
    public void aPostsVideoThumbnailIsSizedByItsShapeAndOpensTheVideo() throws Exception {
        VideoDynamicColumnLayout cell = new VideoDynamicColumnLayout(RuntimeEnvironment.getApplication());
        DynamicModel post = new DynamicModel();
        post.video = "https://example.com/video/post.mp4";
        post.img.add(new DynamicModel.ImgBean());
        post.img.get(0).width = 1920;
        post.img.get(0).height = 1080;
        cell.bindData(post);
        View image = cell.findViewById(R.id.iv);
        assertEquals(DensityUtil.dp2px(cell.getContext(), 255), image.getLayoutParams().width);
        assertEquals(DensityUtil.dp2px(cell.getContext(), 160), image.getLayoutParams().height);

        post.img.get(0).width = 1080;
        post.img.get(0).height = 1920;
        cell.bindData(post);
        assertEquals(DensityUtil.dp2px(cell.getContext(), 173), image.getLayoutParams().width);
        assertEquals(DensityUtil.dp2px(cell.getContext(), 230), image.getLayoutParams().height);

        image.performClick();
        assertPlays(next(), post.video);
    }
}

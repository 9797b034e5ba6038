/*
 * My videos: the profile tab's entry opens my personal centre (10001 Mia, three seeded videos) with
 * the videos in two columns; a tap opens the video page playing it; a user without videos (10009)
 * sees the empty state. A user's centre lists their posts (10005 Yuki, two seeded), each a video
 * thumbnail sized by the image's shape, that opens the video page too.
 */
package com.quadario.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.remoteconfig.RemoteConfigStore;
import com.quadario.libvideo.player.VideoPlayActivity;
import com.quadario.libvideo.player.VideoPlayer;
import com.quadario.main.R;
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

/**
 * One server serves every test in the class, and the seeded users and videos are read from it.
 */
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
        // This reads the application-wide queue of started intents, so it catches launches from
        // any screen and removes each one as it is read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the video page the intent asks for and checks that it plays the url. */
    private static void assertPlays(Intent intent, String url) throws Exception {
        // The intent's target is checked before it is used to build the player screen.
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent itself, so the intent's extras choose the video.
        VideoPlayer player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get().getPlayer();
        // Only once the player is ready is its url compared.
        StandIn.await(() -> player.getState() == VideoPlayer.STATE_READY);
        assertEquals(url, player.getUrl());
    }

    @Test
    public void myCentreListsMyVideosInTwoColumnsAndATapPlaysOne() throws Exception {
        // The remote config is set before the home screen is built, so the screen sees profile for
        // home_ab_test when it starts.
        RemoteConfigStore.update(Map.of("home_ab_test", "profile"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits for the signed-in user's info to load before switching tabs.
        StandIn.await(() -> UserManager.getInstance().getUserInfo().getValue() != null);
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_profile);
        home.findViewById(R.id.profile_my_videos).performClick();
        Intent open = next();
        assertEquals("10001", open.getStringExtra("uid"));

        // visible() attaches the window, so layout runs and the rows get the positions that the
        // getTop checks compare.
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().visible().get();
        RecyclerView list = centre.findViewById(R.id.recyclerview);
        // Both must hold: all three rows are bound and the header shows the user's name.
        StandIn.await(() -> list.getChildCount() == 3 && "Mia".contentEquals(((TextView) centre.findViewById(R.id.tv_name)).getText()));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("3 videos", ((TextView) centre.findViewById(R.id.tv_video_count)).getText().toString());
        // Three items in two columns lay out as rows of two and one, so the first two rows share a
        // top and the third sits below.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(2).getTop() > list.getChildAt(0).getTop());

        // The second item is clicked, and it plays v8.
        list.getChildAt(1).performClick();
        assertPlays(next(), "https://example.com/video/v8.mp4");
    }

    @Test
    public void aCentreWithoutVideosShowsItsEmptyState() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("uid", "10009");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().visible().get();
        // tv_empty is null-checked first, so the condition cannot throw while that view is absent.
        StandIn.await(() -> centre.findViewById(R.id.tv_empty) != null
                && centre.findViewById(R.id.tv_empty).isShown());
        assertEquals("No videos yet", ((TextView) centre.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("0 videos", ((TextView) centre.findViewById(R.id.tv_video_count)).getText().toString());
    }

    @Test
    public void aCentreListsTheUsersPostsSizedByShapeAndATapPlaysOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("uid", "10005");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().visible().get();
        ViewGroup posts = centre.findViewById(R.id.personal_posts);
        // A width above zero on the second post shows that layout has run after both posts were
        // added.
        StandIn.await(() -> posts.getChildCount() == 2 && posts.getChildAt(1).getWidth() > 0);
        View landscape = posts.getChildAt(0).findViewById(R.id.iv);
        View portrait = posts.getChildAt(1).findViewById(R.id.iv);
        // The landscape image comes out wider and shorter than the portrait one, so each thumbnail
        // follows its image's shape.
        assertTrue(landscape.getWidth() > portrait.getWidth());
        assertTrue(landscape.getHeight() < portrait.getHeight());

        landscape.performClick();
        assertPlays(next(), "https://example.com/video/p1.mp4");
    }
}

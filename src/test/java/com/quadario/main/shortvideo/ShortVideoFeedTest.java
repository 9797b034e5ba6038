/*
 * The short-video feed on the home's encounter tab, as the signed-in user 10001 (Mia, in the US)
 * against the stand-in server's seeded videos (10 to a page; v1 and v9 by Yuki, whom Mia does not
 * follow; v2 by Leo, whom she follows and whose video she likes): the recommend and country tabs,
 * playback of the page on show with the next one preloaded, refresh and load more, like, unlike,
 * follow and a gift, the country picker, and the empty and error states; a first start's country
 * tab, and a re-tap of the encounter tab that takes the feed back to its first page, reloaded.
 */
package com.quadario.main.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel.DataBean.ItemsBean;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;
import com.quadario.chatlive.util.ClickUtil;
import com.quadario.libvideo.player.VideoLoader;
import com.quadario.main.R;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.main.shortvideo.view.activity.SelectVideoAreaActivity;
import com.quadario.main.shortvideo.view.fragment.HoneyShortVideoFragment;
import com.quadario.main.shortvideo.view.fragment.ShortVideoParentFragment;
import com.quadario.main.user.PersonalVideoPlayer;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The tests share one server and run in no fixed order; all but the first-start test build a fresh
 * home through openHome.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {

    private static StandInServer server;
    /**
     * The home and its encounter-tab parent are set anew in each test.
     */
    private MainActivity home;
    private ShortVideoParentFragment parent;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    /** Opens the home on the encounter tab once the profile, the config and the gifts are in. */
    private void openHome() throws Exception {
        // Both conditions must hold before the home is built; the first-start test skips this wait
        // and waits only for the tab fragment.
        StandIn.await(() -> UserManager.getInstance().getLoaded().getValue()
                && UserManager.getInstance().getGiftManager().getGift("1") != null);
        // the click throttle is app-wide: forget the clicks of earlier tests
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastAllowed", Long.MIN_VALUE / 2);
        // visible() lays out the views, so ViewPager2 binds its pages and page() can find them.
        home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        parent = (ShortVideoParentFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    private HoneyShortVideoFragment feed(int tab) {
        // Each entry holds a fragment and its tab title: index 0 is Recommend, index 1 the country
        // tab.
        return (HoneyShortVideoFragment) parent.getFragments().get(tab).fragment;
    }

    private static ItemsBean item(HoneyShortVideoFragment feed, int position) {
        return feed.getAdapter().getData().get(position);
    }

    private static View page(HoneyShortVideoFragment feed, int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; this returns null
        // while the page at that position is not bound, so the waits check for null first.
        RecyclerView.ViewHolder holder = ((RecyclerView) feed.getViewPager2().getChildAt(0))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String playing() {
        // Returns null when nothing plays, so a check like video.equals(playing()) is simply false
        // until playback starts.
        return PersonalVideoPlayer.instance.isPlaying() ? PersonalVideoPlayer.instance.player().getCurrentUri() : null;
    }

    private static String preloaded() {
        // Reads the player's private static preloader by reflection; its URL is the video fetched
        // ahead of time.
        return ReflectionHelpers.<VideoLoader>getStaticField(PersonalVideoPlayer.class, "videoPreload").getUrl();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idleFor(long ms) {
        // Advances the paused main-looper clock, running work posted on the main thread for that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recommendAndCountryFeedsPlaySwipeRefreshAndLoadMore() throws Exception {
        openHome();
        assertEquals(2, parent.getFragments().size());
        assertEquals("Recommend", parent.getFragments().get(0).title);
        assertEquals("United States", parent.getFragments().get(1).title);
        HoneyShortVideoFragment feed = feed(0);
        // Waits for a full first page of 10, the first video playing, its page bound and its cover
        // hidden once playback has begun.
        StandIn.await(() -> feed.getAdapter().getData().size() == 10
                && item(feed, 0).video.equals(playing()) && page(feed, 0) != null
                && page(feed, 0).findViewById(R.id.iv_cover).getVisibility() == View.GONE);
        // While page 0 shows, the video of page 1 is the one preloaded.
        assertEquals(item(feed, 1).video, preloaded());

        // Moving to page 1 plays it and moves the preload one further on, to page 2.
        feed.getViewPager2().setCurrentItem(1, false);
        StandIn.await(() -> item(feed, 1).video.equals(playing()));
        assertEquals(item(feed, 2).video, preloaded());

        feed.getViewPager2().setCurrentItem(9, false);
        // Loading more from the last page, index 9, adds the second page: 10 plus 2 gives 12,
        // ending with v12.
        feed.loadListData(LoadEvent.EVENT_LOAD_MORE);
        StandIn.await(() -> feed.getAdapter().getData().size() == 12);
        assertEquals("v12", item(feed, 11).id);

        // A refresh replaces the list with the first 10, returns to page 0 and plays it again.
        feed.loadListData(LoadEvent.EVENT_PULL_TO_REFRESH);
        StandIn.await(() -> feed.getAdapter().getData().size() == 10 && feed.getViewPager2().getCurrentItem() == 0
                && item(feed, 0).video.equals(playing()));

        // the country tab: the US videos
        home.<androidx.viewpager.widget.ViewPager>findViewById(R.id.viewpager).setCurrentItem(1, false);
        HoneyShortVideoFragment area = feed(1);
        // The US tab holds five videos; the loop checks each id against the five allowed.
        StandIn.await(() -> area.getAdapter().getData().size() == 5 && item(area, 0).video.equals(playing()));
        for (ItemsBean video : area.getAdapter().getData()) {
            assertTrue(video.id, video.id.matches("v(1|2|4|5|11)"));
        }

        // a re-created view keeps one page per tab, each the fragment shown
        home.getSupportFragmentManager().beginTransaction().detach(parent).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(parent).commitNow();
        StandIn.await(() -> feed(1) == area);
        assertEquals(2, parent.getFragments().size());
    }

    @Test
    public void firstStartShowsRecommendAndTheUsersCountryTab() throws Exception {
        // No openHome here: the test waits only for the tab fragment to appear.
        home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        StandIn.await(() -> home.getSupportFragmentManager().findFragmentByTag("tab0") != null);
        parent = (ShortVideoParentFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        assertEquals(2, parent.getFragments().size());
        // The second tab is named after the signed-in user's country.
        assertEquals("United States", parent.getFragments().get(1).title);
    }

    @Test
    public void reTappingEncounterTakesTheFeedBackToItsFirstPageReloaded() throws Exception {
        openHome();
        HoneyShortVideoFragment feed = feed(0);
        StandIn.await(() -> feed.getAdapter().getData().size() == 10);
        feed.getViewPager2().setCurrentItem(2, false);
        // Keeps the list object on show: the reload has the same size, 10, so only a different
        // object proves that it happened.
        Object shown = feed.getAdapter().getData();
        // Taps the encounter tab while it is already selected.
        home.<BottomNavigationView>findViewById(R.id.main_tabs).findViewById(R.id.tab_encounter).performClick();
        StandIn.await(() -> feed.getAdapter().getData() != shown && feed.getViewPager2().getCurrentItem() == 0);
        assertEquals(10, feed.getAdapter().getData().size());
    }

    @Test
    public void likeUnlikeFollowAndGiftOnAVideo() throws Exception {
        openHome();
        HoneyShortVideoFragment feed = feed(0);
        // Waits until the like and follow states of page 0 have come back, so the figures shown
        // are the server's.
        StandIn.await(() -> page(feed, 0) != null && item(feed, 0).isLikeRequested && item(feed, 0).isFollowRequested);
        View page = page(feed, 0);
        assertEquals("Yuki", text(page, R.id.tv_nick));
        assertEquals("5", text(page, R.id.tv_like_num));

        page.findViewById(R.id.iv_like).performClick();
        // Lets 900 ms pass after the tap before waiting for the count to go from 5 to 6.
        idleFor(900);
        StandIn.await(() -> "6".equals(text(page(feed, 0), R.id.tv_like_num)));
        assertTrue(item(feed, 0).isLiked);
        // The server, asked as 10001, reports v1 as liked.
        assertEquals(true, StandIn.call(server, "10001", "GET", "video/likestate", "vid", "v1").get("data").getAsBoolean());

        // Moves the clock on again, so the second tap on the same button does not fall at the same
        // time as the first.
        idleFor(900);
        page(feed, 0).findViewById(R.id.iv_like).performClick();
        idleFor(400);
        StandIn.await(() -> "5".equals(text(page(feed, 0), R.id.tv_like_num)));
        assertFalse(item(feed, 0).isLiked);

        page(feed, 0).findViewById(R.id.iv_follow).performClick();
        StandIn.await(() -> page(feed, 0).findViewById(R.id.iv_follow).getVisibility() == View.GONE);
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        // Following Yuki is recorded on the server as 10001 following 10005.
        assertTrue(server.isFollowing("10001", "10005"));
        // every video of the author shows them followed
        assertEquals("10005", item(feed, 8).uid);
        // Item 8 is also by 10005 and shows the follow without any reload.
        assertTrue(item(feed, 8).isFollowed);

        page(feed, 0).findViewById(R.id.iv_send_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView gifts = panel.findViewById(com.quadario.libgift.R.id.rv_gifts);
        // The panel lists two gifts; the first one is picked and sent.
        StandIn.await(() -> gifts.getChildCount() == 2);
        gifts.getChildAt(0).findViewById(com.quadario.libgift.R.id.rl_gift_item).performClick();
        panel.findViewById(com.quadario.libgift.R.id.tv_send).performClick();
        StandIn.await(() -> page(feed, 0).findViewById(R.id.shortvideo_gift).getVisibility() == View.VISIBLE);
        assertEquals("Rose", text(page(feed, 0), R.id.tv_gift));
        // Sending it took one coin, 500 to 499, as another user, 10002, sees through user/info.
        assertEquals(499, StandIn.call(server, "10002", "GET", "user/info", "uid", "10001")
                .getAsJsonObject("data").get("coins").getAsInt());
    }

    @Test
    public void likeAndFollowStatesComeFromTheServerAndAFailedUnlikeKeepsTheLike() throws Exception {
        openHome();
        HoneyShortVideoFragment feed = feed(0);
        StandIn.await(() -> feed.getAdapter().getData().size() == 10);
        feed.getViewPager2().setCurrentItem(1, false);
        // Page 1 is Leo's v2; as on page 0, the states must come back from the server first.
        StandIn.await(() -> page(feed, 1) != null && item(feed, 1).isLikeRequested && item(feed, 1).isFollowRequested);
        View page = page(feed, 1);
        assertEquals("Leo", text(page, R.id.tv_nick));
        assertTrue(item(feed, 1).isLiked && item(feed, 1).isFollowed);
        // Leo is already followed, so the follow button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.iv_follow).getVisibility());
        Drawable liked = ((ImageView) page.findViewById(R.id.iv_like)).getDrawable();
        assertEquals(R.drawable.icon_shortvideo_like, shadowOf(liked).getCreatedFromResId());

        // the like was dropped elsewhere, so the server refuses this unlike: still liked, same count
        StandIn.call(server, "10001", "POST", "video/unlike", "vid", "v2");
        page.findViewById(R.id.iv_like).performClick();
        // The tap asks for an unlike, which the server refuses; the page must keep the liked icon
        // and the count of 8.
        idleFor(400);
        StandIn.await(() -> ((ImageView) page(feed, 1).findViewById(R.id.iv_like)).getDrawable() != null
                && shadowOf(((ImageView) page(feed, 1).findViewById(R.id.iv_like)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_shortvideo_like);
        assertTrue(item(feed, 1).isLiked);
        assertEquals("8", text(page(feed, 1), R.id.tv_like_num));
    }

    @Test
    public void pickingACountryRenamesTheTabAndLoadsItsVideosOrItsEmptyState() throws Exception {
        openHome();
        home.<androidx.viewpager.widget.ViewPager>findViewById(R.id.viewpager).setCurrentItem(1, false);
        HoneyShortVideoFragment area = feed(1);
        // The five US videos must be in before the picker opens.
        StandIn.await(() -> area.getAdapter().getData().size() == 5);
        tabTitle("United States").performClick();
        // The title tap starts the picker for a result, which the home then receives.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectVideoAreaActivity.class.getName(), picker.getComponent().getClassName());

        SelectVideoAreaActivity page = Robolectric.buildActivity(SelectVideoAreaActivity.class, picker).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        StandIn.await(() -> list.getChildCount() == 4);
        // Only the current country, United States, is drawn in the accent colour; the assertion
        // message carries each name.
        int accent = page.getResources().getColor(R.color.c_F4521E);
        for (int i = 0; i < 4; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_area);
            assertEquals(name.getText().toString(), name.getText().equals("United States"), name.getCurrentTextColor() == accent);
        }
        // The fourth row is Egypt, returned as "EG".
        list.getChildAt(3).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("EG", shadowOf(page).getResultIntent().getStringExtra("ctcode"));

        // The picker was built separately, so its result is handed to the home by hand.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Egypt has no videos, so the tab shows its empty state, not the error state.
        StandIn.await(() -> area.getView().findViewById(R.id.tv_empty) != null
                && area.getView().findViewById(R.id.tv_empty).isShown());
        assertEquals("Egypt", parent.getFragments().get(1).title);
        // tabTitle asserts that exactly one title reads "Egypt".
        tabTitle("Egypt");
        assertEquals(0, area.getAdapter().getData().size());
        // The choice is stored for user 10001 under the selected-country key.
        assertEquals("EG", PreferenceStore.getInstance(home, "10001").getString(StorageKey.SHORT_VIDEO_SELECTED_COUNTRY));
    }

    @Test
    public void aCountryWithoutVideosOnTheServerShowsTheErrorState() throws Exception {
        // Stored before the home opens, so the country tab asks for ZZ from the start; the server
        // gives it no videos and the error state shows.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "10001")
                .putString(StorageKey.SHORT_VIDEO_SELECTED_COUNTRY, "ZZ");
        openHome();
        home.<androidx.viewpager.widget.ViewPager>findViewById(R.id.viewpager).setCurrentItem(1, false);
        HoneyShortVideoFragment area = feed(1);
        StandIn.await(() -> area.getView().findViewById(R.id.tv_load_error) != null
                && area.getView().findViewById(R.id.tv_load_error).isShown());
        assertEquals(0, area.getAdapter().getData().size());
    }

    private TextView tabTitle(String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Searches the indicator for views with that text; the count of exactly 1 fails on a
        // missing or duplicated title.
        home.findViewById(R.id.magic_indicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }
}

/*
 * A live host's card on the discover tab, signed in as 10004 (Omar) against the stand-in server
 * while 10001 (Mia) is live with two wishes (played over HTTP): the card shows the live badge and
 * its tap opens her live room, where gifts raise the wishes and a party-task banner leads to the
 * other host's room; once she ends, the badge goes.
 */
package com.quadario.main.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.live.view.activity.LiveRoomActivity;
import com.quadario.chatlive.live.view.layout.WishListLayout;
import com.quadario.main.R;
import com.quadario.main.main.view.activity.MainActivity;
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

/**
 * Mia's wishes and live state are set on the server before the home is built, so the first card
 * load already sees her live. miaCard switches to the discover tab and scans the friend pager for
 * her row. next reads the activity intents started by the clicks, one per call, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardTest {

    /**
     * Shared by the one test, started before it and stopped after.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        // Read as a system property, and cleared in stopServer so later classes are not signed in
        // as 10004.
        System.setProperty(UserManager.UID_SETTING, "10004");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    /** Mia's card in the discover tab's first friend list, once it shows. */
    private static View miaCard(MainActivity home) throws Exception {
        // The discover tab is selected on every call, so after a switch to another tab the lookup
        // works on a freshly built discover page.
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_discover);
        StandIn.await(() -> home.findViewById(R.id.makeFriendsViewPager) != null);
        ViewPager pager = home.findViewById(R.id.makeFriendsViewPager);
        StandIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        StandIn.await(() -> findCard(pager) != null);
        return findCard(pager);
    }

    private static View findCard(ViewPager pager) {
        // Scans every page the pager currently holds as a child, not only its current item.
        for (int page = 0; page < pager.getChildCount(); page++) {
            RecyclerView list = pager.getChildAt(page).findViewById(R.id.recyclerview);
            // Guards against a page child that has no list view; such a page is skipped.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_friend_name);
                if (name != null && name.getText().toString().equals("Mia")) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLiveHostsCardOpensHerLiveRoomUntilSheEnds() throws Exception {
        // Two wishes are saved before the live starts: gift 1 aiming for 10 and gift 2 for 5,
        // which is why the carousel later holds two entries.
        StandIn.call(server, "10001", "POST", "live/wish/save", "wishes",
                "[{\"giftid\":\"1\",\"number\":10},{\"giftid\":\"2\",\"number\":5}]");
        StandIn.call(server, "10001", "POST", "live/start");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        StandIn.await(() -> UserManager.getInstance().getUserInfo().getValue() != null);
        View mia = miaCard(home);
        assertEquals(View.VISIBLE, mia.findViewById(R.id.rl_live_on).getVisibility());

        mia.performClick();
        Intent opened = next();
        assertEquals(LiveRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10001", opened.getStringExtra("hostId"));
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, opened).setup().get();
        WishListLayout carousel = room.findViewById(com.quadario.chatlive.stream.R.id.live_room_wish_list);
        // Also waits for a laid-out row, since the next wait reads child 0 of the carousel's list.
        StandIn.await(() -> carousel.getMutableList().size() == 2 && carousel.getRecyclerView().getChildCount() > 0);
        // 10002 sends 3 of gift 1 to Mia in her room. The first wish aims for 10, so its row
        // should read "3 / 10".
        StandIn.call(server, "10002", "POST", "gift/send", "giftid", "1", "count", "3", "touid", "10001", "room", "10001");
        StandIn.await(() -> "3 / 10".equals(((TextView) carousel.getRecyclerView().getChildAt(0)
                .findViewById(com.quadario.chatlive.stream.R.id.tv_wish_num)).getText().toString()));

        StandIn.call(server, "10005", "POST", "live/partytask", "action", "1");
        FrameLayout banner = room.findViewById(com.quadario.chatlive.stream.R.id.live_room_banner);
        // The party task posted by 10005 shows up as the banner's single child.
        StandIn.await(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> true);
        assertEquals("10005", next().getStringExtra("hostId"));

        // Mia ends her live: back on the discover tab, her card has no badge
        StandIn.call(server, "10001", "POST", "live/end");
        // The profile tab is shown, and the wait checks that the discover pager is gone before
        // miaCard rebuilds it, so the card it returns reflects the ended live.
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_profile);
        StandIn.await(() -> home.findViewById(R.id.makeFriendsViewPager) == null);
        assertEquals(View.GONE, miaCard(home).findViewById(R.id.rl_live_on).getVisibility());
    }
}

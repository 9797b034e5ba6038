/*
 * The home's discover tab, signed in as 10002 (Leo) against the stand-in server while 10003 (Ana)
 * is online: the friend tabs ("All" first, once) with a list per tab, the region tabs ("ALL" first)
 * with user cards per region, the current tab's title standing out in both strips, and the dialogs a card opens (a region card's video-chat invitation,
 * a friend card's recommended-host dialog, with the gender badge) and the invitation pushed by
 * another user, which start a call or open the chat page; a long list's scroll-to-top button; pages
 * whose views are re-created.
 */
package com.quadario.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.libvideocall.view.BaseVideoCallActivity;
import com.quadario.chatlive.share.ShareToChatActivity;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.main.R;
import com.quadario.main.discover.view.fragment.FriendListFragment;
import com.quadario.main.discover.view.fragment.RegionListFragment;
import com.quadario.main.discover.viewmodel.FriendListViewModel;
import com.quadario.main.discover.viewmodel.HoneyChatViewModel;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

    /**
     * Started once in startServer and stopped once in stopServer, so every test in the class sees
     * the same seeded data.
     */
    private static StandInServer server;
    /**
     * Held open for the whole class; discoverTab waits for server.online("10003"), which is how
     * the tests see Ana as online.
     */
    private static Socket anaOnline;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        // A system property, so it is cleared in stopServer to keep later test classes from
        // inheriting uid 10002.
        System.setProperty(UserManager.UID_SETTING, "10002");
        // The address is split at ':' into host and port, so an address of the form host:5000
        // connects to host on port 5000; an address without a colon would throw at im[1].
        String[] im = server.imAddress().split(":");
        anaOnline = new Socket(im[0], Integer.parseInt(im[1]));
        OutputStream out = anaOnline.getOutputStream();
        // A single newline-terminated JSON line naming uid 10003; the server may handle it after
        // this returns, which is why discoverTab waits for online("10003") rather than assuming
        // it.
        out.write("{\"uid\":\"10003\"}\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The socket is closed before the server is stopped and the uid property is cleared, the
        // reverse of the order used in startServer.
        anaOnline.close();
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    @After
    public void endAnyCall() {
        // Runs after every test, also after a failing one, so a call left open by a card or dialog
        // click does not change getCallType or getPartnerNick in the next test.
        CallManager.getInstance().hangUp();
    }

    /**
     * Returns only once three things are in: the profile, a non-empty friend tab list in the
     * client config, and Ana online on the server. The discover tab is selected only after that,
     * so its tabs and lists are built from loaded data.
     */
    private static MainActivity discoverTab() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        StandIn.await(() -> UserManager.getInstance().getUserInfo().getValue() != null
                && !UserManager.getInstance().getConfigManager().getClientConf().data.friendTabBean.items.isEmpty()
                && server.online("10003"));
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_discover);
        // The discover layout is inflated only after the bottom tab is switched, so its tab layout
        // is looked up only once it exists.
        StandIn.await(() -> home.findViewById(R.id.makeFriendsTabLayout) != null);
        return home;
    }

    /**
     * Each tab must carry a TextView as its custom view; a tab without one throws here instead of
     * giving a title.
     */
    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    /** Only the title of the tab at index shows the selected colour. */
    private static void assertCurrentTabStandsOut(TabLayout tabs, int index) {
        // The colour is resolved to an int and compared exactly. An index outside the tabs, such
        // as -1, therefore asserts that no title stands out.
        int selected = tabs.getContext().getColor(R.color.colorPrimary);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(i == index, ((TextView) tabs.getTabAt(i).getCustomView()).getCurrentTextColor() == selected);
        }
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(MainActivity home, int pagerId, int index) throws Exception {
        ViewPager pager = home.findViewById(pagerId);
        // Waits until the adapter has more pages than index: for example, index 2 needs a count of
        // at least 3 before setCurrentItem can reach it.
        StandIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
        pager.setCurrentItem(index);
        StandIn.await(() -> true);
        // FragmentPagerAdapter.instantiateItem returns the fragment already added for that
        // position, so the test reads the page the pager shows rather than a new one.
        return (F) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
    }

    private static List<HoneyChatModel.Item> cards(Fragment page) throws Exception {
        // getView is null until the page's view exists, so callers first select the page with
        // page().
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // The wait ends only when the adapter holds data, so a page that has no cards leaves this
        // condition unmet.
        StandIn.await(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return ((BaseQuickAdapter<HoneyChatModel.Item, ?>) list.getAdapter()).getData();
    }

    private static View card(Fragment page, String nick) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // findCard sees only rows that are laid out as children, so a card that is not yet bound,
        // or is scrolled off screen, is not found; the wait covers the binding.
        StandIn.await(() -> findCard(list, nick) != null);
        // Searched a second time because the lambda's result is not kept; this returns the first
        // row with that nick.
        return findCard(list, nick);
    }

    private static View findCard(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching is by exact nick text, so "Ana" does not match "Anastasia", and rows
            // without a name view are skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_friend_name);
            if (name != null && name.getText().toString().equals(nick)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int art(View card, int id) {
        // Returns the drawable resource the image was created from, so the callers compare it with
        // R.drawable ids rather than with pixels.
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void friendTabsPutAllFirstOnceWithAListPerTab() throws Exception {
        MainActivity home = discoverTab();
        TabLayout tabs = home.findViewById(R.id.makeFriendsTabLayout);
        // The strip is read only once all three tabs are in, or titles could return a partial
        // list.
        StandIn.await(() -> tabs.getTabCount() == 3);
        assertEquals(List.of("All", "Hosts", "Online"), titles(tabs));

        FriendListFragment all = page(home, R.id.makeFriendsViewPager, 0);
        assertEquals(8, cards(all).size());
        RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).t());
        // Read through the layout manager, so the row at adapter position 0 must be laid out at
        // this point.
        assertEquals("Meet new friends", list.getLayoutManager().findViewByPosition(0).getContentDescription());
        FriendListFragment online = page(home, R.id.makeFriendsViewPager, 2);
        List<HoneyChatModel.Item> onlineCards = cards(online);
        // Only Ana is listed, and she is the user the startServer socket holds online.
        assertEquals(1, onlineCards.size());
        assertEquals("Ana", onlineCards.get(0).uinfo.nick);
        // page(…, 2) moved the pager, and the strip follows it: the title at index 2 is now the
        // only one in colorPrimary.
        assertCurrentTabStandsOut(tabs, 2);

        // a second load of the friend list keeps one "All" tab
        FriendListViewModel model = ViewModelProviders.of(home).get(FriendListViewModel.class);
        // The wait below compares by reference, so any newly posted list object ends it, even one
        // with the same contents.
        Object first = model.getFriendUserListData().getValue();
        model.loadFriendList();
        StandIn.await(() -> model.getFriendUserListData().getValue() != first);
        assertEquals(List.of("All", "Hosts", "Online"), titles(tabs));
        // The config's tab list still holds three items after the reload, so no second "All" was
        // added to it either.
        assertEquals(3, UserManager.getInstance().getConfigManager().getClientConf().data.friendTabBean.items.size());

        // re-created pages drop their old observers and, handed the models they had, keep one "All"
        StandIn.await(() -> home.findViewById(R.id.regionTableLayout) != null
                && ((TabLayout) home.findViewById(R.id.regionTableLayout)).getTabCount() == 8);
        HoneyChatViewModel filter = ViewModelProviders.of(home).get(HoneyChatViewModel.class);
        Fragment discover = home.getSupportFragmentManager().findFragmentByTag("tab1");
        // commitNow runs the detach at once, so the hasObservers checks on the next lines already
        // see the page's views destroyed.
        home.getSupportFragmentManager().beginTransaction().detach(discover).commitNow();
        assertFalse(model.getFriendUserListData().hasObservers());
        assertFalse(filter.getFilterLiveData().hasObservers());
        // The reattach re-creates the views. Their tab strips must again start with a single "All"
        // and "ALL", and the region strip must keep its 8 tabs.
        home.getSupportFragmentManager().beginTransaction().attach(discover).commitNow();
        assertEquals(List.of("All", "Hosts", "Online"), titles(home.findViewById(R.id.makeFriendsTabLayout)));
        assertEquals("ALL", titles(home.findViewById(R.id.regionTableLayout)).get(0));
        assertEquals(8, ((TabLayout) home.findViewById(R.id.regionTableLayout)).getTabCount());
    }

    @Test
    public void regionTabsPutAllFirstWithUserCardsPerRegion() throws Exception {
        MainActivity home = discoverTab();
        // Page 1 of the discover pager holds the region tabs, so selecting it is what builds
        // regionTableLayout.
        page(home, R.id.discover_pager, 1);
        TabLayout tabs = home.findViewById(R.id.regionTableLayout);
        StandIn.await(() -> tabs.getTabCount() == 8);
        assertEquals(List.of("ALL", "United States", "Spain", "Egypt", "Japan", "India", "Germany", "United Kingdom"), titles(tabs));

        RegionListFragment all = page(home, R.id.regionViewPager, 0);
        assertEquals(8, cards(all).size());
        View mia = card(all, "Mia");
        assertEquals("24", ((TextView) mia.findViewById(R.id.tv_friend_age)).getText().toString());
        // The country text carries its own leading " · " separator, which comes after the age.
        assertEquals(" · United States", ((TextView) mia.findViewById(R.id.tv_friend_country)).getText().toString());
        assertEquals(R.drawable.icon_female, art(mia, R.id.iv_friend_gender));
        assertEquals(R.drawable.friend_offline, art(mia, R.id.iv_friend_online));
        assertEquals(View.VISIBLE, mia.findViewById(R.id.iv_vip).getVisibility());
        // Mia's VIP badge is both visible and drawn from page_svip_icon, while Ana's card has no
        // badge at all.
        assertEquals(R.drawable.page_svip_icon, art(mia, R.id.iv_vip));
        View ana = card(all, "Ana");
        assertEquals(R.drawable.friend_online, art(ana, R.id.iv_friend_online));
        assertEquals(View.GONE, ana.findViewById(R.id.iv_vip).getVisibility());
        View omar = card(all, "Omar");
        assertEquals(R.drawable.icon_male, art(omar, R.id.iv_friend_gender));

        assertCurrentTabStandsOut(tabs, 0);
        tabs.getTabAt(4).select();
        // Selecting tab 4 moves the colour away from tab 0, so only one title stands out at a
        // time.
        assertCurrentTabStandsOut(tabs, 4);
        // Index 4 is Japan in the strip checked above (ALL 0, United States 1, Spain 2, Egypt 3,
        // Japan 4), so this page must hold only the two users from Japan, in order.
        RegionListFragment japan = page(home, R.id.regionViewPager, 4);
        List<String> nicks = new ArrayList<>();
        cards(japan).forEach(item -> nicks.add(item.uinfo.nick));
        assertEquals(List.of("Yuki", "Sora"), nicks);
    }

    @Test
    public void cardDialogsAndThePushedInvitationStartCallsOrOpenTheChat() throws Exception {
        MainActivity home = discoverTab();
        page(home, R.id.discover_pager, 1);
        RegionListFragment region = page(home, R.id.regionViewPager, 0);
        card(region, "Mia").performClick();
        // getLatestDialog is the most recently created dialog, here the invitation opened by Mia's
        // card.
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertEquals("Mia", ((TextView) invitation.findViewById(R.id.name)).getText().toString());
        assertEquals("0 coins/min", ((TextView) invitation.findViewById(R.id.price)).getText().toString());
        invitation.findViewById(R.id.call).performClick();
        // next takes the oldest intent not yet read, here the one started by the call button.
        assertEquals(BaseVideoCallActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(CallManager.TYPE_VIDEO, CallManager.getInstance().getCallType());
        assertEquals(false, invitation.isShowing());
        // Hung up before the second click so that the call state read later in this test starts
        // from no call.
        CallManager.getInstance().hangUp();

        card(region, "Mia").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accost).performClick();
        Intent chat = next();
        // The chat intent is run through a real ShareToChatActivity so that its header texts can
        // be read.
        ShareToChatActivity chatPage = Robolectric.buildActivity(ShareToChatActivity.class, chat).setup().get();
        assertEquals("Chat with Mia", ((TextView) chatPage.findViewById(com.quadario.chatlive.stream.R.id.tv_chat_with)).getText().toString());
        assertEquals("", ((TextView) chatPage.findViewById(com.quadario.chatlive.stream.R.id.tv_share_channel)).getText().toString());

        FriendListFragment friends = page(home, R.id.makeFriendsViewPager, 0);
        card(friends, "Ana").performClick();
        View badge = ShadowDialog.getLatestDialog().findViewById(R.id.recommendHoneyChatHostDialogContentGender);
        // The gender badge is checked through its background drawable rather than an image source.
        assertEquals(R.drawable.list_female, shadowOf(badge.getBackground()).getCreatedFromResId());
        card(friends, "Omar").performClick();
        Dialog host = ShadowDialog.getLatestDialog();
        assertEquals("Omar", ((TextView) host.findViewById(R.id.recommendHoneyChatHostDialogContentNick)).getText().toString());
        // The voice option starts the same call activity as the video button; only the call type
        // differs.
        host.findViewById(R.id.recommendHoneyChatHostDialogVoiceLayout).performClick();
        assertEquals(BaseVideoCallActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(CallManager.TYPE_VOICE, CallManager.getInstance().getCallType());
        assertEquals("Omar", CallManager.getInstance().getPartnerNick());
        CallManager.getInstance().hangUp();

        // Waits until the server sees 10002 connected, so the invitation posted next has someone
        // to be pushed to.
        StandIn.await(() -> server.online("10002"));
        StandIn.call(server, "10003", "POST", "discover/invite", "to", "10002");
        // The host dialog stays the latest until the push arrives, so the wait needs a different
        // dialog whose name reads Ana.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != host
                && "Ana".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        assertEquals("Ana", CallManager.getInstance().getPartnerNick());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLongListShowsTheScrollToTopButtonAndATapGoesBackToTheTop() throws Exception {
        MainActivity home = discoverTab();
        page(home, R.id.discover_pager, 1);
        RegionListFragment all = page(home, R.id.regionViewPager, 0);
        // the seeded users fill about a screen: copies of their cards make the list long
        List<HoneyChatModel.Item> copies = new ArrayList<>();
        // 5 copies of the 8 seeded cards add 40 items, for 48 in all.
        for (int i = 0; i < 5; i++) {
            copies.addAll(cards(all));
        }
        RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        ((BaseQuickAdapter<HoneyChatModel.Item, ?>) list.getAdapter()).addData(copies);
        View button = all.getView().findViewById(R.id.float_to_top);
        // Before any scroll, the button sits at or below the list's bottom edge, out of view.
        assertTrue(button.getY() >= list.getBottom());

        // Two screen heights is past the one-screen threshold at which the button rises.
        list.scrollBy(0, 2 * home.getResources().getDisplayMetrics().heightPixels);
        // Advances the main looper's clock by 500 ms, so the button's movement has finished before
        // its Y is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(button.getY() + button.getHeight() < list.getBottom());

        button.performClick();
        // Five seconds of looper time is enough for the smooth scroll to reach the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    private static Intent next() {
        // Each call removes the intent it returns, so consecutive calls give successive started
        // activities, or null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

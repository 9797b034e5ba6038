/*
 * The live tab: the room list (empty state, refresh, a tap enters the room), the rank header (gone
 * while the day has no rooms, the re-created view's alone) and the multi-room list, against the
 * stand-in server.
 */
package com.quadario.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.main.R;
import com.quadario.main.live.view.activity.MultiRoomListActivity;
import com.quadario.main.live.view.fragment.VoiceRoomListFragment;
import com.quadario.main.live.viewmodel.VoiceRoomRankListViewModel;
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


/**
 * Runs under Robolectric, so MainActivity, the fragment and every started intent exist in a
 * simulated Android environment. A single server is shared by the one test method.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomListFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server that startServer created, after every test in the class has run.
        StandIn.stop(server);
    }

    @Test
    public void listsRoomsRefreshesAndEntersOne() throws Exception {
        // setup() drives the activity through create, start and resume. visible() attaches its
        // window, so the list is laid out and findViewByPosition can return real child views
        // further down.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_live);
        // The fragment is looked up by the tag "tab2" only after the live tab is selected. The
        // cast fails if a different fragment holds that tag.
        VoiceRoomListFragment tab = (VoiceRoomListFragment) home.getSupportFragmentManager().findFragmentByTag("tab2");
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The wildcard cast lets getData() and t() be called without naming the adapter's item or
        // holder types.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // the empty list shows its empty state, and the empty rank list removes the header
        StandIn.await(() -> tab.getView().findViewById(com.quadario.chatlive.stream.R.id.tv_empty) != null
                && adapter.t() == 0);
        // Checks that the data is really empty, so the empty state seen above is not just a layout
        // that hides rows.
        assertEquals(0, adapter.getData().size());

        // Prepares the server as two users. 10002 starts a room, then 10003 sends applylive naming
        // 10002 with sort 2. After this the refreshed list has exactly one room.
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        StandIn.call(server, "10003", "POST", "voiceroom/applylive", "uid", "10002", "sort", "2");
        // Calls onRefresh directly with the fragment's refresh layout instead of simulating a pull
        // gesture.
        tab.onRefresh(tab.getView().findViewById(R.id.smartrefreshlayout));
        StandIn.await(() -> adapter.getData().size() == 1 && adapter.t() == 1);
        // Position 0 is the rank header. Room rows follow it, which is why the click below uses
        // position 1 to reach the single room.
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_rank_1).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.iv_rank_2).getVisibility());

        list.getLayoutManager().findViewByPosition(1).performClick();
        // getNextStartedActivity pops the oldest intent not yet read. Each call consumes one, so
        // the header click further down gets its own intent and not this one.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is entered as the host who started it, user 10002.
        assertEquals("10002", room.getStringExtra("hostId"));

        header.performClick();
        Intent multi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the multi-room page from the captured intent, so it receives the same extras the
        // header click put on it.
        MultiRoomListActivity page = Robolectric.buildActivity(MultiRoomListActivity.class, multi).setup().get();
        ListView rows = page.findViewById(R.id.multi_room_list);
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        // Compares only the start of the row's text, so whatever follows the seat count does not
        // affect the test.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Leo · 2 on the seats"));

        // a re-created view's header alone takes the ranking: the old view's observer goes with it
        LiveData<?> ranking = ViewModelProviders.of(tab).get(VoiceRoomRankListViewModel.class).getRankListLiveData();
        // commitNow applies the detach synchronously, so hasObservers on the next line already
        // sees the destroyed view.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        assertFalse(ranking.hasObservers());
    }
}

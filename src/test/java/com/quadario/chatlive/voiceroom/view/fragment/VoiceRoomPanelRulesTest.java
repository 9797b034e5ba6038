/*
 * The rules the voice room's panels rest on: how the blacklist takes a user off, how the invite
 * lists mark people, what the user card offers to whom, and what an empty seat-invitation list
 * offers; against the stand-in server, the signed-in user 10001 hosting.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.row;
import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.rows;
import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.settle;
import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.base.view.dialog.ActionDialog;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.stream.R;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomPanelRulesTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Before
    public void setUp() throws Exception {
        // The IM wait runs first and the server's blacklist is emptied next, so the counts the
        // tests wait for (three rows, then two) start from an empty list.
        PanelScreen.waitForIm(server);
        PanelScreen.clearBlacklist(server);
    }

    @Test
    public void blacklistRemovalRules() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        // All three users are blacklisted over HTTP before the panel opens, so its first load
        // already holds three rows.
        for (String uid : new String[]{"10002", "10003", "10004"}) {
            StandIn.call(server, "10001", "POST", "voiceroom/blacklistadd", "uid", uid);
        }
        Fragment panel = screen.ownerTool(R.id.ll_tool_blacklist);
        settle(() -> rows(panel).size() == 3);

        // a middle row goes; the others stay, in order
        row(panel, 1).findViewById(R.id.tv_remove).performClick();
        // Removing row 1 (10003) from 10002, 10003, 10004 must leave 10002 and 10004, still in
        // that order.
        settle(() -> rows(panel).size() == 2);
        assertEquals(Arrays.asList(10002L, 10004L), uids(panel));

        // a removal the server refuses keeps the row and tells the server's reason
        StandIn.call(server, "10001", "POST", "voiceroom/blacklistdel", "uid", "10004");
        // 10004 is first taken off on the server behind the panel's back, so the panel's removal
        // of that row fails; the toast reset makes sure the toast awaited next comes from this
        // tap.
        ShadowToast.reset();
        row(panel, 1).findViewById(R.id.tv_remove).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("10004 is not on your room's blacklist", ShadowToast.getTextOfLatestToast());
        // The failed removal leaves the rows as they were.
        assertEquals(Arrays.asList(10002L, 10004L), uids(panel));
    }

    @Test
    public void inviteListMarkingRules() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        // 10002 takes a seat, and the test waits until the room view model can find them; that
        // seated user is the one the fans list must mark as invited.
        StandIn.call(server, "10002", "POST", "voiceroom/applylive", "uid", "10001", "sort", "3");
        settle(() -> screen.room.findSomeOne("10002") != null);
        // The try block closes 10003's IM connection when the test ends.
        try (PanelScreen.Im fan = new PanelScreen.Im(server, "10003")) {
            Fragment fans = screen.showSheet("Fans", 1, InviteFansToVoiceRoomFragment.newInstance());
            settle(() -> rows(fans).size() == 2);

            // someone on a seat is marked invited when the list comes, and a tap only says so
            View seated = row(fans, 0);
            assertEquals("Invited", text(seated, R.id.tv_operate));
            seated.findViewById(R.id.tv_operate).performClick();
            assertEquals("Already in the room", ShadowToast.getTextOfLatestToast());

            // the first tap invites once; a second tap only says the invitation went
            View other = row(fans, 1);
            // Two taps on the same row: only the first may send an invitation, and the second only
            // shows a toast.
            other.findViewById(R.id.tv_operate).performClick();
            other.findViewById(R.id.tv_operate).performClick();
            assertEquals("Invitation already sent", ShadowToast.getTextOfLatestToast());
            settle(() -> !fan.got("inviteEnterRoom").isEmpty());
            // The half-second pause gives a second invitation time to arrive, so a count of one
            // shows the second tap sent nothing.
            Thread.sleep(500);
            assertEquals(1, fan.got("inviteEnterRoom").size());
        }
    }

    @Test
    public void userCardOffersActionsToTheOwnerOnly() throws Exception {
        // 10002 starts a room of their own and the screen is opened with hostId 10002, so the
        // signed-in user looks at 10003's card in a room they do not own.
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        FragmentActivity member = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("hostId", "10002")).setup().get();
        new ActionDialog.ActionDialogBuilder(member).show("10002", "10003", "");
        Dialog card = ShadowDialog.getLatestDialog();
        // The card fills in from the server; once the name reads "Ana", the age and area are
        // already there too.
        settle(() -> text(card.getWindow().getDecorView(), R.id.tv_name).equals("Ana"));
        assertEquals("22", text(card.getWindow().getDecorView(), R.id.tv_age));
        assertEquals("Spain", text(card.getWindow().getDecorView(), R.id.tv_area));
        assertEquals(View.GONE, card.findViewById(R.id.tv_kick).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_block).getVisibility());

        // Back in the signed-in user's own room, their own card hides kick, and another user's
        // card shows it.
        PanelScreen screen = PanelScreen.hostRoom(server);
        new ActionDialog.ActionDialogBuilder(screen.screen).show("10001", "10001", "");
        Dialog own = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, own.findViewById(R.id.tv_kick).getVisibility());
        new ActionDialog.ActionDialogBuilder(screen.screen).show("10001", "10003", "");
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_kick).getVisibility());
    }

    @Test
    public void emptySeatInvitationListOffersTheRoomInvitation() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        Fragment panel = screen.showSheet("Invite", 1, OwnerVoiceRoomInviteFragment.newInstance(2));
        settle(() -> panel.getView().findViewById(R.id.tv_empty) != null);
        // The click goes to the parent of the empty text, the view that holds it.
        View empty = (View) panel.getView().findViewById(R.id.tv_empty).getParent();
        assertEquals("Nobody is in the room yet", text(empty, R.id.tv_empty));

        // The sheet is taken before the tap so it can still be checked once it has gone.
        Fragment sheet = panel.getParentFragment();
        empty.performClick();
        // The tap must both close the sheet and add the room-invitation panel, which is looked up
        // by its class's canonical name as the tag.
        settle(() -> !sheet.isAdded() && screen.screen.getSupportFragmentManager().findFragmentByTag(
                VoiceRoomInviteMemberToRoomParentFragment.class.getCanonicalName()) != null);
    }

    /**
     * Reads the panel's adapter rows as blacklist items and returns their uids in list order,
     * boxed as Long so they compare with lists like Arrays.asList(10002L, 10004L).
     */
    private static List<Long> uids(Fragment panel) {
        List<Long> uids = new ArrayList<>();
        for (Object row : rows(panel)) {
            uids.add(((BlacklistModel.DataBean.ItemsBean) row).getUid());
        }
        return uids;
    }
}

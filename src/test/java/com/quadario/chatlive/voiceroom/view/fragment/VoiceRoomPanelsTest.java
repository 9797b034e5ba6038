/*
 * The voice room's panels, one job each, as their openers show them, against the stand-in server:
 * the signed-in user 10001 hosts the room, and the other seeded users come in, sit and answer over
 * HTTP and their own IM connection.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.row;
import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.rows;
import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.settle;
import static com.quadario.chatlive.voiceroom.view.fragment.PanelScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.base.view.dialog.ActionDialog;
import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.config.VoiceRoomBgModel;
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomMemberBean;
import com.quadario.chatlive.share.ShareToChatActivity;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.layout.TagAdapter;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomPanelsTest {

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
        // Each test waits for its own IM connection and then starts with an empty room blacklist.
        PanelScreen.waitForIm(server);
        PanelScreen.clearBlacklist(server);
    }

    @Test
    public void memberListShowsTheOwnerFirstAndOpensTheUserCard() throws Exception {
        // Seven members join, which makes eight users with the owner. The expected ten rows are
        // two headers plus those eight users: row 0 is the "Room owner" header, row 1 is 10001,
        // row 2 is the "Members" header, and rows 3 to 9 are the seven members.
        PanelScreen screen = PanelScreen.hostRoom(server, "10002", "10003", "10004", "10005", "10006", "10007", "10008");
        VoiceRoomMemberFragment panel = screen.showSheet("", 0, VoiceRoomMemberFragment.newInstance());
        settle(() -> rows(panel).size() == 10);
        List<VoiceRoomMemberBean> rows = rows(panel);
        assertEquals("Room owner", rows.get(0).title);
        assertEquals("10001", rows.get(1).uid);
        assertEquals("Members", rows.get(2).title);
        assertEquals("10002", rows.get(3).uid);

        // Scrolling to the last row and then back to the first checks that the title above the
        // list follows the section at the top, "Members" and then "Room owner".
        row(panel, 9);
        settle(() -> text(panel.getView(), R.id.tv_title).equals("Members"));
        row(panel, 0);
        settle(() -> text(panel.getView(), R.id.tv_title).equals("Room owner"));

        // Row 3 is 10002; tapping it opens that user's card, which shows the name "Leo" once it
        // loads.
        row(panel, 3).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog
                && text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_name), R.id.tv_name).equals("Leo"));
    }

    @Test
    public void memberListWithoutSeatsShowsTheMembersOnly() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server, "10002");
        // An empty user-list change is set on the room's socket events before the panel opens. The
        // panel then shows a single row, the member 10002, with no headers and no owner row.
        SocketManager.getInstance().getRoom(PanelScreen.HOST).voiceRoomEvents.userListChange.setValue(new VoiceRoomUserChangeModel());
        VoiceRoomMemberFragment panel = screen.showSheet("", 0, VoiceRoomMemberFragment.newInstance());
        settle(() -> rows(panel).size() == 1);
        assertEquals("10002", ((VoiceRoomMemberBean) rows(panel).get(0)).uid);
    }

    @Test
    public void userCardLetsTheOwnerKickAndBlock() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server, "10002", "10003");
        // The owner opens 10002's card and taps kick; the server must then both blacklist 10002
        // and drop them from the room.
        new ActionDialog.ActionDialogBuilder(screen.screen).show("10001", "10002", "");
        settle(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_kick).performClick();
        settle(() -> server.voiceRooms().isBlacklisted("10001", "10002"));
        assertTrue(!server.voiceRooms().isMember("10001", "10002"));

        new ActionDialog.ActionDialogBuilder(screen.screen).show("10001", "10003", "");
        settle(() -> ShadowDialog.getLatestDialog().isShowing());
        // Block, unlike kick, blacklists 10003 but leaves them a member of the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_block).performClick();
        settle(() -> server.voiceRooms().isBlacklisted("10001", "10003"));
        assertTrue(server.voiceRooms().isMember("10001", "10003"));
    }

    @Test
    public void blacklistListsAndRemoves() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        StandIn.call(server, "10001", "POST", "voiceroom/blacklistadd", "uid", "10004");
        StandIn.call(server, "10001", "POST", "voiceroom/blacklistadd", "uid", "10005");
        Fragment panel = screen.ownerTool(R.id.ll_tool_blacklist);
        settle(() -> rows(panel).size() == 2);

        // Removing row 0 (10004) leaves only 10005, shows the success toast, and takes 10004 off
        // the server's blacklist.
        row(panel, 0).findViewById(R.id.tv_remove).performClick();
        settle(() -> rows(panel).size() == 1);
        assertEquals(10005, ((BlacklistModel.DataBean.ItemsBean) rows(panel).get(0)).getUid());
        assertEquals("Removed from the blacklist", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.voiceRooms().isBlacklisted("10001", "10004"));

        row(panel, 0).findViewById(R.id.tv_remove).performClick();
        // Once the last row is removed, the panel shows its empty text in place of the list.
        settle(() -> rows(panel).isEmpty());
        View empty = panel.getView().findViewById(R.id.tv_empty);
        assertEquals("Nobody is on the blacklist", ((android.widget.TextView) empty).getText().toString());
    }

    @Test
    public void changeBackgroundPicksAnotherOne() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        // The current background is read before the panel opens. The picked index is never the
        // current one: with rows A, B, C and current A, picked is 1 (B); with current C, picked is
        // 0 (A).
        String current = screen.room.getChangeBg().getValue().value;
        Fragment panel = screen.ownerTool(R.id.ll_tool_setting);
        settle(() -> rows(panel).size() == 3);
        List<VoiceRoomBgModel.DataBean.ItemsBean> rows = rows(panel);
        int picked = current.equals(rows.get(0).val) ? 1 : 0;
        // The selected flag must show on exactly the row whose value is the current background.
        for (int i = 0; i < 3; i++) {
            assertEquals(rows.get(i).val.equals(current) ? View.VISIBLE : View.GONE,
                    row(panel, i).findViewById(R.id.iv_selected_flag).getVisibility());
        }

        row(panel, picked).findViewById(R.id.iv_bg).performClick();
        String value = rows.get(picked).val;
        // The new value has to reach the room view model first. After that it is checked on the
        // server's room photo and as the flag on the picked row.
        settle(() -> value.equals(screen.room.getChangeBg().getValue().value));
        assertEquals(value, server.voiceRooms().roomState("10001").getAsJsonObject("photo").get("value").getAsString());
        assertEquals(View.VISIBLE, row(panel, picked).findViewById(R.id.iv_selected_flag).getVisibility());
    }

    @Test
    public void inviteIntoTheRoomFromFourTabs() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        // 10002 sits on seat 2 and becomes the row already marked "Invited" in the friends tab.
        // 10003 and 10005 each listen on their own IM connection, for the fans and recent-chats
        // invitations.
        StandIn.call(server, "10002", "POST", "voiceroom/applylive", "uid", "10001", "sort", "2");
        settle(() -> screen.room.findSomeOne("10002") != null);
        try (PanelScreen.Im fan = new PanelScreen.Im(server, "10003"); PanelScreen.Im chat = new PanelScreen.Im(server, "10005")) {
            Fragment parent = screen.ownerTool(R.id.ll_tool_invite);
            // The tab titles are collected from the indicator's TextViews in layout order.
            assertEquals(Arrays.asList("Share", "Close friends", "Fans", "Recent chats"),
                    PanelScreen.texts(parent.getView().findViewById(R.id.magic_indicator)));
            ViewPager pager = parent.getView().findViewById(R.id.viewpager);

            pager.setCurrentItem(1);
            // Each page is looked up only after its tab is selected, since page() waits until a
            // page of that type has a view.
            Fragment friends = page(parent, InviteMiFriendFragment.class);
            settle(() -> rows(friends).size() == 2);
            assertEquals("Invited", text(row(friends, 0), R.id.tv_operate));
            assertEquals("Invite", text(row(friends, 1), R.id.tv_operate));

            pager.setCurrentItem(2);
            Fragment fans = page(parent, InviteFansToVoiceRoomFragment.class);
            settle(() -> rows(fans).size() == 2);
            View row = row(fans, 1);
            // The tap on fans row 1 changes the label to "Invited" at once. 10003 then gets an
            // inviteEnterRoom message that names 10001 as the host.
            row.findViewById(R.id.tv_operate).performClick();
            assertEquals("Invited", text(row, R.id.tv_operate));
            settle(() -> !fan.got("inviteEnterRoom").isEmpty());
            assertEquals("10001", fan.got("inviteEnterRoom").get(0).get("hostId").getAsString());

            pager.setCurrentItem(3);
            Fragment chats = page(parent, InviteRecentlyChatToVoiceRoomFragment.class);
            settle(() -> rows(chats).size() == 2);
            // Tapping recent-chats row 1 sends the invitation to 10005.
            row(chats, 1).findViewById(R.id.tv_operate).performClick();
            settle(() -> !chat.got("inviteEnterRoom").isEmpty());
        }
    }

    @Test
    public void shareCopiesTheLinkAndGoesToFacebookAndChat() throws Exception {
        PanelScreen screen = PanelScreen.hostRoom(server);
        Fragment parent = screen.ownerTool(R.id.ll_tool_invite);
        Fragment share = page(parent, VoiceRoomOutsideOfStationFragment.class);
        VoiceRoomControlViewModel control = ViewModelUtils.getViewModel(screen.screen, VoiceRoomControlViewModel.class);
        // Room info is loaded into the screen's control view model, and the share page shows the
        // host's name "Mia" once it arrives.
        control.loadVoiceRoomInfo("10001");
        settle(() -> text(share.getView(), R.id.tv_name).equals("Mia"));
        // The link is built from the room's channel id. The same link must reach the clipboard and
        // the chat share page.
        String link = "http://app.example/share/voice/index.html?__lg=en&uid=" + screen.room.getChannelId();

        share.getView().findViewById(R.id.ll_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        share.getView().findViewById(R.id.ll_share_fb).performClick();
        // The Facebook share ends in the "Share cancelled" toast here.
        settle(() -> "Share cancelled".equals(ShadowToast.getTextOfLatestToast()));

        share.getView().findViewById(R.id.ll_share_sixin).performClick();
        // Sharing to chat starts ShareToChatActivity; that same intent is then used to build the
        // activity, which must show the same link.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareToChatActivity.class.getName(), chat.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(ShareToChatActivity.class, chat).setup().get();
        assertEquals(link, text(page.getWindow().getDecorView(), R.id.tv_share_link));

        ((DialogFragment) parent.getParentFragment()).dismiss();
        // After the sheet is dismissed and the share page's view is gone, no observer is left on
        // the room info or the activity-result event.
        settle(() -> share.getView() == null);
        assertFalse(control.getVoiceRoomInfo().hasObservers() || control.activityResultEvent.hasObservers());
    }

    @Test
    public void ownerInvitesAMemberOntoASeat() throws Exception {
        // 10006 and 10007 join. The 4 given to the panel is the value the server records as
        // 10006's pending invitation, and the sort their inviteLive message carries.
        PanelScreen screen = PanelScreen.hostRoom(server, "10006", "10007");
        try (PanelScreen.Im member = new PanelScreen.Im(server, "10006")) {
            OwnerVoiceRoomInviteFragment panel = screen.showSheet("Invite", 1, OwnerVoiceRoomInviteFragment.newInstance(4));
            settle(() -> rows(panel).size() == 2);
            View row = row(panel, 0);
            // Row 0 must be 10006, the first member to come in.
            assertEquals("10006", ((ZjUnifoBean) rows(panel).get(0)).uid);
            row.findViewById(R.id.tv_operate).performClick();
            assertEquals("Invited", text(row, R.id.tv_operate));
            settle(() -> Integer.valueOf(4).equals(server.voiceRooms().pendingInvitation("10001", "10006")));
            settle(() -> !member.got("inviteLive").isEmpty());
            assertEquals(4, member.got("inviteLive").get(0).get("sort").getAsInt());
        }
    }

    @Test
    public void roomTagIsPickedOneAtATime() throws Exception {
        // A bare activity with no room and no server calls, holding only a list with the tag
        // adapter.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        TagAdapter adapter = new TagAdapter(R.layout.layout_item_voice_room_tag);
        list.setAdapter(adapter);
        screen.setContentView(list);
        Gson gson = new Gson();
        // Two tags parsed from JSON: the first has an English name plus a names map, the second
        // only an English name; the row shows the English text.
        adapter.setNewData(Arrays.asList(
                gson.fromJson("{\"name\":{\"en\":\"Music\",\"names\":{\"ar\":\"موسيقى\"}}}", ClientConfModel.VoiceTagBean.ItemsBean.class),
                gson.fromJson("{\"name\":{\"en\":\"Chat\"}}", ClientConfModel.VoiceTagBean.ItemsBean.class)));
        settle(() -> list.getChildCount() == 2);
        assertEquals("Music", ((android.widget.TextView) list.getChildAt(0)).getText().toString());
        // Nothing is selected until a row is tapped.
        assertNull(adapter.getSelectItem());

        list.getChildAt(0).performClick();
        settle(() -> adapter.getSelectedPositions().contains(0));
        // Selecting the second tag leaves exactly one selected position, and the selected item is
        // "Chat".
        list.getChildAt(1).performClick();
        settle(() -> adapter.getSelectedPositions().contains(1));
        assertEquals(1, adapter.getSelectedPositions().size());
        assertEquals("Chat", adapter.getSelectItem().getName().getText("en"));
    }

    /** The invite sheet's page of this type, once it is up. */
    private static Fragment page(Fragment parent, Class<? extends Fragment> type) throws InterruptedException {
        // A one-element array lets the lambda hand out the page it finds. Each settle pass rescans
        // the child fragments, and if several match, the last one with a view is kept.
        Fragment[] page = {null};
        settle(() -> {
            for (Fragment each : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(each) && each.getView() != null) {
                    page[0] = each;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}

/*
 * The live room's wishes and party-task banners through StreamActivity (the signed-in user 10001
 * as host, also opened from the profile tab's "Start my live", on air while open) and
 * LiveRoomActivity (10001 watching another host), against the stand-in server; the other users are
 * played over HTTP.
 */
package com.quadario.chatlive.live.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quadario.chatlive.base.view.layout.broadcastlayout.LivePartyTaskLayout;
import com.quadario.chatlive.live.view.activity.LiveRoomActivity;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.stream.view.activity.StreamActivity;
import com.quadario.main.main.view.activity.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Before opening a room, the tests overwrite the host's saved wishes through live/wish/save, so
 * each one starts from a known list whatever an earlier test saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomWishesTest {

    /**
     * Shared by every test in the class; saved wishes and room state persist between tests on it.
     */
    private static StandInServer server;
    /**
     * Carries the last value that awaitOwnIm returned into the next test's wait.
     */
    private static int imConnections;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Before
    public void waitForIm() throws Exception {
        // Every test starts only after 10001's IM connection has been awaited.
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    /**
     * The hostId is the signed-in user 10001, so the stream page opens with that user as host.
     */
    private static StreamActivity openStream() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("hostId", "10001");
        return Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
    }

    /**
     * hostId selects whose room 10001 enters as a viewer.
     */
    private static LiveRoomActivity openLiveRoom(String hostId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("hostId", hostId);
        return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
    }

    /** How many wishes the server holds for the host's room; -1 while it cannot be read. */
    private static int savedWishCount(String hostId) {
        // Every exception is caught, so an await condition that uses this sees a failed or
        // incomplete read as not matching yet instead of throwing.
        try {
            return wishes(hostId).size();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads as the host itself; a reply without data.items ends in an exception, which
     * savedWishCount turns into -1.
     */
    private static JsonArray wishes(String hostId) throws Exception {
        return StandIn.call(server, hostId, "GET", "live/wish/list", "hostid", hostId)
                .getAsJsonObject("data").getAsJsonArray("items");
    }

    /** Lays the list out and taps the row at position. */
    private static void clickRow(RecyclerView list, int position) {
        // Lays the list out at a width of exactly 1080 and a height of at most 1920, because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, and the
        // click would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static RecyclerView.Adapter<?> adapterOf(Dialog dialog, int listId) {
        return ((RecyclerView) dialog.findViewById(listId)).getAdapter();
    }

    /** The host's wish dialog, from the stream's wish entry, with the saved list loaded. */
    private static Dialog openWishDialog(StreamActivity stream, int rows) throws Exception {
        // rows is the count expected once the dialog's own load of the saved list arrives.
        stream.findViewById(R.id.live_room_wish_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.await(() -> adapterOf(dialog, R.id.wishListRecyclerView).getItemCount() == rows);
        return dialog;
    }

    /** Adds a wish: the gift at giftRow, then the count at countRow, each saved. */
    private static void addWish(Dialog wishDialog, int giftRow, int countRow) throws Exception {
        // The add button opens a gift picker; saving a gift opens a second picker for the count,
        // and saving that adds the wish to the list dialog.
        wishDialog.findViewById(R.id.wishListAddTxt).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The picker is expected to list two gifts, so giftRow has to be 0 or 1.
        StandIn.await(() -> adapterOf(gifts, R.id.wishGiftListGiftRecyclerView).getItemCount() == 2);
        clickRow(gifts.findViewById(R.id.wishGiftListGiftRecyclerView), giftRow);
        gifts.findViewById(R.id.wishGiftListSaveTxt).performClick();
        Dialog counts = ShadowDialog.getLatestDialog();
        // Confirms that the first save opened a new dialog, so the count is not picked in the gift
        // picker.
        assertNotSame(gifts, counts);
        clickRow(counts.findViewById(R.id.wishGiftListGiftNumRecyclerView), countRow);
        counts.findViewById(R.id.wishGiftListSaveTxt).performClick();
    }

    @Test
    public void hostAddsWishesAndSavesThem() throws Exception {
        // Clears the host's saved wishes, so the dialog should open on an empty list.
        StandIn.call(server, "10001", "POST", "live/wish/save", "wishes", "[]");
        StreamActivity stream = openStream();
        Dialog wishDialog = openWishDialog(stream, 0);
        // let the dialog's own load of the saved (empty) list land first, or it replaces the new wish
        Thread.sleep(1000);
        StandIn.await(() -> true);
        // Gift row 0 with count row 5 is later read back from the server as giftid "1" with number
        // 10.
        addWish(wishDialog, 0, 5);
        assertEquals(1, adapterOf(wishDialog, R.id.wishListRecyclerView).getItemCount());

        // the Rose is in the list already: refused with its toast, the dialog stays
        wishDialog.findViewById(R.id.wishListAddTxt).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        StandIn.await(() -> adapterOf(gifts, R.id.wishGiftListGiftRecyclerView).getItemCount() == 2);
        clickRow(gifts.findViewById(R.id.wishGiftListGiftRecyclerView), 0);
        gifts.findViewById(R.id.wishGiftListSaveTxt).performClick();
        // Picking a gift that is already wished for is refused, with the text from
        // wish_add_gift_error_tips.
        assertEquals(stream.getString(R.string.wish_add_gift_error_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.isShowing());
        // The refusal leaves the picker open, so the test closes it before saving the list.
        gifts.dismiss();

        wishDialog.findViewById(R.id.wishListSaveTxt).performClick();
        // Waits for both the dialog closing and the server holding exactly one wish, since the
        // save to the server may land after the dialog has gone.
        StandIn.await(() -> !wishDialog.isShowing() && savedWishCount("10001") == 1);
        JsonArray saved = wishes("10001");
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).getAsJsonObject().get("giftid").getAsString());
        assertEquals(10, saved.get(0).getAsJsonObject().get("number").getAsInt());
    }

    /** The host's playstatus in the user cards that 10004 sees on the discover tab; null while unread. */
    private static String playStatusSeenBy10004(String hostId) {
        try {
            // Reads the discover cards as 10004 and returns the playstatus of the card whose
            // uinfo.uid matches; no match or a failed read gives null, so an await keeps polling.
            for (JsonElement card : StandIn.call(server, "10004", "GET", "discover/users")
                    .getAsJsonObject("data").getAsJsonArray("items")) {
                JsonElement uinfo = card.getAsJsonObject().get("uinfo");
                if (uinfo.getAsJsonObject().get("uid").getAsString().equals(hostId)) {
                    return uinfo.getAsJsonObject().get("playstatus").getAsString();
                }
            }
        } catch (Exception e) {
            // not read: null
        }
        return null;
    }

    @Test
    public void startMyLiveFromTheProfileIsOnAirWhileTheHostSavesTwoWishes() throws Exception {
        StandIn.call(server, "10001", "POST", "live/wish/save", "wishes", "[]");
        // Reaches the stream the way a user would: the profile tab, then its start button, which
        // appears only after the tab's content has loaded.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.<BottomNavigationView>findViewById(com.quadario.main.R.id.main_tabs).setSelectedItemId(com.quadario.main.R.id.tab_profile);
        StandIn.await(() -> home.findViewById(com.quadario.main.R.id.profile_start_my_live) != null);
        home.findViewById(com.quadario.main.R.id.profile_start_my_live).performClick();
        // Takes the intent that the button fired and builds it by hand, since Robolectric does not
        // launch it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept, not just the activity, so the test can later pause, stop and
        // destroy the room.
        ActivityController<StreamActivity> room = Robolectric.buildActivity(StreamActivity.class, started).setup();
        // While the room is open, 10004 should see playstatus "1" for the host.
        StandIn.await(() -> "1".equals(playStatusSeenBy10004("10001")));

        Dialog wishDialog = openWishDialog(room.get(), 0);
        // let the dialog's own load of the saved (empty) list land first, or it replaces the new wishes
        Thread.sleep(1000);
        StandIn.await(() -> true);
        addWish(wishDialog, 0, 5);
        // The second wish uses the other gift (row 1) with count row 0, so the duplicate check
        // does not refuse it.
        addWish(wishDialog, 1, 0);
        assertEquals(2, adapterOf(wishDialog, R.id.wishListRecyclerView).getItemCount());
        wishDialog.findViewById(R.id.wishListSaveTxt).performClick();
        StandIn.await(() -> !wishDialog.isShowing() && savedWishCount("10001") == 2);

        // the host closes the room: off air again, with the playstatus the seed gave
        room.pause().stop().destroy();
        // Once the activity is destroyed, 10004 should see playstatus "4" again.
        StandIn.await(() -> "4".equals(playStatusSeenBy10004("10001")));
    }

    @Test
    public void hostRemovesAWish() throws Exception {
        // Seeds two wishes, gift 1 and then gift 2, so removing row 0 should leave only gift 2
        // saved.
        StandIn.call(server, "10001", "POST", "live/wish/save", "wishes",
                "[{\"giftid\":\"1\",\"number\":10},{\"giftid\":\"2\",\"number\":5}]");
        StreamActivity stream = openStream();
        Dialog wishDialog = openWishDialog(stream, 2);
        RecyclerView rows = wishDialog.findViewById(R.id.wishListRecyclerView);
        // Row 0 is laid out and tapped, then the close image inside that same row is tapped.
        clickRow(rows, 0);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wishListAdapterWishCloseImg).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        wishDialog.findViewById(R.id.wishListSaveTxt).performClick();
        StandIn.await(() -> !wishDialog.isShowing() && savedWishCount("10001") == 1);
        JsonArray saved = wishes("10001");
        assertEquals(1, saved.size());
        assertEquals("2", saved.get(0).getAsJsonObject().get("giftid").getAsString());
    }

    @Test
    public void viewerSeesWishesRiseAsGiftsArrive() throws Exception {
        // The wishes belong to host 10002, while 10001 only watches, so they show as progress and
        // not for editing.
        StandIn.call(server, "10002", "POST", "live/wish/save", "wishes",
                "[{\"giftid\":\"1\",\"number\":10},{\"giftid\":\"2\",\"number\":5}]");
        LiveRoomActivity room = openLiveRoom("10002");
        WishListLayout carousel = room.findViewById(R.id.live_room_wish_list);
        // Waits for a laid-out child as well as the two wishes, because the text is read from the
        // first child view.
        StandIn.await(() -> carousel.getMutableList().size() == 2 && carousel.getRecyclerView().getChildCount() > 0);
        TextView first = carousel.getRecyclerView().getChildAt(0).findViewById(R.id.tv_wish_num);
        assertEquals("0 / 10", first.getText().toString());

        // As 10001, sends 3 of gift 1 to 10002 in that host's room, which should raise the first
        // wish from 0 to 3 of 10.
        StandIn.call(server, "10001", "POST", "gift/send", "giftid", "1", "count", "3", "touid", "10002", "room", "10002");
        StandIn.await(() -> carousel.getMutableList().get(0).current == 3);
        // The model shows 3 before the row is redrawn, so pending main-looper tasks run first to
        // rebind it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = carousel.getRecyclerView().getChildAt(0).findViewById(R.id.tv_wish_num);
        assertEquals("3 / 10", shown.getText().toString());

        // it moves on by itself every 4 s
        LinearLayoutManager manager = (LinearLayoutManager) carousel.getRecyclerView().getLayoutManager();
        int before = manager.findFirstVisibleItemPosition();
        // Advancing the clock by 5 s covers at least one 4 s step, so the first visible position
        // should grow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(manager.findFirstVisibleItemPosition() > before);

        // a tap opens the room's wishes with their progress, and nothing to edit
        carousel.getRecyclerView().getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.await(() -> adapterOf(dialog, R.id.wishListRecyclerView).getItemCount() == 2);
        // The save button is hidden for a viewer.
        assertEquals(View.GONE, dialog.findViewById(R.id.wishListSaveTxt).getVisibility());
        RecyclerView rows = dialog.findViewById(R.id.wishListRecyclerView);
        // Lays the rows out so getChildAt(0) exists; the progress shows as "3" and "/10" in two
        // separate views.
        clickRowLayoutOnly(rows);
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.wishListAdapterCurTxt)).getText().toString());
        assertEquals("/10", ((TextView) rows.getChildAt(0).findViewById(R.id.wishListAdapterWishNumTxt)).getText().toString());
    }

    /**
     * Uses the same measure and layout as clickRow but taps nothing, for checks that only read
     * rows.
     */
    private static void clickRowLayoutOnly(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void partyTaskBannerOpensThatHostsLiveRoom() throws Exception {
        LiveRoomActivity room = openLiveRoom("10005");
        // 10004, not the watched host 10005, starts the party task, so the banner should lead to a
        // different room.
        StandIn.call(server, "10004", "POST", "live/partytask", "action", "1");
        FrameLayout banner = room.findViewById(R.id.live_room_banner);
        StandIn.await(() -> banner.getChildCount() == 1);
        LivePartyTaskLayout task = (LivePartyTaskLayout) banner.getChildAt(0);
        assertEquals("Omar started a party task", ((TextView) task.findViewById(R.id.tx_text)).getText().toString());

        task.performClick();
        // Tapping the banner asks for confirmation first; no room opens until the positive button
        // is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the room start requested by the button is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        // The new room is the task's host 10004, not the room being watched.
        assertEquals("10004", next.getStringExtra("hostId"));
        assertFalse(ask.isShowing());
    }
}

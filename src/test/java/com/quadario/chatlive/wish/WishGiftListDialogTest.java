/*
 * The wish gift dialog's rules, against the stand-in server's gifts (1 Rose, 2 Crown): a gift
 * already wished for is refused with its toast, and the count is 1314 unless another is picked.
 */
package com.quadario.chatlive.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.live.view.activity.LiveRoomActivity;
import com.quadario.chatlive.stream.R;
import com.quadario.libgift.viewmodel.GiftListViewModel;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric, so the dialog, its lists and its toasts work on the JVM. All three tests
 * share one server, which is started once before the first test and stopped once after the last.
 */
@RunWith(RobolectricTestRunner.class)
public class WishGiftListDialogTest {

    /**
     * Set in startServer and handed to StandIn.stop in stopServer. The dialogs in every test load
     * their gifts from it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    /**
     * Builds a resumed live room for host 10006 and opens a WishGiftListDialog on it. giftIds
     * lists the gifts already wished for and may be null. The tests pass type 0 when they work the
     * gift list and type 1 when they work the count list. Both listener callbacks append to
     * picked, gift ids and counts alike, so one list shows what each save reported and in what
     * order.
     */
    private static WishGiftListDialog open(int type, ArrayList<String> giftIds, List<String> picked) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("hostId", "10006");
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        WishGiftListDialog dialog = new WishGiftListDialog(room, "10006", type, giftIds);
        dialog.setOnSelectListener(new WishGiftListDialog.OnSelectListener() {
            @Override
            public void OnSelectGiftClick(GiftModel.DataBean.ItemsBean gift) {
                picked.add(gift.getId());
            }

            @Override
            public void onSelectGfitNumCkick(String num) {
                picked.add(num);
            }
        });
        // show() runs the dialog's creation, so its views exist for the findViewById calls that
        // follow.
        dialog.show();
        return dialog;
    }

    /**
     * RecyclerView makes view holders only during layout. The list is therefore measured 1080 wide
     * and at most 1920 tall, then laid out, before a row is looked up. Without this,
     * findViewHolderForAdapterPosition finds no holder.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aGiftAlreadyWishedForIsRefused() throws Exception {
        List<String> picked = new ArrayList<>();
        ArrayList<String> taken = new ArrayList<>();
        // Gift 1 counts as already wished for, so picking it must be refused.
        taken.add("1");
        WishGiftListDialog dialog = open(0, taken, picked);
        RecyclerView gifts = dialog.findViewById(R.id.wishGiftListGiftRecyclerView);
        // Waits for the server's two gifts to reach the adapter before any row is clicked.
        StandIn.await(() -> gifts.getAdapter().getItemCount() == 2);

        // Row 0 holds gift 1, which is in taken. Saving shows the toast, keeps the dialog open and
        // calls no listener.
        clickRow(gifts, 0);
        dialog.findViewById(R.id.wishGiftListSaveTxt).performClick();
        assertEquals("This gift is already in your wish list", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(picked.isEmpty());

        // Row 1 holds gift 2, which is not taken. Saving reports its id once and closes the
        // dialog.
        clickRow(gifts, 1);
        dialog.findViewById(R.id.wishGiftListSaveTxt).performClick();
        assertEquals(List.of("2"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyGiftListShowsNoGifts() throws Exception {
        List<String> picked = new ArrayList<>();
        WishGiftListDialog dialog = open(0, null, picked);
        RecyclerView gifts = dialog.findViewById(R.id.wishGiftListGiftRecyclerView);
        // Waits for the server's list first, so a late response cannot overwrite the empty list
        // set below.
        StandIn.await(() -> gifts.getAdapter().getItemCount() == 2);
        GiftModel empty = new GiftModel();
        empty.data = new GiftModel.DataBean();
        empty.data.items = new ArrayList<>();
        // The dialog's context wraps the activity. Unwrapping it reaches the activity-scoped
        // GiftListViewModel, and pushing a model with no items empties the adapter.
        ViewModelProviders.of((LiveRoomActivity) ((ContextWrapper) dialog.getContext()).getBaseContext()).get(GiftListViewModel.class).giftListData.setValue(empty);
        assertEquals(0, gifts.getAdapter().getItemCount());
        // With no rows there is nothing to pick, so saving reports nothing.
        dialog.findViewById(R.id.wishGiftListSaveTxt).performClick();
        assertTrue(picked.isEmpty());
    }

    @Test
    public void theCountIs1314UnlessAnotherIsPicked() {
        List<String> picked = new ArrayList<>();
        // Saving without touching the count list reports the default count.
        WishGiftListDialog first = open(1, null, picked);
        first.findViewById(R.id.wishGiftListSaveTxt).performClick();
        // A fresh dialog on a new activity, so nothing picked in the first dialog carries over.
        WishGiftListDialog second = open(1, null, picked);
        // Position 5 of the count list holds 10, as the assert below shows.
        clickRow(second.findViewById(R.id.wishGiftListGiftNumRecyclerView), 5);
        second.findViewById(R.id.wishGiftListSaveTxt).performClick();
        assertEquals(List.of("1314", "10"), picked);
    }
}

/*
 * The wish list dialog of a live room. For the host (in StreamActivity) it lists the wishes being
 * made: add one picks a gift and then a count through WishGiftListDialog, a row's close removes it,
 * and save sends the list to the server. For a viewer it lists the room's wishes with how many of
 * each gift have been sent so far. Both start from the room's saved list.
 */
package com.quadario.chatlive.live.view.layout;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity;
import com.quadario.chatlive.biz2.live.WishApi;
import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.biz2.model.stream.WishListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.wish.WishGiftListDialog;
import com.quadario.chatlive.wish.adapter.WishCreateListAdapter;
import com.quadario.libuikit.dialog.factory.DialogRender;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog inflates getLayoutResId's layout, then calls render with its root view and the
 * dialog. The items list is the working copy that the adapter, close and save all rely on.
 */
public final class WishListDialogRender implements DialogRender {

    /** The rank labels name three wishes; the host may make no more. */
    public static final int MAX_WISHES = 3;

    private final BaseLiveStreamActivity activity;
    /**
     * True when the host is editing in StreamActivity, false for a viewer, whose dialog is
     * read-only.
     */
    private final boolean isStream;
    private final String roomId;
    private final List<WishListModel.ItemBeans> items = new ArrayList<>();
    private WishCreateListAdapter adapter;
    private View addView;
    private Dialog dialog;

    public WishListDialogRender(BaseLiveStreamActivity activity, boolean isStream, String roomId) {
        this.activity = activity;
        this.isStream = isStream;
        // A null or empty roomId falls back to the activity's host id, so "" and null both load
        // the host's own room.
        this.roomId = roomId == null || roomId.isEmpty() ? activity.getHostId() : roomId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pl_stream_dialog_wish_list;
    }

    @Override
    public void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
        // The dialog is kept so that a successful save can dismiss it.
        this.dialog = dialog;
        RecyclerView recyclerView = rootView.findViewById(R.id.wishListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WishCreateListAdapter(activity);
        recyclerView.setAdapter(adapter);
        addView = rootView.findViewById(R.id.wishListAddTxt);
        View saveView = rootView.findViewById(R.id.wishListSaveTxt);
        if (isStream) {
            // The close callback's position indexes items, since the adapter always holds a copy
            // in the same order; out-of-range positions are ignored. A removal redraws the list
            // and can bring back the add button.
            adapter.setOnCloseListener((giftId, position) -> {
                if (position >= 0 && position < items.size()) {
                    items.remove(position);
                    showItems();
                }
            });
            addView.setOnClickListener(v -> pickGift());
            saveView.setOnClickListener(v -> save());
        } else {
            addView.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            // a viewer cannot remove wishes
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    view.findViewById(R.id.wishListAdapterWishCloseImg).setVisibility(View.GONE);
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            });
        }
        // Both modes load the saved list; its reply clears items, so any wish the host added
        // before the reply arrives is replaced.
        WishApi.getInstance().requestWishList(activity, roomId, new ResponseCallback<WishListModel>() {
            @Override
            public void onSuccess(String reqId, WishListModel data) {
                items.clear();
                items.addAll(data.data.items);
                showItems();
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                // On failure the server's message is shown and items stay as they were.
                ToastUtil.show(activity, msg);
            }
        });
    }

    private void showItems() {
        // The adapter gets a copy, so its data never shares a list with items.
        adapter.setNewData(new ArrayList<>(items));
        if (isStream) {
            // Add stays visible while fewer than MAX_WISHES wishes are listed: with 2 wishes it
            // shows, with 3 it hides. This is the only place the limit is enforced.
            addView.setVisibility(items.size() < MAX_WISHES ? View.VISIBLE : View.GONE);
        }
    }

    /** The gift first (one not in the list yet), then its count. */
    private void pickGift() {
        // The ids of the gifts already listed are passed to the picker, which uses them to offer
        // only gifts not yet wished for.
        ArrayList<String> giftIds = new ArrayList<>();
        for (WishListModel.ItemBeans item : items) {
            giftIds.add(item.getGiftid());
        }
        WishGiftListDialog giftDialog = new WishGiftListDialog(activity, roomId, 0, giftIds);
        giftDialog.setOnSelectListener(new WishGiftListDialog.OnSelectListener() {
            @Override
            public void OnSelectGiftClick(@NonNull GiftModel.DataBean.ItemsBean gift) {
                // Choosing a gift goes straight on to the count dialog; only the gift's id is
                // carried forward.
                pickCount(gift.getId());
            }

            @Override
            public void onSelectGfitNumCkick(@NonNull String num) {
            }
        });
        giftDialog.show();
    }

    private void pickCount(String giftId) {
        // The count dialog is given no gift ids.
        WishGiftListDialog countDialog = new WishGiftListDialog(activity, roomId, 1, null);
        countDialog.setOnSelectListener(new WishGiftListDialog.OnSelectListener() {
            @Override
            public void OnSelectGiftClick(@NonNull GiftModel.DataBean.ItemsBean gift) {
            }

            @Override
            public void onSelectGfitNumCkick(@NonNull String num) {
                // The wish is added only once a count is chosen, so closing the count dialog adds
                // nothing. Integer.parseInt throws on text that is not a whole number.
                items.add(new WishListModel.ItemBeans(giftId, Integer.parseInt(num)));
                showItems();
            }
        });
        countDialog.show();
    }

    private void save() {
        // Only each wish's gift id and target number are sent, for example
        // [{"giftid":"g1","number":5}]. The sent counts and the room id are not included in the
        // body.
        JsonArray wishes = new JsonArray();
        for (WishListModel.ItemBeans item : items) {
            JsonObject wish = new JsonObject();
            wish.addProperty("giftid", item.getGiftid());
            wish.addProperty("number", item.getNumber());
            wishes.add(wish);
        }
        WishApi.getInstance().saveWishList(activity, wishes.toString(), new ResponseCallback<WishListModel>() {
            @Override
            public void onSuccess(String reqId, WishListModel data) {
                // The dialog closes only on success; on failure the message is shown and the
                // host's edits stay in place.
                ToastUtil.show(activity, R.string.wish_list_saved);
                dialog.dismiss();
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                ToastUtil.show(activity, msg);
            }
        });
    }
}

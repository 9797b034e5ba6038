/*
 * What the two sides of a live room show (the host's StreamActivity and a viewer's
 * LiveRoomActivity): the host's nick, the room's wish carousel, loaded from the server and kept up
 * to date by the room's giftWish pushes, and the banner of the latest party-task push.
 */
package com.quadario.chatlive.live.view;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity;
import com.quadario.chatlive.base.view.layout.broadcastlayout.LivePartyTaskLayout;
import com.quadario.chatlive.biz2.api.BizApi;
import com.quadario.chatlive.biz2.live.WishApi;
import com.quadario.chatlive.biz2.model.im.pk.RoomTempActionInfo;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.biz2.model.stream.WishListModel;
import com.quadario.chatlive.live.view.layout.WishListLayout;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.stream.R;
import com.quadario.libsocket.core.SocketManager;

import java.util.ArrayList;
import java.util.List;

public final class LiveRoomViews {

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private LiveRoomViews() {
    }

    /** Sets the room's content on the screen, whose host id is set already. */
    public static void show(BaseLiveStreamActivity activity) {
        // The content view must be set before the lookups below, or findViewById returns null; the
        // host id read next keys every request and subscription here.
        activity.setContentView(R.layout.activity_live_room);
        String hostId = activity.getHostId();
        TextView nick = activity.findViewById(R.id.live_room_host_nick);
        WishListLayout wishList = activity.findViewById(R.id.live_room_wish_list);
        FrameLayout banner = activity.findViewById(R.id.live_room_banner);
        // On failure the nick view keeps whatever the layout gives it.
        BizApi.getInstance().requestUserInfo(activity, hostId, new ResponseCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String reqId, UserInfoModel data) {
                nick.setText(data.data.nick);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
            }
        });
        // The server's wish list is converted into the same GiftWish shape as the socket's
        // giftWish pushes, so showWishes draws both the same way; for example, two server items
        // become two beans, each with its gift id, count sent so far and target number.
        WishApi.getInstance().requestWishList(activity, hostId, new ResponseCallback<WishListModel>() {
            @Override
            public void onSuccess(String reqId, WishListModel data) {
                RoomTempActionInfo.GiftWish wish = new RoomTempActionInfo.GiftWish();
                for (WishListModel.ItemBeans item : data.data.items) {
                    RoomTempActionInfo.GiftWish.GiftWishItemBean bean = new RoomTempActionInfo.GiftWish.GiftWishItemBean();
                    bean.giftid = item.getGiftid();
                    bean.current = item.getCurrent();
                    bean.number = item.getNumber();
                    wish.items.add(bean);
                }
                showWishes(wishList, wish, hostId);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
            }
        });
        // Each giftWish push for the host's room redraws the carousel with the pushed data.
        // Observation is tied to the activity's lifecycle.
        SocketManager.getInstance().getRoom(hostId).voiceRoomEvents.giftWish
                .observeEvent(activity, wish -> showWishes(wishList, wish, hostId));
        SocketManager.getInstance().livePartyTask.observeEvent(activity, task -> {
            // Every child already in the banner frame is released, last to first, before the new
            // task's layout is added; the cast expects only LivePartyTaskLayout children, which is
            // all this method adds.
            for (int i = banner.getChildCount() - 1; i >= 0; i--) {
                ((LivePartyTaskLayout) banner.getChildAt(i)).release();
            }
            // The layout is bound to the task first and selected only after it is in the frame.
            LivePartyTaskLayout layout = new LivePartyTaskLayout(activity);
            layout.bindData(task);
            banner.addView(layout);
            layout.setTextSelected(true);
        });
    }

    private static void showWishes(WishListLayout wishList, RoomTempActionInfo.GiftWish wish, String hostId) {
        // A push with no items list is treated as an empty one.
        List<RoomTempActionInfo.GiftWish.GiftWishItemBean> items = wish.items == null ? new ArrayList<>() : wish.items;
        // The carousel is only ever made visible here; an empty list leaves its visibility as it
        // was.
        if (!items.isEmpty()) {
            wishList.setVisibility(android.view.View.VISIBLE);
        }
        // The layout receives a fresh copy, so it never shares a list with the push or the
        // request's model.
        wishList.updateData(new ArrayList<>(items), hostId);
    }
}

/*
 * The voice room's gift panel: a row of the room's seated users to give to (the room's owner until
 * the seats arrive; the signed-in user is never offered), a grid of the room's gifts, a count from 1
 * to MAX_COUNT and a send button. A send gives the chosen gift, count times, to each chosen user;
 * the server moves the coins and tells the room. The outcome shows as a toast: sent, or the
 * server's message (not enough coins...). Opened with show(); updateUsers follows the seats.
 */
package com.quadario.libgift.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.biz2.model.gift.SendGiftModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libgift.R;
import com.quadario.libgift.adapter.GiveGiftAdapter;
import com.quadario.libgift.adapter.VoiceGiftJoinUserAdapter;
import com.quadario.libgift.viewmodel.GiftListViewModel;
import com.quadario.libgift.viewmodel.SendGiftViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps two lists in step with the views. users holds the seated users who can receive, and
 * chosenUsers marks each of them as picked or not; gifts holds the offered gifts, and giftId is
 * the one picked. The constructor seeds users with a single placeholder and starts loading gifts
 * before any view exists, so the views built in onCreate show whatever has already arrived. A send
 * turns the picks into one request per receiver, and each reply comes back through showResult
 * while the panel shows.
 */
public class VoiceRoomGiftDialog extends Dialog {

    public static final String SCENE = "voiceroom";
    /**
     * Upper bound of the count, used by setCount here and by the short video panel's plus button.
     */
    public static final int MAX_COUNT = 99;

    private final FragmentActivity activity;
    private final String roomId;
    private final SendGiftViewModel sendGiftViewModel;
    private final List<VoiceRoomMBean> users = new ArrayList<>();
    /**
     * Keyed by uid; a missing entry counts as not picked, the same as false.
     */
    private final HashMap<String, Boolean> chosenUsers = new HashMap<>();
    private final VoiceGiftJoinUserAdapter userAdapter = new VoiceGiftJoinUserAdapter(users);
    private final List<GiftModel.DataBean.ItemsBean> gifts = new ArrayList<>();
    private GiveGiftAdapter giftAdapter;
    private String giftId = "";
    private int count = 1;
    private TextView countView;
    private TextView coinsView;

    /**
     * roomId is the room's host, targetId, targetName and avatar the user the panel gives to
     * until the seats are known.
     */
    public VoiceRoomGiftDialog(Context context, String roomId, String targetId, String targetName, String avatar) {
        super(context);
        activity = (FragmentActivity) context;
        this.roomId = roomId;
        // The placeholder stands for the receiver until updateUsers brings the seats. Nulls become
        // empty strings, and showUsers drops an empty uid or the user's own uid, which leaves
        // nobody to give to.
        VoiceRoomMBean target = new VoiceRoomMBean();
        target.uid = targetId == null ? "" : targetId;
        target.nick = targetName == null ? "" : targetName;
        target.avatar = avatar == null ? "" : avatar;
        target.sort = 1;
        // Passing the target's own uid as curUserId makes the target picked from the start.
        showUsers(java.util.Collections.singletonList(target), target.uid);

        // Unlike the short video panel, both view models are obtained through ViewModelUtils for
        // the activity.
        sendGiftViewModel = ViewModelUtils.getViewModel(activity, SendGiftViewModel.class);
        GiftListViewModel giftListViewModel = ViewModelUtils.getViewModel(activity, GiftListViewModel.class);
        giftListViewModel.giftListData.observeEvent(activity, this::showGifts);
        sendGiftViewModel.sendGiftResult.observeEvent(activity, this::showResult);
        // The load starts before onCreate, so showGifts must cope with a missing adapter; the
        // items it stores go into gifts, the same list the adapter is later built on.
        giftListViewModel.loadGiftList(SCENE, roomId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pl_libgift_dialog_voice_room_gift);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        RecyclerView userList = findViewById(R.id.rv_gift_users);
        userList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        userList.setAdapter(userAdapter);
        userAdapter.setVoiceGiftJoinUserListener((position, uid) -> {
            // A tap flips that user's pick, so several users can be picked at once; a user with no
            // entry becomes picked.
            chosenUsers.put(uid, !Boolean.TRUE.equals(chosenUsers.get(uid)));
            userAdapter.updateView(chosenUsers);
        });
        RecyclerView giftList = findViewById(R.id.rv_gifts);
        giftList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftAdapter = new GiveGiftAdapter(getContext(), gifts);
        giftAdapter.setOnGiftSelectListener((id, price) -> giftId = id);
        giftList.setAdapter(giftAdapter);

        countView = findViewById(R.id.tv_gift_count);
        coinsView = findViewById(R.id.tv_coins);
        findViewById(R.id.iv_count_minus).setOnClickListener(v -> setCount(count - 1));
        findViewById(R.id.iv_count_plus).setOnClickListener(v -> setCount(count + 1));
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        // Shows the count kept from before the views existed, because setCount skipped the text
        // while countView was null.
        setCount(count);
    }

    /** The seats changed: offers their users; curUserId, when not empty, becomes the one chosen. */
    public void updateUsers(List<VoiceRoomMBean> seats, String curUserId) {
        showUsers(seats, curUserId);
    }

    public int getCount() {
        return count;
    }

    /** The count shown, kept within 1 and MAX_COUNT. */
    public void setCount(int count) {
        // Clamps first, so 0 becomes 1 and 100 becomes 99, and the field never leaves that range.
        this.count = Math.max(1, Math.min(MAX_COUNT, count));
        if (countView != null) {
            countView.setText(String.valueOf(this.count));
        }
    }

    private void showUsers(List<VoiceRoomMBean> seats, String curUserId) {
        String self = UserManager.getInstance().getUid();
        users.clear();
        for (VoiceRoomMBean seat : seats) {
            // Leaves out null seats, seats without a uid and the signed-in user; the rest keep the
            // seats' order.
            if (seat != null && !TextUtils.isEmpty(seat.uid) && !seat.uid.equals(self)) {
                users.add(seat);
            }
        }
        // Copies the old picks because chosenUsers is cleared next; users who are no longer seated
        // lose their entry.
        Map<String, Boolean> before = new HashMap<>(chosenUsers);
        chosenUsers.clear();
        for (VoiceRoomMBean user : users) {
            // With no curUserId, each user keeps the pick it had and a newcomer starts unpicked;
            // otherwise only curUserId is picked. For example, picks {a: yes, b: no} with seats a
            // and c give {a: yes, c: no} when curUserId is empty, and {a: no, c: yes} when it is
            // "c".
            boolean chosen = TextUtils.isEmpty(curUserId) ? Boolean.TRUE.equals(before.get(user.uid))
                    : user.uid.equals(curUserId);
            chosenUsers.put(user.uid, chosen);
        }
        userAdapter.updateView(chosenUsers);
    }

    private void showGifts(GiftModel model) {
        if (model.errCode != 0 || model.data == null || model.data.items == null) {
            ToastUtil.show(getContext(), model.errMsg);
            return;
        }
        gifts.clear();
        gifts.addAll(model.data.items);
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
    }

    private void send() {
        if (TextUtils.isEmpty(giftId)) {
            ToastUtil.show(getContext(), R.string.gift_choose_tip);
            return;
        }
        // Receivers are gathered in the order of users, the order in which the row shows them.
        List<String> receivers = new ArrayList<>();
        for (VoiceRoomMBean user : users) {
            if (Boolean.TRUE.equals(chosenUsers.get(user.uid))) {
                receivers.add(user.uid);
            }
        }
        if (receivers.isEmpty()) {
            ToastUtil.show(getContext(), R.string.gift_receiver_tip);
            return;
        }
        // Each receiver gets its own request with the same gift and count, and each reply arrives
        // on its own, so three receivers bring three toasts.
        for (String uid : receivers) {
            sendGiftViewModel.sendGift(SCENE, roomId, giftId, String.valueOf(count), uid, "1");
        }
    }

    private void showResult(SendGiftModel result) {
        // Replies that arrive while the panel is hidden show nothing.
        if (!isShowing()) {
            return;
        }
        if (result.errCode != 0) {
            ToastUtil.show(getContext(), result.errMsg);
            return;
        }
        ToastUtil.show(getContext(), R.string.send_success);
        // The balance line changes only on success, and only when the reply carries data.
        if (coinsView != null && result.data != null) {
            coinsView.setText(getContext().getString(R.string.gift_coins_left, result.data.coins));
        }
    }
}

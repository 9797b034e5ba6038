/*
 * The gift panel of a short video: the gifts offered with short videos, a count and a send button.
 * setTarget names the video and its author; a send gives the chosen gift, count times, to the
 * author, and the server moves the coins. A gift sent reaches the listener tagged with the video's
 * id; a failure shows the server's message (not enough coins...).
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
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.biz2.model.gift.SendGiftModel;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libgift.R;
import com.quadario.libgift.adapter.GiveGiftAdapter;
import com.quadario.libgift.viewmodel.GiftListViewModel;
import com.quadario.libgift.viewmodel.SendGiftViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bottom-anchored grid of gifts in four columns and sends the chosen gift to a single
 * receiver. The constructor hooks both view models to the host activity, onCreate builds the views
 * and asks for the gift list, and the replies come back through showGifts and showResult. The
 * receiver and the video start empty and hold whatever setTarget last gave. giftId and count hold
 * the panel's choice and stay the same across sends.
 */
public class ShortVideoGiftsDialog extends Dialog {

    /**
     * Used as the scene of the gift list request, and as both the scene and the source of each
     * send.
     */
    public static final String SCENE = "shortvideo";

    /** Hears the gifts sent from the panel. */
    public interface OnGiftSentListener {
        void onGiftSent(SendGiftModel model);
    }

    /**
     * Created here rather than obtained through the activity, so each dialog has its own pair and
     * hears only the replies to its own requests.
     */
    private final SendGiftViewModel sendGiftViewModel = new SendGiftViewModel();
    private final GiftListViewModel giftListViewModel = new GiftListViewModel();
    private final List<GiftModel.DataBean.ItemsBean> gifts = new ArrayList<>();
    private GiveGiftAdapter giftAdapter;
    private OnGiftSentListener listener;
    private String uid = "";
    private String vid = "";
    private String giftId = "";
    private int count = 1;

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException; the activity
     * is the lifecycle owner passed to both observers.
     */
    public ShortVideoGiftsDialog(Context context) {
        super(context);
        FragmentActivity activity = (FragmentActivity) context;
        giftListViewModel.giftListData.observeEvent(activity, this::showGifts);
        sendGiftViewModel.sendGiftResult.observeEvent(activity, this::showResult);
    }

    public void setOnGiftSentListener(OnGiftSentListener listener) {
        this.listener = listener;
    }

    /** The author (uid) and the video (vid) the next gifts go to. */
    public void setTarget(String uid, String vid) {
        this.uid = uid;
        this.vid = vid;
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
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // The shared layout's row of receivers is hidden, because here the receiver comes only
        // from setTarget.
        findViewById(R.id.rv_gift_users).setVisibility(View.GONE);
        RecyclerView giftList = findViewById(R.id.rv_gifts);
        giftList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftAdapter = new GiveGiftAdapter(getContext(), gifts);
        // Only the id is kept; the price passed along is not used by this panel.
        giftAdapter.setOnGiftSelectListener((id, price) -> giftId = id);
        giftList.setAdapter(giftAdapter);
        TextView countView = findViewById(R.id.tv_gift_count);
        countView.setText(String.valueOf(count));
        // The assignment inside valueOf updates the field and shows it in one step. The count
        // stays between 1 and the voice room's cap, so minus at 1 leaves 1 and plus at 99 leaves
        // 99.
        findViewById(R.id.iv_count_minus).setOnClickListener(v -> countView.setText(String.valueOf(count = Math.max(1, count - 1))));
        findViewById(R.id.iv_count_plus).setOnClickListener(v -> countView.setText(String.valueOf(count = Math.min(VoiceRoomGiftDialog.MAX_COUNT, count + 1))));
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        // The empty host asks for the short video scene's gifts without tying them to any room.
        giftListViewModel.loadGiftList(SCENE, "");
    }

    private void showGifts(GiftModel model) {
        // A failed reply, or one without an item list, shows its message and keeps the gifts
        // already listed.
        if (model.errCode != 0 || model.data == null || model.data.items == null) {
            ToastUtil.show(getContext(), model.errMsg);
            return;
        }
        gifts.clear();
        gifts.addAll(model.data.items);
        giftAdapter.notifyDataSetChanged();
    }

    private void send() {
        // With no gift chosen, nothing is sent and a hint is shown instead.
        if (TextUtils.isEmpty(giftId)) {
            ToastUtil.show(getContext(), R.string.gift_choose_tip);
            return;
        }
        // The empty room marks a send made outside any room; the count goes as text, so 3 is sent
        // as "3".
        sendGiftViewModel.sendGift(SCENE, "", giftId, String.valueOf(count), uid, SCENE);
    }

    private void showResult(SendGiftModel result) {
        if (result.errCode != 0) {
            ToastUtil.show(getContext(), result.errMsg);
            return;
        }
        ToastUtil.show(getContext(), R.string.send_success);
        // On success the panel closes before the listener hears of the gift.
        dismiss();
        // The view model set the tag to the gift's id; it is replaced with the video's id so the
        // listener can tell which video received the gift.
        result.tag = vid;
        if (listener != null) {
            listener.onGiftSent(result);
        }
    }
}

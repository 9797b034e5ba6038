/*
 * The room's lucky turnplate on screen: an AvatarWheelView of the players, a line that tells how it
 * stands, "join" for a user not yet in it while it is open, "spin" and "close" for the room's host.
 * It follows LuckyTurnplateViewModel's turnplate: when the server has put a player out, the wheel
 * (still showing that player) spins to the player's slice and, once it stops, names the player out
 * (or the winner) and drops the slice. It hides while no turnplate is going on. refresh() shows the
 * room's turnplate, if any; the app's "finish_turnplate" event (the room ends) makes the host close it.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateInfo;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.viewmodel.LuckyTurnplateViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;

import java.util.ArrayList;
import java.util.List;

public class VoiceTurnPlateLayout extends FrameLayout {

    public static final String FINISH_EVENT = "finish_turnplate";

    private final AvatarWheelView wheelView;
    private final TextView statusView;
    private final View joinView;
    private final View spinView;
    private final View closeView;
    private LuckyTurnplateViewModel turnplateViewModel;
    private VoiceRoomViewModel voiceRoomViewModel;
    /** The turnplate the wheel shows, and one that waits for the spin to end. */
    private TurnPlateInfo shown;
    private TurnPlateInfo waiting;
    private boolean spinning;

    public VoiceTurnPlateLayout(Context context) {
        this(context, null);
    }

    public VoiceTurnPlateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_voiceroom_turnplate, this, true);
        wheelView = findViewById(R.id.wheel_view);
        statusView = findViewById(R.id.tv_turnplate_status);
        joinView = findViewById(R.id.tv_turnplate_join);
        spinView = findViewById(R.id.tv_turnplate_spin);
        closeView = findViewById(R.id.iv_turnplate_close);
        setVisibility(View.GONE);
        wheelView.setListener(this::onSpinEnd);
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            turnplateViewModel = ViewModelUtils.getViewModel(activity, LuckyTurnplateViewModel.class);
            voiceRoomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel.class);
            turnplateViewModel.getTurnplate().observe(activity, this::show);
            turnplateViewModel.getError().observe(activity, msg -> ToastUtil.show(getContext(), msg));
            EventBus.getInstance().with(FINISH_EVENT).observe(activity, event -> {
                if (isHost() && shown != null) {
                    turnplateViewModel.closeTurnplate();
                }
            });
            joinView.setOnClickListener(v -> turnplateViewModel.joinTurnplate());
            spinView.setOnClickListener(v -> {
                if (!spinning) {
                    turnplateViewModel.eliminateTurnplate();
                }
            });
            closeView.setOnClickListener(v -> turnplateViewModel.closeTurnplate());
        }
    }

    public void refresh() {
        if (turnplateViewModel != null) {
            turnplateViewModel.initLuckyTurnplate(voiceRoomViewModel.getHostId(), voiceRoomViewModel.getChannelId(),
                    TurnPlateInfo.STATE_OPEN);
        }
    }

    private boolean isHost() {
        return voiceRoomViewModel != null && UserManager.getInstance().getUid().equals(voiceRoomViewModel.getHostId());
    }

    private void show(TurnPlateInfo info) {
        if (spinning) {
            waiting = info;
            return;
        }
        if (info == null || TurnPlateInfo.STATE_CLOSE.equals(info.state)) {
            shown = null;
            setVisibility(View.GONE);
            return;
        }
        boolean newlyOut = info.eliminated != null && shown != null && info.eliminatedIndex >= 0
                && info.eliminatedIndex < shown.players.size()
                && shown.players.get(info.eliminatedIndex).uid.equals(info.eliminated.uid);
        setVisibility(View.VISIBLE);
        if (newlyOut) {
            // the wheel still shows the player that is out: spin to that slice first
            spinning = true;
            waiting = info;
            statusView.setText(R.string.turnplate_spinning);
            wheelView.spinTo(info.eliminatedIndex);
            return;
        }
        draw(info, null);
    }

    private void onSpinEnd(int pos) {
        spinning = false;
        TurnPlateInfo out = shown;
        TurnPlateInfo next = waiting;
        waiting = null;
        String outNick = out != null && pos >= 0 && pos < out.players.size() ? out.players.get(pos).nick : "";
        if (next == null || TurnPlateInfo.STATE_CLOSE.equals(next.state)) {
            show(next);
        } else {
            draw(next, outNick);
        }
    }

    /** Draws the turnplate; outNick names the player the last spin put out, or is null. */
    private void draw(TurnPlateInfo info, String outNick) {
        shown = info;
        setAvatars(info);
        String self = UserManager.getInstance().getUid();
        if (TurnPlateInfo.STATE_END.equals(info.state) && info.winner != null) {
            statusView.setText(getContext().getString(R.string.turnplate_winner, info.winner.nick));
        } else if (outNick != null) {
            statusView.setText(getContext().getString(R.string.turnplate_out, outNick));
        } else {
            statusView.setText(getContext().getString(R.string.turnplate_players, info.players.size()));
        }
        boolean open = TurnPlateInfo.STATE_OPEN.equals(info.state);
        boolean running = open || TurnPlateInfo.STATE_PLAYING.equals(info.state);
        joinView.setVisibility(open && info.indexOf(self) < 0 ? View.VISIBLE : View.GONE);
        spinView.setVisibility(isHost() && running && info.players.size() >= 2 ? View.VISIBLE : View.GONE);
        closeView.setVisibility(isHost() ? View.VISIBLE : View.GONE);
    }

    /** One slice per player: the avatar once loaded, the default avatar until then. */
    private void setAvatars(TurnPlateInfo info) {
        List<Bitmap> avatars = new ArrayList<>();
        for (int i = 0; i < info.players.size(); i++) {
            avatars.add(null);
        }
        wheelView.setAvatars(avatars);
        // a wheel of no slices cannot be drawn
        wheelView.setVisibility(avatars.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        wheelView.refresh();
        for (int i = 0; i < info.players.size(); i++) {
            String url = info.players.get(i).avatar;
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            int slice = i;
            Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (shown == info) {
                        avatars.set(slice, bitmap);
                        wheelView.setAvatars(avatars);
                        wheelView.refresh();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }
}

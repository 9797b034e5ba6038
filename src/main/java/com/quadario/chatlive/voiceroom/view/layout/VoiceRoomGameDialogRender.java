/*
 * Renders the voice room's game picker dialog, binding three entries (lucky turnplate, finger
 * game, ludo) from its layout and routing taps on them through one click handler. render must run
 * before any click, because it stores the dialog, looks up the three view models and binds the
 * views that onClick and the getters rely on. Tapping the turnplate either opens a settings
 * dialog, when the room id equals the current user id, or requests room status. The reply reaches
 * the LiveData observer registered in render, which opens the turnplate or shows a tip. The game
 * entries start a game and show a toast when the view model refuses.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.turnplate.RoomFunStatusModel;
import com.quadario.chatlive.live.viewmodel.LiveGameViewModel;
import com.quadario.chatlive.pk.TurnplateDialogHelper;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.viewmodel.LuckyTurnplateViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.dialog.factory.DialogRender;

/**
 * @Description:    游戏弹出框
 */
public final class VoiceRoomGameDialogRender implements View.OnClickListener, DialogRender {

    /**
     * Used as the lifecycle owner for the status observer, as the toast context and as the scope
     * for the view model lookups.
     */
    private FragmentActivity activity;
    /**
     * Assigned only through setRecyclerView; render never sets it, so getRecyclerView throws until
     * some caller does.
     */
    public RecyclerView recyclerView;
    private Dialog dialog;
    /**
     * The three entry views are assigned in render from the dialog layout, and their getters throw
     * if read before that.
     */
    public View luckyView;
    public View fingerGameView;
    public View ludoView;
    /**
     * Null until render runs. Every use checks for null, so a click before render skips the
     * view-model-dependent steps.
     */
    private VoiceRoomViewModel voiceRoomViewModel;
    private LuckyTurnplateViewModel luckyTurnplateViewModel;
    private LiveGameViewModel liveGameViewModel;
    /**
     * Takes the status reply to this dialog's turnplate tap. It removes itself once it has run, and
     * onDialogDismiss removes it when no status request went out, so no dialog leaves it behind.
     */
    private Observer<RoomFunStatusModel> statusObserver;
    private boolean statusRequested;

    public VoiceRoomGameDialogRender(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    /**
     * The lifecycle callbacks defer to the interface defaults; onDialogDismiss also removes the
     * status observer that no request needs.
     */
    @Override
    public void onDialogCreate() {
        DialogRender.DefaultImpls.onDialogCreate(this);
    }

    @Override
    public void onDialogShow() {
        DialogRender.DefaultImpls.onDialogShow(this);
    }

    @Override
    public void onDialogDismiss() {
        DialogRender.DefaultImpls.onDialogDismiss(this);
        if (!statusRequested && statusObserver != null) {
            luckyTurnplateViewModel.getRoomFunStatusLiveData().removeObserver(statusObserver);
        }
    }

    /**
     * The layout must contain ll_lucky, ll_finger_game and ll_ludo; if any is missing, render's
     * non-null checks throw.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_voiceroom_game;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.recyclerView = recyclerView;
    }

    /**
     * Throws an uninitialized-property exception instead of returning null, so callers never see a
     * null view.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        return recyclerView;
    }

    public final void setLuckyView(View luckyView) {
        Intrinsics.checkNotNullParameter(luckyView, "<set-?>");
        this.luckyView = luckyView;
    }

    public final View getLuckyView() {
        View luckyView = this.luckyView;
        if (luckyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLLLucky");
        }
        return luckyView;
    }

    public final void setFingerGameView(View fingerGameView) {
        Intrinsics.checkNotNullParameter(fingerGameView, "<set-?>");
        this.fingerGameView = fingerGameView;
    }

    public final View getFingerGameView() {
        View fingerGameView = this.fingerGameView;
        if (fingerGameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLLFigerGanme");
        }
        return fingerGameView;
    }

    public final void setLudoView(View ludoView) {
        Intrinsics.checkNotNullParameter(ludoView, "<set-?>");
        this.ludoView = ludoView;
    }

    public final View getLudoView() {
        View ludoView = this.ludoView;
        if (ludoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLLLudo");
        }
        return ludoView;
    }

    @Override
    public void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // All three view models are looked up for the activity, not the dialog, so they can
        // outlive any single dialog instance.
        voiceRoomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel.class);
        luckyTurnplateViewModel = ViewModelUtils.getViewModel(activity, LuckyTurnplateViewModel.class);
        liveGameViewModel = ViewModelUtils.getViewModel(activity, LiveGameViewModel.class);

        this.dialog = dialog;
        View luckyView = rootView.findViewById(R.id.ll_lucky);
        Intrinsics.checkNotNullExpressionValue(luckyView, "rootView.findViewById<View>(R.id.ll_lucky)");
        setLuckyView(luckyView);

        View fingerView = rootView.findViewById(R.id.ll_finger_game);
        Intrinsics.checkNotNullExpressionValue(fingerView, "rootView.findViewById<View>(R.id.ll_finger_game)");
        setFingerGameView(fingerView);

        View ludoView = rootView.findViewById(R.id.ll_ludo);
        Intrinsics.checkNotNullExpressionValue(ludoView, "rootView.findViewById<View>(R.id.ll_ludo)");
        setLudoView(ludoView);

        // All three entries share this listener; onClick tells them apart by view id.
        getLuckyView().setOnClickListener(this);
        getFingerGameView().setOnClickListener(this);
        getLudoView().setOnClickListener(this);

        if (luckyTurnplateViewModel != null) {
            // Initialisation runs before the status LiveData is read below.
            luckyTurnplateViewModel.initLiveData();
        }
        if (luckyTurnplateViewModel != null) {
            MutableLiveData<RoomFunStatusModel> roomFunStatusLiveData = luckyTurnplateViewModel.getRoomFunStatusLiveData();
            if (roomFunStatusLiveData != null) {
                // The observer is bound to the activity's lifecycle, so the reply to the tap, which
                // dismisses the dialog, still reaches it; it then removes itself.
                statusObserver = model -> {
                    roomFunStatusLiveData.removeObserver(statusObserver);
                    // A non-zero errCode is ignored: no turnplate opens and no tip is shown.
                    if (model.errCode == 0) {
                        String channelId = voiceRoomViewModel == null ? null : voiceRoomViewModel.getChannelId();
                        // open the turnplate only when it is enabled for the current channel
                        if (model != null && model.getData().getZhuanpan().openIs() && Intrinsics.areEqual((Object) channelId, (Object) model.getData().getZhuanpan().getChannelid())) {
                            if (voiceRoomViewModel != null) {
                                String roomId = voiceRoomViewModel.getHostId();
                                if (roomId != null) {
                                    if (luckyTurnplateViewModel != null) {
                                        // For example, with current channel "c1", a reply whose
                                        // zhuanpan is open with channelid "c1" leads to
                                        // initLuckyTurnplate(roomId, "c1", "open"). areEqual also
                                        // treats two null channel ids as a match.
                                        luckyTurnplateViewModel.initLuckyTurnplate(roomId, channelId, "open");
                                    }
                                }
                            }
                        } else {
                            // Reached when the turnplate is closed or belongs to a different
                            // channel than the current one.
                            ToastUtil.show(activity, activity.getResources().getString(R.string.turnplate_start_tip));
                        }
                    }
                };
                roomFunStatusLiveData.observe((LifecycleOwner) activity, statusObserver);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the turnplate entry, or when liveGameViewModel is missing, in which case
        // checkResult shows nothing.
        Boolean startResult = null;
        Integer viewId = v == null ? null : v.getId();
        if (viewId != null && viewId.intValue() == R.id.ll_lucky) {
            // the room owner configures the turnplate, other users request its status
            if (Intrinsics.areEqual(voiceRoomViewModel == null ? null : voiceRoomViewModel.getHostId(), UserManager.getInstance().getUserId())) {
                // Each entry is tracked under the same event name with its own gameType value: 1
                // turnplate, 2 finger game, 3 ludo.
                EventTracker.track("GroupChatRoomGame", new Pair<String, String>("gameType", "1"));
                TurnplateDialogHelper.createSetDialog(activity, voiceRoomViewModel == null ? null : voiceRoomViewModel.getHostId(), voiceRoomViewModel == null ? null : voiceRoomViewModel.getChannelId()).show();
            } else {
                if (voiceRoomViewModel != null) {
                    String roomId = voiceRoomViewModel.getHostId();
                    if (roomId != null) {
                        if (luckyTurnplateViewModel != null) {
                            // Only sends the request; the outcome is handled by the observer
                            // registered in render.
                            statusRequested = true;
                            luckyTurnplateViewModel.getRoomFunStatus(roomId, "voiceroom");
                        }
                    }
                }
            }
            // The dialog is dismissed after either turnplate branch, but the game branches leave
            // it open.
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_finger_game) {
            EventTracker.track("GroupChatRoomGame", new Pair<String, String>("gameType", "2"));
            if (liveGameViewModel != null) {
                // With no room id available, an empty string is passed instead of null.
                String roomId = "";
                if (voiceRoomViewModel != null) {
                    String currentRoomId = voiceRoomViewModel.getHostId();
                    if (currentRoomId != null) {
                        roomId = currentRoomId;
                    }
                }
                startResult = liveGameViewModel.startFingerGame(null, roomId);
            }
            checkResult(v.getContext(), startResult);
        } else if (viewId != null && viewId.intValue() == R.id.ll_ludo) {
            EventTracker.track("GroupChatRoomGame", new Pair<String, String>("gameType", "3"));
            if (liveGameViewModel != null) {
                String roomId = "";
                if (voiceRoomViewModel != null) {
                    String currentRoomId = voiceRoomViewModel.getHostId();
                    if (currentRoomId != null) {
                        roomId = currentRoomId;
                    }
                }
                startResult = liveGameViewModel.startLudoGame(null, roomId);
            }
            checkResult(v.getContext(), startResult);
        }
    }

    /**
     * Turns the start result into feedback: null shows nothing, false shows the frequency-error
     * toast and true shows nothing.
     */
    private final void checkResult(final Context context, Boolean result) {
        if (result == null) {
            return;
        }
        if (!result) {
            ToastUtil.show(context, R.string.live_game_frequency_error);
        }
    }
}

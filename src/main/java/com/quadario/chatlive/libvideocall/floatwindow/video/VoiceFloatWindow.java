/*
 * Shows an in-call voice floating window with a running call timer, and reopens the full call page
 * when tapped. The constructor inflates the layout, keeps the time label and builds an observer
 * that feeds elapsed seconds into the label. That observer listens to CallManager's callTiming
 * only between attach and detach. Tapping closes the window, then routes to the call page chosen
 * by call direction.
 */
package com.quadario.chatlive.libvideocall.floatwindow.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.quadario.chatlive.videocall.CallManager;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.router.AppRouter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VoiceFloatWindow extends AbstractFloatWindowView {
    private static final String TAG = "VoiceFloatWindow";
    private final Function0<Unit> exitFloatWindow;

    private TextView timeTv;
    private final Observer<Pair<Integer, Boolean>> timingObserver;
    public static final Companion Companion = new Companion();
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public int getCallType() {
        return CallManager.TYPE_VOICE;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public VoiceFloatWindow(Context context, Intent param, Function0<Unit> exitFloatWindow) {
        super(context, param, exitFloatWindow);

        this.exitFloatWindow = exitFloatWindow;
        // Only the Integer half of each timing pair is used, as seconds; the Boolean is ignored.
        timingObserver = it -> VoiceFloatWindow.this.onTiming(it.getFirst());

        // Inflating into this view makes the time TextView a child, so findViewById below can find
        // it.
        View.inflate(context, R.layout.layout_voice_float_window, this);
        timeTv = this.findViewById(R.id.time);

        this.setOnClickListener(o -> VoiceFloatWindow.this.onClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not bound to a lifecycle owner, so the removal in onDetachedFromWindow
        // is the only thing that stops updates to a detached view.
        CallManager.getInstance().callTiming.observeForever(this.timingObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CallManager.getInstance().callTiming.removeObserver(this.timingObserver);
    }

    public final void onClick() {
        AppLogger.log(TAG, "click");
        this.closeFloatWindow();
        // Outgoing calls reopen through openCallPage; other calls reopen with getFreeTime passed
        // along.
        if (this.isOutgoingCall()) {
            AppRouter.openCallPage(
                getFriendId(),
                getFriendName(),
                getFriendIcon(),
                 getFriendGender(),
                 getFriendIsML(),
                true,
                "-1",
                null
            );
        } else {
            AppRouter.openCallPageWithFreeTime(
                 getFriendId(),
                 getFriendName(),
                 getFriendIcon(),
                 getFriendGender(),
                 getFriendIsML(),
                 getFreeTime(),
                0,
                true,
                null
            );
        }
    }

    private final void onTiming(int time) {
        timeTv.setText(formatTime(time));
    }

    // Formats seconds as hh:mm:ss, leaving out the hours while they are zero.
    private final String formatTime(int time) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // Worked example: 3725 gives hours 1, minutes 125/60 = 2, seconds 5, so "01:02:05"; 125
        // gives "02:05". Hours of 100 or more print with three digits.
        int hours = time / 3600;
        String hoursTxt = decimalFormat.format(hours);
        int minutes = time % 3600 / 60;
        String minutesTxt = decimalFormat.format(minutes);
        int seconds = time % 60;
        String secondsTxt = decimalFormat.format(seconds);
        return hoursTxt.equals("00") ? "" + minutesTxt + ':' + secondsTxt : "" + hoursTxt + ':' + minutesTxt + ':' + secondsTxt;
    }

    @Override
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        // A cached view is returned directly; otherwise the id is looked up and stored only when
        // found, so missing ids are searched again on every call.
        if (view == null) {
            View found = this.findViewById(id);
            if (found == null) {
                return null;
            }

            viewCache.put(id, found);
            return found;
        }

        return view;
    }

    @Override
    public void clearCache() {
        // After clearing, every id is looked up again through findViewById.
        viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

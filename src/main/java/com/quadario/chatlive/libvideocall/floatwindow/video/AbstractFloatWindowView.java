/*
 * The base of a call's float window: reads the call's partner and free time from the intent that
 * started FloatWindowsService, and CallManager's state of the call. dismissWindow (also named
 * closeFloatWindow) runs the exit callback, which removes the window and stops the service.
 */
package com.quadario.chatlive.libvideocall.floatwindow.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.quadario.chatlive.videocall.CallManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class AbstractFloatWindowView extends FrameLayout {

    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NICK = "nick";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_ML = "ml";
    public static final String EXTRA_FREE_TIME = "freeTime";

    private final Function0<Unit> exit;
    private final String friendId;
    private final String friendName;
    private final String friendIcon;
    private final String friendGender;
    private final boolean friendIsML;
    private final int freeTime;
    /** The call's state when the window opened (CallManager's STATE_*). */
    protected final int mCurrentStatus;

    public AbstractFloatWindowView(Context context, Intent param, Function0<Unit> exit) {
        super(context);
        this.exit = exit;
        friendId = param.getStringExtra(EXTRA_UID);
        friendName = param.getStringExtra(EXTRA_NICK);
        friendIcon = param.getStringExtra(EXTRA_ICON);
        friendGender = param.getStringExtra(EXTRA_GENDER);
        friendIsML = param.getBooleanExtra(EXTRA_ML, false);
        freeTime = param.getIntExtra(EXTRA_FREE_TIME, 0);
        Integer state = CallManager.getInstance().getCallState().getValue();
        mCurrentStatus = state == null ? CallManager.STATE_IDLE : state;
    }

    public abstract String getLogTag();

    /** CallManager.TYPE_VOICE or TYPE_VIDEO. */
    public abstract int getCallType();

    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    public void clearCache() {
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public String getFriendGender() {
        return friendGender;
    }

    public boolean getFriendIsML() {
        return friendIsML;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public boolean isFreeCall() {
        return CallManager.getInstance().isFreeCall();
    }

    public boolean isOutgoingCall() {
        return CallManager.getInstance().isOutgoingCall();
    }

    public void dismissWindow() {
        exit.invoke();
    }

    public void closeFloatWindow() {
        dismissWindow();
    }
}

/*
 * The engine's event handler for a voice room. Each engine callback becomes a value on the
 * matching LiveData of the RtcEvent it was given. A callback made on the main thread sets the
 * value at once, so observers see events in order; one made on another thread posts it to the
 * main thread. A user going offline also removes their audio state, and a remote mute becomes
 * a mic switch.
 */
package com.quadario.chatlive.base.rtc;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.agora.rtc.IRtcEngineEventHandler;

public class RtcEventDistribute extends IRtcEngineEventHandler {
    private final RtcEvent rtcEvent;

    public RtcEventDistribute(RtcEvent rtcEvent) {
        this.rtcEvent = rtcEvent;
    }

    public LiveData<RtcEvent.SwitchModel> switchModelEvent() {
        return rtcEvent.switchModel;
    }

    public LiveData<RtcEvent.AudioRemovedEvent> audioRemovedEvent() {
        return rtcEvent.audioRemoved;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        dispatch(rtcEvent.joinChannelSuccess, channel);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        dispatch(rtcEvent.rejoinChannelSuccess, channel);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        dispatch(rtcEvent.userJoined, new RtcEvent.UserEvent(uid));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        dispatch(rtcEvent.userOffline, new RtcEvent.UserEvent(uid));
        dispatch(rtcEvent.audioRemoved, new RtcEvent.AudioRemovedEvent(uid));
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        dispatch(rtcEvent.clientRoleChanged, newRole);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        dispatch(rtcEvent.audioVolumeIndication, speakers);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        dispatch(rtcEvent.switchModel, new RtcEvent.SwitchModel(uid, !muted));
    }

    // postValue keeps only the latest value until the main thread runs, so it is used only off
    // the main thread
    private static <T> void dispatch(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}

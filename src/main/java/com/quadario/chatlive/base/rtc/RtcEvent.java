/*
 * The event hub of a voice room's RTC engine. It holds one LiveData per kind of engine event
 * (joined, rejoined, users coming and going, role changes, volume reports, mic switches and
 * removed audio). RtcEventDistribute writes them from the engine's callbacks, and the room's
 * view models observe them. The nested classes are the values those LiveData carry.
 */
package com.quadario.chatlive.base.rtc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.agora.rtc.IRtcEngineEventHandler;

public class RtcEvent {
    final MutableLiveData<String> joinChannelSuccess = new MutableLiveData<>();
    final MutableLiveData<String> rejoinChannelSuccess = new MutableLiveData<>();
    final MutableLiveData<UserEvent> userJoined = new MutableLiveData<>();
    final MutableLiveData<UserEvent> userOffline = new MutableLiveData<>();
    final MutableLiveData<Integer> clientRoleChanged = new MutableLiveData<>();
    final MutableLiveData<IRtcEngineEventHandler.AudioVolumeInfo[]> audioVolumeIndication =
            new MutableLiveData<>();
    final MutableLiveData<SwitchModel> switchModel = new MutableLiveData<>();
    final MutableLiveData<AudioRemovedEvent> audioRemoved = new MutableLiveData<>();

    /**
     * The name of the channel joined.
     */
    public LiveData<String> getJoinChannelSuccess() {
        return joinChannelSuccess;
    }

    /**
     * The name of the channel joined again after a lost connection.
     */
    public LiveData<String> getRejoinChannelSuccess() {
        return rejoinChannelSuccess;
    }

    public LiveData<UserEvent> getUserJoined() {
        return userJoined;
    }

    public LiveData<UserEvent> getUserOffline() {
        return userOffline;
    }

    /**
     * The new role: 1 broadcaster, 2 audience.
     */
    public LiveData<Integer> getClientRoleChanged() {
        return clientRoleChanged;
    }

    /**
     * The speakers of each volume report; uid 0 is the local user.
     */
    public LiveData<IRtcEngineEventHandler.AudioVolumeInfo[]> getAudioVolumeIndication() {
        return audioVolumeIndication;
    }

    /**
     * A user's audio turned on (enable true) or off.
     */
    public static class SwitchModel {
        public final int uid;
        public final boolean enable;

        public SwitchModel(int uid, boolean enable) {
            this.uid = uid;
            this.enable = enable;
        }
    }

    /**
     * A user left the channel, so their audio state no longer applies.
     */
    public static class AudioRemovedEvent {
        public final int uid;

        public AudioRemovedEvent(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A remote user who joined or went offline.
     */
    public static class UserEvent {
        private final int uid;

        public UserEvent(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }
}

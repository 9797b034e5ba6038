/*
 * The lucky turnplate of the room on screen, over VoiceTurnPlateBiz. getRoomFunStatus asks whether
 * a turnplate is open (the reply arrives once on the room fun status LiveData); the host starts one,
 * users join it, the host has the next player put out and closes it. The turnplate as it stands
 * comes from each reply and from the room's IM pushes; a refused action's message arrives once on
 * getError.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.model.turnplate.RoomFunStatusModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateInfo;
import com.quadario.chatlive.biz2.turnplate.VoiceTurnPlateBiz;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.net2.ApiResponse;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libsocket.core.SocketManager;

import java.util.function.Function;

public class LuckyTurnplateViewModel extends ViewModel {

    private static final String TAG = "LuckyTurnplateViewModel";

    private MutableLiveData<RoomFunStatusModel> roomFunStatusLiveData = new LiveEvent<>();
    private final MutableLiveData<TurnPlateInfo> turnplate = new MutableLiveData<>();
    private final LiveEvent<String> error = new LiveEvent<>();
    private final Observer<TurnPlateInfo> pushObserver = turnplate::setValue;
    private String watchedRoom;

    /** Makes sure the room fun status LiveData is there; it replays no earlier reply. */
    public void initLiveData() {
        if (roomFunStatusLiveData == null) {
            roomFunStatusLiveData = new LiveEvent<>();
        }
    }

    public MutableLiveData<RoomFunStatusModel> getRoomFunStatusLiveData() {
        return roomFunStatusLiveData;
    }

    /** The room's turnplate as it stands; null or state close when there is none. */
    public LiveData<TurnPlateInfo> getTurnplate() {
        return turnplate;
    }

    public LiveData<String> getError() {
        return error;
    }

    /** Asks the server what is going on in roomId's room (type "voiceroom"). */
    public void getRoomFunStatus(String roomId, String type) {
        VoiceTurnPlateBiz.INSTANCE.getRoomFunStatus(null, roomId, type, new ResponseCallback<RoomFunStatusModel>() {
            @Override
            public void onSuccess(String reqId, RoomFunStatusModel data) {
                roomFunStatusLiveData.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                RoomFunStatusModel failed = new RoomFunStatusModel();
                failed.errCode = Integer.parseInt(code);
                failed.errMsg = msg;
                roomFunStatusLiveData.setValue(failed);
            }
        });
    }

    /**
     * Shows the turnplate going on in roomId's room and follows it; state is the state the caller
     * was told it has. Nothing shows when the room has none.
     */
    public void initLuckyTurnplate(String roomId, String channelId, String state) {
        AppLogger.log(TAG, "turnplate of room " + roomId + " said to be " + state);
        watch(roomId);
        VoiceTurnPlateBiz.INSTANCE.initTurnPlate(null, roomId, channelId, reply(model -> model.data, false));
    }

    /** The host opens a turnplate in its room; join tells whether the host plays too. */
    public void startTurnplate(String roomId, String channelId, boolean join) {
        watch(roomId);
        VoiceTurnPlateBiz.INSTANCE.startTurnPlate(null, roomId, channelId, join ? "1" : "0", reply(model -> model.data, true));
    }

    public void joinTurnplate() {
        TurnPlateInfo info = turnplate.getValue();
        if (info != null) {
            VoiceTurnPlateBiz.INSTANCE.joinTurnPlate(null, info.id, info.roomid, info.channelid, reply(model -> model.data, true));
        }
    }

    /** The host spins: the server puts one player out. */
    public void eliminateTurnplate() {
        TurnPlateInfo info = turnplate.getValue();
        if (info != null) {
            VoiceTurnPlateBiz.INSTANCE.eliminateTurnPlate(null, info.id, info.roomid, info.channelid, reply(model -> model.data, true));
        }
    }

    public void closeTurnplate() {
        TurnPlateInfo info = turnplate.getValue();
        if (info != null) {
            VoiceTurnPlateBiz.INSTANCE.closeTurnPlate(null, info.id, info.roomid, info.channelid, reply(model -> model.data, true));
        }
    }

    @Override
    protected void onCleared() {
        watch(null);
    }

    /** Follows the turnplate pushes of roomId's room only. */
    private void watch(String roomId) {
        if (watchedRoom != null && !watchedRoom.equals(roomId)) {
            SocketManager.getInstance().getRoom(watchedRoom).voiceRoomEvents.turnplate.removeObserver(pushObserver);
            watchedRoom = null;
        }
        if (roomId != null && watchedRoom == null) {
            watchedRoom = roomId;
            SocketManager.getInstance().getRoom(roomId).voiceRoomEvents.turnplate.observeForever(pushObserver);
        }
    }

    private <T extends ApiResponse> ResponseCallback<T> reply(Function<T, TurnPlateInfo> info, boolean tellFailure) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(String reqId, T data) {
                turnplate.setValue(info.apply(data));
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                AppLogger.log(TAG, "turnplate request " + reqId + " refused: " + code + " " + msg);
                if (tellFailure) {
                    error.setValue(msg);
                }
            }
        };
    }
}

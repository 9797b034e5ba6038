/*
 * Starts a room's games for the signed-in user: the finger game (a draw of stone, scissors or
 * paper) and ludo (a dice throw), sent with GamePlayHelper. The server allows one game per user
 * and room every "game_interval" seconds of the client config; a start while the last one is on
 * its way, or before that time has passed since the server took the last one (or refused one as
 * too frequent), is not sent and answers false. The game played reaches gameMessage, as the room's
 * chat shows it.
 */
package com.quadario.chatlive.live.viewmodel;

import android.os.SystemClock;

import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.game.GamePlayHelper;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;
import com.quadario.chatlive.biz2.model.im.RoomGameMessage;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.remoteconfig.RemoteConfigStore;

import java.util.Random;

public class LiveGameViewModel extends ViewModel {

    public static final String INTERVAL_CONFIG = "game_interval";
    public static final String DEFAULT_INTERVAL = "5";
    public static final int GAME_TOO_FREQUENT = 1003001;

    public final LiveEvent<RoomGameMessage> gameMessage = new LiveEvent<>();

    private final Random random = new Random();
    private boolean sending;
    private long nextStart;

    /** value is the hand to show ("1" to "3"), or null for a random one. */
    public Boolean startFingerGame(String value, String roomId) {
        return start(RoomGameMessage.GAME_TYPE_CAIQUAN, value, 3, roomId);
    }

    /** value is the dice's face ("1" to "6"), or null for a throw. */
    public Boolean startLudoGame(String value, String roomId) {
        return start(RoomGameMessage.GAME_TYPE_SHAIZI, value, 6, roomId);
    }

    private Boolean start(String gameId, String value, int faces, String roomId) {
        if (sending || SystemClock.elapsedRealtime() < nextStart) {
            return false;
        }
        String drawn = value != null ? value : String.valueOf(1 + random.nextInt(faces));
        sending = true;
        GamePlayHelper.instance.gamePlay(null, roomId, gameId, drawn, CallbackHelper.<BooleanStateModel>createCallback(
                (reqId, model) -> {
                    sending = false;
                    nextStart = SystemClock.elapsedRealtime() + interval();
                    gameMessage.setValue(message(gameId, drawn));
                    return null;
                },
                (reqId, code, msg) -> {
                    sending = false;
                    if (String.valueOf(GAME_TOO_FREQUENT).equals(code)) {
                        nextStart = SystemClock.elapsedRealtime() + interval();
                    }
                    return null;
                }));
        return true;
    }

    private static long interval() {
        try {
            return Long.parseLong(RemoteConfigStore.getString(INTERVAL_CONFIG, DEFAULT_INTERVAL)) * 1000L;
        } catch (NumberFormatException e) {
            return Long.parseLong(DEFAULT_INTERVAL) * 1000L;
        }
    }

    private static RoomGameMessage message(String gameId, String value) {
        RoomGameMessage message = new RoomGameMessage();
        message.gameId = gameId;
        message.value = value;
        message.from = new BaseRoomMessage.FromBean();
        message.from.uid = UserManager.getInstance().getUid();
        UserInfo self = UserManager.getInstance().getUserInfo().getValue();
        message.from.nick = self == null ? "" : self.nick;
        return message;
    }
}

/*
 * The IM long link: one TCP connection to the server's IM address that carries pushed room events
 * as JSON lines. connect sends the user's uid, then a reader thread parses each line
 * {"event","room","data"} and posts it on the main looper into the LiveData of that room's events:
 * a room's gifts, texts and game results go to its chat room (getChatRoom, keyed by the room's host
 * uid), the rest to its
 * room events (getRoom); party tasks, pushed to every user, go to livePartyTask; one-to-one call
 * events (no room) go to messageCenter.videoCall. The IM address is the chatlive.im setting; there
 * is no reconnect.
 */
package com.quadario.libsocket.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;
import com.quadario.chatlive.biz2.model.im.RoomGameMessage;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.chatlive.biz2.model.im.RoomTextMessage;
import com.quadario.chatlive.biz2.model.im.broadcastgift.LivePartyTaskModel;
import com.quadario.chatlive.biz2.model.im.pk.RoomTempActionInfo;
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateInfo;
import com.quadario.chatlive.biz2.model.videocall.CallModel;
import com.quadario.chatlive.biz2.model.videocall.TransCallMessageModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomChangeBgModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomNoticeModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomScoreModel;
import com.quadario.chatlive.log.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SocketManager {

    public static final String IM_SETTING = "chatlive.im";
    public static final String DEFAULT_IM = "127.0.0.1:8081";

    private static final String TAG = "SocketManager";
    private static final SocketManager INSTANCE = new SocketManager();
    private static final Gson GSON = new Gson();

    /** The events of one room, keyed by its host uid. */
    public static final class Room {
        public final VoiceRoomEvents voiceRoomEvents = new VoiceRoomEvents();
    }

    /**
     * The chat of one room, keyed by its host uid: the gifts sent in the room, and its messages (the
     * members' texts, RoomTextMessage, and the games played, RoomGameMessage).
     */
    public static final class ChatRoom {
        public final LiveEvent<RoomGift> roomGiftData = new LiveEvent<>();
        public final LiveEvent<BaseRoomMessage> roomMessageData = new LiveEvent<>();
    }

    /** A voice room's pushed events, each delivered on the main thread. */
    public static final class VoiceRoomEvents {
        public final LiveEvent<VoiceRoomUserChangeModel> liveUser = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> controlUser = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> inviteLive = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> inviteLiveResponse = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> liveFinish = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> kickOutRoom = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> userListChange = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> userListRefresh = new LiveEvent<>();
        public final LiveEvent<VoiceRoomUserChangeModel> seatLock = new LiveEvent<>();
        public final LiveEvent<VoiceRoomChangeBgModel> changeBg = new LiveEvent<>();
        public final LiveEvent<VoiceRoomNoticeModel> roomNotice = new LiveEvent<>();
        public final LiveEvent<VoiceRoomScoreModel> voiceRoomScore = new LiveEvent<>();
        public final LiveEvent<TurnPlateInfo> turnplate = new LiveEvent<>();
        /** A live room's wishes with their counts, after the host saves them or a gift counts. */
        public final LiveEvent<RoomTempActionInfo.GiftWish> giftWish = new LiveEvent<>();

        /** The LiveData and model type of a pushed event name, or false for an unknown event. */
        private boolean deliver(String event, JsonElement data, Handler main) {
            switch (event) {
                case "liveUser": return post(liveUser, VoiceRoomUserChangeModel.class, data, main);
                case "controlUser": return post(controlUser, VoiceRoomUserChangeModel.class, data, main);
                case "inviteLive": return post(inviteLive, VoiceRoomUserChangeModel.class, data, main);
                case "inviteLiveResponse": return post(inviteLiveResponse, VoiceRoomUserChangeModel.class, data, main);
                case "liveFinish": return post(liveFinish, VoiceRoomUserChangeModel.class, data, main);
                case "kickOutRoom": return post(kickOutRoom, VoiceRoomUserChangeModel.class, data, main);
                case "userListChange": return post(userListChange, VoiceRoomUserChangeModel.class, data, main);
                case "userListRefresh": return post(userListRefresh, VoiceRoomUserChangeModel.class, data, main);
                case "seatLock": return post(seatLock, VoiceRoomUserChangeModel.class, data, main);
                case "changeBg": return post(changeBg, VoiceRoomChangeBgModel.class, data, main);
                case "roomNotice": return post(roomNotice, VoiceRoomNoticeModel.class, data, main);
                case "voiceRoomScore": return post(voiceRoomScore, VoiceRoomScoreModel.class, data, main);
                case "turnplate": return post(turnplate, TurnPlateInfo.class, data, main);
                case "giftWish": return post(giftWish, RoomTempActionInfo.GiftWish.class, data, main);
                default: return false;
            }
        }

        private static <T> boolean post(LiveEvent<T> target, Class<? extends T> type, JsonElement data, Handler main) {
            T model = data == null || data.isJsonNull() ? GSON.fromJson("{}", type) : GSON.fromJson(data, type);
            main.post(() -> target.setValue(model));
            return true;
        }
    }

    /** Party tasks that hosts start and finish, broadcast to every user. */
    public final LiveEvent<LivePartyTaskModel> livePartyTask = new LiveEvent<>();

    /** The events of one-to-one calls: invites, answers and ends (each a call model), messages and gifts. */
    public static final class VideoCallEvents {
        public final LiveEvent<CallModel> callInvite = new LiveEvent<>();
        public final LiveEvent<CallModel> callAccept = new LiveEvent<>();
        public final LiveEvent<CallModel> callReject = new LiveEvent<>();
        public final LiveEvent<CallModel> callEnd = new LiveEvent<>();
        public final LiveEvent<TransCallMessageModel> transCallMessage = new LiveEvent<>();
        public final LiveEvent<RoomGift> roomGift = new LiveEvent<>();

        private boolean deliver(String event, JsonElement data, Handler main) {
            switch (event) {
                case "callInvite": return VoiceRoomEvents.post(callInvite, CallModel.class, data, main);
                case "callAccept": return VoiceRoomEvents.post(callAccept, CallModel.class, data, main);
                case "callReject": return VoiceRoomEvents.post(callReject, CallModel.class, data, main);
                case "callEnd": return VoiceRoomEvents.post(callEnd, CallModel.class, data, main);
                case "transCallMessage": return VoiceRoomEvents.post(transCallMessage, TransCallMessageModel.class, data, main);
                case "callGift": return VoiceRoomEvents.post(roomGift, RoomGift.class, data, main);
                default: return false;
            }
        }
    }

    /** The events that belong to no room; videoChatInvite: a user's card inviting to a video chat. */
    public static final class MessageCenter {
        public final VideoCallEvents videoCall = new VideoCallEvents();
        public final LiveEvent<HoneyChatModel.Item> videoChatInvite = new LiveEvent<>();
    }

    public final MessageCenter messageCenter = new MessageCenter();

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, ChatRoom> chatRooms = new ConcurrentHashMap<>();
    private Socket socket;

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    /** The room whose host is roomId; made on first use. */
    public Room getRoom(String roomId) {
        return rooms.computeIfAbsent(roomId, id -> new Room());
    }

    /** The chat room of the room whose host is roomId; made on first use. */
    public ChatRoom getChatRoom(String roomId) {
        return chatRooms.computeIfAbsent(roomId, id -> new ChatRoom());
    }

    /** Connects the signed-in user to the IM address of the chatlive.im setting. */
    public void connect() {
        connect(System.getProperty(IM_SETTING, DEFAULT_IM), UserManager.getInstance().getUid());
    }

    /** Closes any previous connection and connects uid to imAddress ("host:port") on a reader thread. */
    public synchronized void connect(String imAddress, String uid) {
        close(socket);
        Socket next = new Socket();
        socket = next;
        Handler main = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(() -> read(next, imAddress, uid, main), "im-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket own, String imAddress, String uid, Handler main) {
        int colon = imAddress.lastIndexOf(':');
        try {
            own.connect(new InetSocketAddress(imAddress.substring(0, colon), Integer.parseInt(imAddress.substring(colon + 1))));
            JsonObject hello = new JsonObject();
            hello.addProperty("uid", uid);
            OutputStream out = own.getOutputStream();
            out.write((GSON.toJson(hello) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(own.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                dispatch(line, main);
            }
            AppLogger.info(TAG, "IM connection of " + uid + " closed by the server");
        } catch (IOException | RuntimeException e) {
            if (!own.isClosed()) {
                AppLogger.error(TAG, "IM connection of " + uid + " to " + imAddress + " failed: " + e);
            }
        } finally {
            close(own);
        }
    }

    private void dispatch(String line, Handler main) {
        try {
            JsonObject push = GSON.fromJson(line, JsonObject.class);
            String event = push.has("event") ? push.get("event").getAsString() : "";
            String room = push.has("room") && !push.get("room").isJsonNull() ? push.get("room").getAsString() : "";
            if (event.equals("videoChatInvite")) {
                VoiceRoomEvents.post(messageCenter.videoChatInvite, HoneyChatModel.Item.class, push.get("data"), main);
            } else if (event.equals("livePartyTask")) {
                VoiceRoomEvents.post(livePartyTask, LivePartyTaskModel.class, push.get("data"), main);
            } else if (!room.isEmpty() && event.equals("roomGift")) {
                VoiceRoomEvents.post(getChatRoom(room).roomGiftData, RoomGift.class, push.get("data"), main);
            } else if (!room.isEmpty() && event.equals("roomMessage")) {
                VoiceRoomEvents.post(getChatRoom(room).roomMessageData, RoomTextMessage.class, push.get("data"), main);
            } else if (!room.isEmpty() && event.equals("roomGame")) {
                VoiceRoomEvents.post(getChatRoom(room).roomMessageData, RoomGameMessage.class, push.get("data"), main);
            } else if (room.isEmpty() && messageCenter.videoCall.deliver(event, push.get("data"), main)) {
                return;
            } else if (room.isEmpty() || !getRoom(room).voiceRoomEvents.deliver(event, push.get("data"), main)) {
                AppLogger.log(TAG, "IM event not handled: " + event + " room " + room);
            }
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "bad IM line: " + line + " (" + e + ")");
        }
    }

    private static void close(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}

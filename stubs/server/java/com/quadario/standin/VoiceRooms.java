/*
 * The stand-in server's voice rooms: one room per host uid, with its members, blacklist, eight mic
 * seats, pending seat invitations, notice and background; the members' messages go to the whole
 * room. It serves the voiceroom/* paths of the
 * app's VoiceRoomService and pushes the room's IM events (after the reply) to the users concerned.
 * The read accessors at the end let tests check the state.
 */
package com.quadario.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class VoiceRooms {

    public static final int ROOM_NOT_LIVE = 1002001;
    public static final int SEAT_LOCKED = 1002002;
    public static final int SEAT_TAKEN = 1002003;
    public static final int ALREADY_SEATED = 1002004;
    public static final int KICKED_OUT = 1002005;
    public static final int NO_FREE_SEAT = 1002006;
    public static final int NOT_HOST = 1002007;
    public static final int NO_INVITATION = 1002008;
    public static final int NOT_SEATED = 1002009;

    public static final int SEATS = 8;

    private static final Gson GSON = new Gson();

    /** One mic seat; its JSON is the app's VoiceRoomMBean. */
    private static final class Seat {
        String uid = "";
        String nick = "";
        String avatar = "";
        String gender = "";
        String age = "";
        String country = "";
        int lock;
        int audio;
        int sort;
        String receive = "";
    }

    private static final class Room {
        final String host;
        String channelId;
        long startTime;
        String playStatus;
        int liveStatus;
        boolean hostOffline;
        JsonObject photo;
        String notice = "";
        String tag = "";
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Seat[] seats = new Seat[SEATS];
        final Map<String, Integer> invitations = new LinkedHashMap<>();
        int income;
        int newFans;

        Room(String host) {
            this.host = host;
        }

        boolean live() {
            return "1".equals(playStatus);
        }

        /** The seat the user sits in, or null. */
        Seat seatOf(String uid) {
            for (Seat seat : seats) {
                if (seat.uid.equals(uid)) {
                    return seat;
                }
            }
            return null;
        }
    }

    private final StandInServer server;
    private final JsonArray backgrounds;
    private final Map<String, Room> rooms = new HashMap<>();
    private int channelCounter;

    VoiceRooms(StandInServer server, JsonArray backgrounds) {
        this.server = server;
        this.backgrounds = backgrounds;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/voiceroom/start", this::start);
        routes.put("/voiceroom/info", this::info);
        routes.put("/voiceroom/hostlivesuccess", this::hostLiveSuccess);
        routes.put("/voiceroom/joinlive", this::joinLive);
        routes.put("/voiceroom/leavelive", this::leaveLive);
        routes.put("/voiceroom/exleave", this::exLeave);
        routes.put("/voiceroom/finish", this::finish);
        routes.put("/voiceroom/applylive", this::applyLive);
        routes.put("/voiceroom/invitelive", this::inviteLive);
        routes.put("/voiceroom/responseinvitelive", this::responseInviteLive);
        routes.put("/voiceroom/controlplace", this::controlPlace);
        routes.put("/voiceroom/locklive", this::lockLive);
        routes.put("/voiceroom/kickout", this::kickOut);
        routes.put("/voiceroom/changebg", this::changeBg);
        routes.put("/voiceroom/notice", this::notice);
        routes.put("/voiceroom/inviteenter", this::inviteEnter);
        routes.put("/voiceroom/message", this::message);
    }

    /** Adds a gift's coins to the host's income in the host's live room and pushes voiceRoomScore to it. */
    synchronized void giftToHost(Request req, String hostId, long coins) {
        Room room = rooms.get(hostId);
        if (room != null && room.live()) {
            room.income += coins;
            JsonObject data = new JsonObject();
            data.addProperty("hostId", room.host);
            data.addProperty("hostScore", String.valueOf(room.income));
            pushToRoom(req, room, "voiceRoomScore", data);
        }
    }

    /** Counts a new follower of the host while the host's room is live. */
    synchronized void followed(String hostId) {
        Room room = rooms.get(hostId);
        if (room != null && room.live()) {
            room.newFans++;
        }
    }

    // ---- routes

    /** Opens the caller's room with the tag given, or restarts it: notice, background and blacklist stay. */
    private synchronized Object start(Request req) {
        JsonObject host = server.user(req.uid);
        Room room = rooms.computeIfAbsent(req.uid, Room::new);
        room.channelId = "vr_" + req.uid + "_" + (++channelCounter);
        room.startTime = System.currentTimeMillis();
        room.playStatus = "1";
        room.liveStatus = 0;
        room.hostOffline = false;
        room.tag = req.param("tag") == null ? "" : req.param("tag");
        if (room.photo == null) {
            room.photo = backgrounds.size() > 0 ? photo(backgrounds.get(0).getAsJsonObject()) : photo(null);
        }
        room.members.clear();
        room.members.add(req.uid);
        room.invitations.clear();
        room.income = 0;
        room.newFans = 0;
        for (int i = 0; i < SEATS; i++) {
            room.seats[i] = new Seat();
            room.seats[i].sort = i + 1;
        }
        sit(room.seats[0], host);

        JsonObject data = new JsonObject();
        data.addProperty("uid", req.uid);
        data.addProperty("channelId", room.channelId);
        data.addProperty("startTime", String.valueOf(room.startTime));
        data.addProperty("personNum", String.valueOf(room.members.size()));
        data.add("photo", room.photo.deepCopy());
        JsonObject uInfo = new JsonObject();
        uInfo.add("avatar", host.get("avatar"));
        uInfo.add("nick", host.get("nick"));
        data.add("uInfo", uInfo);
        return data;
    }

    /** The room of hostid; entering a live room makes the caller a member. */
    private synchronized Object info(Request req) {
        Room room = room(StandInServer.required(req, "hostid"));
        if (room.blacklist.contains(req.uid)) {
            throw new Failure(KICKED_OUT, "kicked out of this room");
        }
        if (room.live()) {
            room.members.add(req.uid);
        }
        JsonObject host = server.user(room.host);
        JsonObject data = new JsonObject();
        data.addProperty("playStatus", room.playStatus);
        data.addProperty("uid", room.host);
        data.add("nick", host.get("nick"));
        data.add("avatar", host.get("avatar"));
        data.add("gender", host.get("gender"));
        data.addProperty("channelId", room.channelId);
        data.addProperty("personNum", String.valueOf(room.members.size()));
        data.add("photo", room.photo.deepCopy());
        data.add("liveUsers", seats(room));
        return data;
    }

    private synchronized Object hostLiveSuccess(Request req) {
        Room room = hostRoom(req);
        checkChannel(room, req);
        room.liveStatus = StandInServer.parseInt(StandInServer.required(req, "status"), 0);
        if (room.liveStatus == 1) {
            room.hostOffline = false;
        }
        return null;
    }

    /** The host reports a user joined the voice channel. */
    private synchronized Object joinLive(Request req) {
        Room room = liveHostRoom(req);
        String uid = server.user(StandInServer.required(req, "uid")).get("uid").getAsString();
        room.members.add(uid);
        return null;
    }

    /**
     * The host reports a user left the voice channel's speakers (hung up, or gone): their seat is
     * freed, and they stay in the room as audience.
     */
    private synchronized Object leaveLive(Request req) {
        Room room = liveHostRoom(req);
        String uid = StandInServer.required(req, "uid");
        if (uid.equals(room.host)) {
            throw new Failure(StandInServer.BAD_REQUEST, "the host does not leave through leavelive");
        }
        room.invitations.remove(uid);
        Seat seat = room.seatOf(uid);
        if (seat != null) {
            clear(seat);
            pushToRoom(req, room, "userListChange", seatsChange(room));
        }
        return null;
    }

    /** Someone in the room reports that the host dropped out of the voice channel. */
    private synchronized Object exLeave(Request req) {
        String channelId = StandInServer.required(req, "channelid");
        for (Room room : rooms.values()) {
            if (channelId.equals(room.channelId)) {
                room.hostOffline = true;
                return null;
            }
        }
        throw new Failure(StandInServer.NOT_FOUND, "no room on channel " + channelId);
    }

    private synchronized Object finish(Request req) {
        Room room = liveHostRoom(req);
        checkChannel(room, req);
        room.playStatus = "0";
        room.invitations.clear();
        JsonObject finished = new JsonObject();
        finished.addProperty("uid", room.host);
        pushToRoom(req, room, "liveFinish", finished);

        JsonObject data = new JsonObject();
        data.addProperty("income", room.income);
        data.addProperty("newFans", room.newFans);
        data.addProperty("duration", (System.currentTimeMillis() - room.startTime) / 1000);
        return data;
    }

    /** The caller takes a seat in uid's room: the one at sort, or the first free open seat. */
    private synchronized Object applyLive(Request req) {
        Room room = room(StandInServer.required(req, "uid"));
        if (room.blacklist.contains(req.uid)) {
            throw new Failure(KICKED_OUT, "kicked out of this room");
        }
        if (!room.live()) {
            throw new Failure(ROOM_NOT_LIVE, "the room is not live");
        }
        if (room.seatOf(req.uid) != null) {
            throw new Failure(ALREADY_SEATED, "already in a seat");
        }
        String sort = req.param("sort");
        Seat seat;
        if (sort == null || sort.isEmpty()) {
            seat = freeSeat(room);
        } else {
            seat = seat(room, sort);
            if (seat.lock == 1) {
                throw new Failure(SEAT_LOCKED, "seat " + seat.sort + " is locked");
            }
            if (!seat.uid.isEmpty()) {
                throw new Failure(SEAT_TAKEN, "seat " + seat.sort + " is taken");
            }
        }
        room.members.add(req.uid);
        room.invitations.remove(req.uid);
        sit(seat, server.user(req.uid));
        pushSeated(req, room, seat);
        return null;
    }

    /** The host invites a member onto a seat; the invitee answers with responseinvitelive. */
    private synchronized Object inviteLive(Request req) {
        Room room = liveHostRoom(req);
        String uid = StandInServer.required(req, "uid");
        Seat seat = seat(room, StandInServer.required(req, "sort"));
        if (!room.members.contains(uid)) {
            throw new Failure(StandInServer.NOT_FOUND, "not in the room: " + uid);
        }
        if (room.seatOf(uid) != null) {
            throw new Failure(ALREADY_SEATED, uid + " is already in a seat");
        }
        room.invitations.put(uid, seat.sort);
        JsonObject host = server.user(room.host);
        JsonObject data = new JsonObject();
        data.addProperty("uid", room.host);
        data.add("nick", host.get("nick"));
        data.addProperty("sort", seat.sort);
        pushToUser(req, uid, room, "inviteLive", data);
        return null;
    }

    /** The invitee answers: on agree they take the invited seat, or the first free open one. */
    private synchronized Object responseInviteLive(Request req) {
        Room room = room(StandInServer.required(req, "rid"));
        String isAgree = StandInServer.required(req, "isagree");
        if (!isAgree.equals("1") && !isAgree.equals("0")) {
            throw new Failure(StandInServer.BAD_REQUEST, "isagree is 1 or 0");
        }
        Integer sort = room.invitations.get(req.uid);
        if (sort == null) {
            throw new Failure(NO_INVITATION, "no seat invitation from " + room.host);
        }
        if (isAgree.equals("1")) {
            if (!room.live()) {
                throw new Failure(ROOM_NOT_LIVE, "the room is not live");
            }
            if (room.seatOf(req.uid) != null) {
                throw new Failure(ALREADY_SEATED, "already in a seat");
            }
            Seat seat = room.seats[sort - 1];
            if (seat.lock == 1 || !seat.uid.isEmpty()) {
                seat = freeSeat(room);
            }
            room.invitations.remove(req.uid);
            sit(seat, server.user(req.uid));
            pushSeated(req, room, seat);
        } else {
            room.invitations.remove(req.uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", req.uid);
        data.addProperty("act", Integer.parseInt(isAgree));
        pushToUser(req, room.host, room, "inviteLiveResponse", data);
        return null;
    }

    /** The host mutes (act 1), unmutes (act 2) or unseats (act 5) a seated user. */
    private synchronized Object controlPlace(Request req) {
        Room room = liveHostRoom(req);
        String uid = StandInServer.required(req, "uid");
        int act = StandInServer.parseInt(StandInServer.required(req, "act"), 0);
        if (act != 1 && act != 2 && act != 5) {
            throw new Failure(StandInServer.BAD_REQUEST, "act is 1, 2 or 5");
        }
        Seat seat = room.seatOf(uid);
        if (seat == null) {
            throw new Failure(NOT_SEATED, uid + " is not in a seat");
        }
        if (act == 5 && uid.equals(room.host)) {
            throw new Failure(StandInServer.BAD_REQUEST, "the host keeps seat 1");
        }
        if (act == 5) {
            clear(seat);
        } else {
            seat.audio = act == 1 ? 0 : 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("act", act);
        pushToUser(req, uid, room, "controlUser", data);
        pushToRoom(req, room, "userListChange", seatsChange(room));
        return null;
    }

    /** The host locks (act 4) or opens (act 3) a free seat. */
    private synchronized Object lockLive(Request req) {
        Room room = liveHostRoom(req);
        int act = StandInServer.parseInt(StandInServer.required(req, "act"), 0);
        if (act != 3 && act != 4) {
            throw new Failure(StandInServer.BAD_REQUEST, "act is 3 (open) or 4 (lock)");
        }
        Seat seat = seat(room, StandInServer.required(req, "sort"));
        if (!seat.uid.isEmpty()) {
            throw new Failure(SEAT_TAKEN, "seat " + seat.sort + " is taken");
        }
        seat.lock = act == 4 ? 1 : 0;
        JsonObject data = seatsChange(room);
        data.addProperty("act", act);
        data.addProperty("sort", seat.sort);
        pushToRoom(req, room, "seatLock", data);
        return null;
    }

    /** The host puts a user out of the room and on its blacklist. */
    private synchronized Object kickOut(Request req) {
        Room room = hostRoom(req);
        String uid = server.user(StandInServer.required(req, "uid")).get("uid").getAsString();
        if (uid.equals(room.host)) {
            throw new Failure(StandInServer.BAD_REQUEST, "cannot kick yourself out");
        }
        room.members.remove(uid);
        room.invitations.remove(uid);
        room.blacklist.add(uid);
        Seat seat = room.seatOf(uid);
        if (seat != null) {
            clear(seat);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        pushToUser(req, uid, room, "kickOutRoom", data);
        if (seat != null) {
            pushToRoom(req, room, "userListChange", seatsChange(room));
        }
        return null;
    }

    /** The host picks one of the seeded backgrounds by its value. */
    private synchronized Object changeBg(Request req) {
        Room room = hostRoom(req);
        String value = StandInServer.required(req, "photo");
        JsonObject background = null;
        for (JsonElement each : backgrounds) {
            if (value.equals(each.getAsJsonObject().get("value").getAsString())) {
                background = each.getAsJsonObject();
            }
        }
        if (background == null) {
            throw new Failure(StandInServer.NOT_FOUND, "no such background: " + value);
        }
        room.photo = photo(background);
        JsonObject data = new JsonObject();
        data.add("imgUrl", room.photo.get("imgurl"));
        data.add("value", room.photo.get("value"));
        pushToRoom(req, room, "changeBg", data);
        return null;
    }

    private synchronized Object notice(Request req) {
        Room room = hostRoom(req);
        String content = req.param("content");
        if (content == null) {
            throw new Failure(StandInServer.BAD_REQUEST, "missing content");
        }
        room.notice = content;
        JsonObject data = new JsonObject();
        data.addProperty("content", content);
        pushToRoom(req, room, "roomNotice", data);
        return null;
    }

    /** The caller invites a user into hostid's live room. */
    private synchronized Object inviteEnter(Request req) {
        String uid = server.user(StandInServer.required(req, "uid")).get("uid").getAsString();
        Room room = room(StandInServer.required(req, "hostid"));
        if (!room.live()) {
            throw new Failure(ROOM_NOT_LIVE, "the room is not live");
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", req.uid);
        data.add("nick", server.user(req.uid).get("nick"));
        data.addProperty("hostId", room.host);
        req.push(uid, ImChannel.line("inviteEnterRoom", "", data));
        return null;
    }

    /** A member of hostid's live room says something: the text goes to every member with its sender. */
    private synchronized Object message(Request req) {
        Room room = room(StandInServer.required(req, "hostid"));
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Failure(StandInServer.BAD_REQUEST, "empty message");
        }
        if (!room.live() || !room.members.contains(req.uid)) {
            throw new Failure(ROOM_NOT_LIVE, "not in this live room");
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", content);
        data.add("from", server.brief(req.uid));
        pushToRoom(req, room, "roomMessage", data);
        return null;
    }

    /** Pushes a room event to every member of hostId's room while it is live. */
    synchronized void pushToLiveRoom(Request req, String hostId, String event, JsonObject data) {
        Room room = rooms.get(hostId);
        if (room != null && room.live()) {
            pushToRoom(req, room, event, data);
        }
    }

    // ---- helpers

    private Room room(String hostId) {
        Room room = rooms.get(hostId);
        if (room == null) {
            throw new Failure(StandInServer.NOT_FOUND, "no voice room of " + hostId);
        }
        return room;
    }

    /** The caller's own room, for host-only calls. */
    private Room hostRoom(Request req) {
        Room room = rooms.get(req.uid);
        if (room == null) {
            throw new Failure(NOT_HOST, "not the host of a voice room");
        }
        return room;
    }

    private Room liveHostRoom(Request req) {
        Room room = hostRoom(req);
        if (!room.live()) {
            throw new Failure(ROOM_NOT_LIVE, "the room is not live");
        }
        return room;
    }

    private static void checkChannel(Room room, Request req) {
        if (!StandInServer.required(req, "channelid").equals(room.channelId)) {
            throw new Failure(StandInServer.BAD_REQUEST, "not the channel of your room");
        }
    }

    private static Seat seat(Room room, String sort) {
        int n = StandInServer.parseInt(sort, 0);
        if (n < 1 || n > SEATS) {
            throw new Failure(StandInServer.BAD_REQUEST, "sort is 1 to " + SEATS);
        }
        return room.seats[n - 1];
    }

    private static Seat freeSeat(Room room) {
        for (Seat seat : room.seats) {
            if (seat.lock == 0 && seat.uid.isEmpty()) {
                return seat;
            }
        }
        throw new Failure(NO_FREE_SEAT, "no free seat");
    }

    private static void sit(Seat seat, JsonObject user) {
        seat.uid = user.get("uid").getAsString();
        seat.nick = user.get("nick").getAsString();
        seat.avatar = user.get("avatar").getAsString();
        seat.gender = user.get("gender").getAsString();
        seat.age = user.has("age") ? user.get("age").getAsString() : "";
        seat.country = user.has("country") ? user.get("country").getAsString() : "";
        seat.audio = 1;
        seat.receive = "";
    }

    private static void clear(Seat seat) {
        seat.uid = "";
        seat.nick = "";
        seat.avatar = "";
        seat.gender = "";
        seat.age = "";
        seat.country = "";
        seat.audio = 0;
        seat.receive = "";
    }

    private static JsonObject photo(JsonObject background) {
        JsonObject photo = new JsonObject();
        photo.addProperty("imgurl", background == null ? "" : background.get("imgurl").getAsString());
        photo.addProperty("value", background == null ? "" : background.get("value").getAsString());
        return photo;
    }

    private static JsonArray seats(Room room) {
        return GSON.toJsonTree(room.seats).getAsJsonArray();
    }

    private static JsonObject seatsChange(Room room) {
        JsonObject data = new JsonObject();
        data.add("liveUsers", seats(room));
        return data;
    }

    private static void pushSeated(Request req, Room room, Seat seat) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", seat.uid);
        data.addProperty("sort", seat.sort);
        pushToRoom(req, room, "liveUser", data);
        pushToRoom(req, room, "userListChange", seatsChange(room));
    }

    private static void pushToRoom(Request req, Room room, String event, JsonObject data) {
        String line = ImChannel.line(event, room.host, data);
        for (String member : room.members) {
            req.push(member, line);
        }
    }

    private static void pushToUser(Request req, String uid, Room room, String event, JsonObject data) {
        req.push(uid, ImChannel.line(event, room.host, data));
    }

    // ---- for the panels' routes (RoomPanels)

    /** The members of hostId's room other than the host, in the order they came in. */
    synchronized List<String> members(String hostId) {
        Room room = room(hostId);
        List<String> members = new ArrayList<>(room.members);
        members.remove(room.host);
        return members;
    }

    /** The blacklist of hostId's room, oldest first; empty when hostId has no room. */
    synchronized List<String> blacklist(String hostId) {
        Room room = rooms.get(hostId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.blacklist);
    }

    /** The host puts uid on the room's blacklist: from then on uid can neither enter nor sit. */
    synchronized void block(String hostId, String uid) {
        Room room = rooms.get(hostId);
        if (room == null) {
            throw new Failure(NOT_HOST, "not the host of a voice room");
        }
        if (uid.equals(room.host)) {
            throw new Failure(StandInServer.BAD_REQUEST, "cannot block yourself");
        }
        room.blacklist.add(uid);
    }

    /** Takes uid off hostId's blacklist; false when uid was not on it. */
    synchronized boolean unblock(String hostId, String uid) {
        Room room = rooms.get(hostId);
        return room != null && room.blacklist.remove(uid);
    }

    // ---- read accessors for tests

    /** The seat (1 to 8) the user sits in in hostId's room, or 0. */
    public synchronized int seatOf(String hostId, String uid) {
        Room room = rooms.get(hostId);
        Seat seat = room == null ? null : room.seatOf(uid);
        return seat == null ? 0 : seat.sort;
    }

    public synchronized boolean isMember(String hostId, String uid) {
        Room room = rooms.get(hostId);
        return room != null && room.members.contains(uid);
    }

    public synchronized boolean isBlacklisted(String hostId, String uid) {
        Room room = rooms.get(hostId);
        return room != null && room.blacklist.contains(uid);
    }

    /** The seat hostId invited the user to and the user has not answered, or null. */
    public synchronized Integer pendingInvitation(String hostId, String uid) {
        Room room = rooms.get(hostId);
        return room == null ? null : room.invitations.get(uid);
    }

    /**
     * A copy of hostId's room, or null: channelId, startTime, playStatus, liveStatus, hostOffline,
     * notice, tag, photo {imgurl, value}, members, liveUsers (the seats), income and newFans.
     */
    public synchronized JsonObject roomState(String hostId) {
        Room room = rooms.get(hostId);
        if (room == null) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("channelId", room.channelId);
        data.addProperty("startTime", room.startTime);
        data.addProperty("playStatus", room.playStatus);
        data.addProperty("liveStatus", room.liveStatus);
        data.addProperty("hostOffline", room.hostOffline);
        data.addProperty("notice", room.notice);
        data.addProperty("tag", room.tag);
        data.add("photo", room.photo.deepCopy());
        data.add("members", GSON.toJsonTree(room.members));
        data.add("liveUsers", seats(room));
        data.addProperty("income", room.income);
        data.addProperty("newFans", room.newFans);
        return data;
    }

    /** The hosts that have a room, live or ended. */
    public synchronized java.util.List<String> hosts() {
        return new java.util.ArrayList<>(rooms.keySet());
    }
}

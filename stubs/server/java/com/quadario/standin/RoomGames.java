/*
 * The stand-in server's room games. The lucky turnplate: the host of a live voice room opens one in
 * the room's channel (taking part or not), the room's members join while it is open, each spin of
 * the host puts one player out at random until one is left (the winner), and the host closes it;
 * every change is pushed to the room's members as "turnplate". room/funstatus tells whether a
 * turnplate is going on and the room's notice. room/gameplay (the finger game and the dice) is
 * limited to one game per user and room every "game_interval" seconds of the client config, and
 * takes only a hand of 1 to 3 or a dice face of 1 to 6; each game played is pushed to the members
 * of the host's live room as "roomGame" (the game, the value and the player).
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public final class RoomGames {

    public static final int GAME_TOO_FREQUENT = 1003001;
    public static final int NO_TURNPLATE = 1003002;
    public static final int TURNPLATE_NOT_OPEN = 1003003;
    public static final int ALREADY_JOINED = 1003004;
    public static final int TOO_FEW_PLAYERS = 1003005;
    public static final int NOT_IN_ROOM = 1003006;
    public static final int TURNPLATE_RUNNING = 1003007;

    private static final String FINGER_GAME = "1";
    private static final String DICE = "2";

    private static final class Turnplate {
        String id;
        String host;
        String channelId;
        String state = "open";
        final List<JsonObject> players = new ArrayList<>();
        JsonObject eliminated;
        int eliminatedIndex = -1;
        JsonObject winner;
    }

    private final StandInServer server;
    private final Random random = new SecureRandom();
    private final Map<String, Turnplate> turnplates = new HashMap<>();
    private final Map<String, Long> lastGames = new HashMap<>();
    private int counter;

    RoomGames(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/turnplate/start", this::start);
        routes.put("/turnplate/init", this::init);
        routes.put("/turnplate/join", this::join);
        routes.put("/turnplate/eliminate", this::eliminate);
        routes.put("/turnplate/close", this::close);
        routes.put("/room/funstatus", this::funStatus);
        Function<Request, Object> gamePlay = routes.get("/room/gameplay");
        routes.put("/room/gameplay", req -> limitGame(req, gamePlay));
    }

    // ---- the finger game and the dice

    private Object limitGame(Request req, Function<Request, Object> gamePlay) {
        String gameId = req.param("gameid");
        int value = StandInServer.parseInt(req.param("value"), 0);
        if ((FINGER_GAME.equals(gameId) && (value < 1 || value > 3)) || (DICE.equals(gameId) && (value < 1 || value > 6))) {
            throw new Failure(StandInServer.BAD_REQUEST, "bad value for game " + gameId + ": " + req.param("value"));
        }
        String key = req.uid + ">" + req.param("hostid");
        long now = System.currentTimeMillis();
        long interval = StandInServer.parseInt(server.config.has("game_interval")
                ? server.config.get("game_interval").getAsString() : null, 0) * 1000L;
        synchronized (lastGames) {
            Long last = lastGames.get(key);
            if (last != null && now - last < interval) {
                throw new Failure(GAME_TOO_FREQUENT, "one game every " + interval / 1000 + " seconds");
            }
            Object reply = gamePlay.apply(req);
            lastGames.put(key, now);
            JsonObject game = new JsonObject();
            game.addProperty("gameId", gameId);
            game.addProperty("value", String.valueOf(value));
            game.add("from", server.brief(req.uid));
            server.voiceRooms().pushToLiveRoom(req, req.param("hostid"), "roomGame", game);
            return reply;
        }
    }

    // ---- the lucky turnplate

    private synchronized Object start(Request req) {
        JsonObject room = liveRoom(req);
        hostOnly(req);
        Turnplate running = turnplates.get(req.uid);
        if (running != null && !running.state.equals("end")) {
            throw new Failure(TURNPLATE_RUNNING, "a turnplate is going on");
        }
        Turnplate turnplate = new Turnplate();
        turnplate.id = "tp" + (++counter);
        turnplate.host = req.uid;
        turnplate.channelId = room.get("channelId").getAsString();
        if ("1".equals(req.param("join"))) {
            turnplate.players.add(server.brief(req.uid));
        }
        turnplates.put(req.uid, turnplate);
        return pushed(req, room, turnplate);
    }

    private synchronized Object init(Request req) {
        liveRoom(req);
        return json(current(req.param("roomid"), null));
    }

    private synchronized Object join(Request req) {
        JsonObject room = liveRoom(req);
        Turnplate turnplate = current(req.param("roomid"), req.param("id"));
        if (!turnplate.state.equals("open")) {
            throw new Failure(TURNPLATE_NOT_OPEN, "the turnplate has begun");
        }
        if (!contains(room.getAsJsonArray("members"), req.uid)) {
            throw new Failure(NOT_IN_ROOM, "not in the room");
        }
        for (JsonObject player : turnplate.players) {
            if (player.get("uid").getAsString().equals(req.uid)) {
                throw new Failure(ALREADY_JOINED, "already in the turnplate");
            }
        }
        turnplate.players.add(server.brief(req.uid));
        turnplate.eliminated = null;
        turnplate.eliminatedIndex = -1;
        return pushed(req, room, turnplate);
    }

    private synchronized Object eliminate(Request req) {
        JsonObject room = liveRoom(req);
        hostOnly(req);
        Turnplate turnplate = current(req.param("roomid"), req.param("id"));
        if (turnplate.state.equals("end") || turnplate.players.size() < 2) {
            throw new Failure(TOO_FEW_PLAYERS, "the turnplate needs two players or more");
        }
        int out = random.nextInt(turnplate.players.size());
        turnplate.state = "playing";
        turnplate.eliminatedIndex = out;
        turnplate.eliminated = turnplate.players.remove(out);
        if (turnplate.players.size() == 1) {
            turnplate.state = "end";
            turnplate.winner = turnplate.players.get(0);
        }
        return pushed(req, room, turnplate);
    }

    private synchronized Object close(Request req) {
        JsonObject room = liveRoom(req);
        hostOnly(req);
        Turnplate turnplate = current(req.param("roomid"), req.param("id"));
        turnplate.state = "close";
        turnplates.remove(turnplate.host);
        return pushed(req, room, turnplate);
    }

    private synchronized Object funStatus(Request req) {
        String host = StandInServer.required(req, "hostid");
        JsonObject room = server.voiceRooms().roomState(host);
        Turnplate turnplate = turnplates.get(host);
        JsonObject zhuanpan = new JsonObject();
        boolean open = turnplate != null && room != null && turnplate.channelId.equals(room.get("channelId").getAsString());
        zhuanpan.addProperty("open", open ? 1 : 0);
        zhuanpan.addProperty("channelid", open ? turnplate.channelId : "");
        JsonObject notice = new JsonObject();
        notice.addProperty("content", room == null ? "" : room.get("notice").getAsString());
        JsonObject data = new JsonObject();
        data.add("zhuanpan", zhuanpan);
        data.add("roomnotice", notice);
        return data;
    }

    /** The live room of the request's roomid, whose channel is its channelid. */
    private JsonObject liveRoom(Request req) {
        JsonObject room = server.voiceRooms().roomState(StandInServer.required(req, "roomid"));
        if (room == null || !"1".equals(room.get("playStatus").getAsString())) {
            throw new Failure(VoiceRooms.ROOM_NOT_LIVE, "the room is not live");
        }
        if (!room.get("channelId").getAsString().equals(req.param("channelid"))) {
            throw new Failure(StandInServer.BAD_REQUEST, "not the room's channel: " + req.param("channelid"));
        }
        return room;
    }

    private static void hostOnly(Request req) {
        if (!req.uid.equals(req.param("roomid"))) {
            throw new Failure(VoiceRooms.NOT_HOST, "only the host can do this");
        }
    }

    /** The host's turnplate; id, when given, must be its id. */
    private Turnplate current(String host, String id) {
        Turnplate turnplate = turnplates.get(host);
        if (turnplate == null || (id != null && !id.equals(turnplate.id))) {
            throw new Failure(NO_TURNPLATE, "no turnplate in this room");
        }
        return turnplate;
    }

    private static boolean contains(JsonArray uids, String uid) {
        for (JsonElement member : uids) {
            if (member.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject json(Turnplate turnplate) {
        JsonObject data = new JsonObject();
        data.addProperty("id", turnplate.id);
        data.addProperty("roomid", turnplate.host);
        data.addProperty("channelid", turnplate.channelId);
        data.addProperty("state", turnplate.state);
        JsonArray players = new JsonArray();
        turnplate.players.forEach(players::add);
        data.add("players", players);
        data.add("eliminated", turnplate.eliminated);
        data.addProperty("eliminatedIndex", turnplate.eliminatedIndex);
        data.add("winner", turnplate.winner);
        return data;
    }

    /** The turnplate's reply, also pushed to the room's members. */
    private static JsonObject pushed(Request req, JsonObject room, Turnplate turnplate) {
        JsonObject data = json(turnplate);
        String line = ImChannel.line("turnplate", turnplate.host, data);
        for (JsonElement member : room.getAsJsonArray("members")) {
            req.push(member.getAsString(), line);
        }
        return data;
    }
}

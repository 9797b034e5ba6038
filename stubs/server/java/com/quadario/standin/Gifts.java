/*
 * The stand-in server's gifts: the catalogue (gift/config) and the gifts a panel offers (gift/list)
 * from the seeded gifts (a gift seeded with a scene is offered only there), and gift/send, which
 * spends price x count of the sender's coins, adds them to the receiver's score (a VIP gift only
 * from a VIP member), answers with the coins left and the gift given and, for a gift in a voice room, pushes roomGift to the room's members
 * (a gift to the room's host also adds to the room's income, pushed as voiceRoomScore).
 * Coins and score are fields of the seeded users, so user/info shows them.
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.Map;
import java.util.function.Function;

public final class Gifts {

    public static final int NOT_ENOUGH_COINS = 1001004;
    public static final int VIP_NEEDED = 1001001;
    public static final int MAX_COUNT = 9999;

    private final StandInServer server;
    private final JsonArray gifts;

    Gifts(StandInServer server, JsonArray gifts) {
        this.server = server;
        this.gifts = gifts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/gift/config", req -> {
            JsonArray catalogue = new JsonArray();
            for (JsonElement seeded : gifts) {
                catalogue.add(item(seeded.getAsJsonObject(), true));
            }
            return catalogue;
        });
        routes.put("/gift/list", req -> {
            JsonArray items = new JsonArray();
            for (JsonElement seeded : gifts) {
                JsonObject gift = seeded.getAsJsonObject();
                if (!gift.has("scene") || gift.get("scene").getAsString().equals(req.param("scene"))) {
                    items.add(item(gift, false));
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        routes.put("/gift/send", this::send);
    }

    /** A seeded gift as the app reads it: id and price, and in the catalogue its details too. */
    private static JsonObject item(JsonObject gift, boolean details) {
        JsonObject item = new JsonObject();
        item.addProperty("id", gift.get("giftid").getAsString());
        item.addProperty("price", gift.get("price").getAsString());
        if (details) {
            item.addProperty("name", gift.get("name").getAsString());
            item.addProperty("icon", gift.has("icon") ? gift.get("icon").getAsString() : "");
            item.addProperty("supergift", gift.has("supergift") ? gift.get("supergift").getAsString() : "0");
            item.addProperty("anim", gift.has("anim") ? gift.get("anim").getAsString() : "");
        }
        return item;
    }

    private Object send(Request req) {
        String giftId = StandInServer.required(req, "giftid");
        JsonObject gift = null;
        for (JsonElement seeded : gifts) {
            if (seeded.getAsJsonObject().get("giftid").getAsString().equals(giftId)) {
                gift = seeded.getAsJsonObject();
            }
        }
        if (gift == null) {
            throw new Failure(StandInServer.NOT_FOUND, "no such gift: " + giftId);
        }
        int count = StandInServer.parseInt(req.param("count"), 0);
        if (count < 1 || count > MAX_COUNT) {
            throw new Failure(StandInServer.BAD_REQUEST, "bad count: " + req.param("count"));
        }
        JsonObject receiver = server.user(StandInServer.required(req, "touid"));
        if (receiver.get("uid").getAsString().equals(req.uid)) {
            throw new Failure(StandInServer.BAD_REQUEST, "cannot send a gift to yourself");
        }
        String room = req.param("room") == null ? "" : req.param("room");
        JsonObject roomState = room.isEmpty() ? null : server.voiceRooms().roomState(room);
        if (!room.isEmpty() && (roomState == null || !"1".equals(roomState.get("playStatus").getAsString()))) {
            throw new Failure(VoiceRooms.ROOM_NOT_LIVE, "the room is not live");
        }
        JsonObject sender = server.user(req.uid);
        if (gift.has("vip") && gift.get("vip").getAsBoolean()
                && (!sender.has("vip") || sender.get("vip").getAsInt() < 1)) {
            throw new Failure(VIP_NEEDED, "this gift is for VIP members");
        }
        long cost = gift.get("price").getAsLong() * count;
        long left;
        synchronized (server.users) {
            long coins = sender.has("coins") ? sender.get("coins").getAsLong() : 0;
            if (coins < cost) {
                throw new Failure(NOT_ENOUGH_COINS, "not enough coins");
            }
            left = coins - cost;
            sender.addProperty("coins", left);
            long score = receiver.has("score") ? receiver.get("score").getAsLong() : 0;
            receiver.addProperty("score", score + cost);
        }
        if (roomState != null) {
            JsonObject from = new JsonObject();
            from.addProperty("uid", req.uid);
            from.addProperty("nick", sender.get("nick").getAsString());
            from.addProperty("avatar", sender.get("avatar").getAsString());
            JsonObject roomGift = new JsonObject();
            roomGift.addProperty("giftid", giftId);
            roomGift.addProperty("count", count);
            roomGift.addProperty("touid", receiver.get("uid").getAsString());
            roomGift.addProperty("tonick", receiver.get("nick").getAsString());
            roomGift.add("from", from);
            String line = ImChannel.line("roomGift", room, roomGift);
            for (JsonElement member : roomState.getAsJsonArray("members")) {
                req.push(member.getAsString(), line);
            }
            if (room.equals(receiver.get("uid").getAsString())) {
                server.voiceRooms().giftToHost(req, room, cost);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("coins", left);
        JsonObject giftRet = new JsonObject();
        giftRet.addProperty("giftId", giftId);
        data.add("giftRet", giftRet);
        return data;
    }
}

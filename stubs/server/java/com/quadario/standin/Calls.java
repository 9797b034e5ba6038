/*
 * The stand-in server's one-to-one calls: call/start opens a call from the caller to the callee
 * (type 1 voice, 2 video) on a new channel, priced from the callee's settings (callPrice coins a
 * minute, freeCallSeconds free; when a host calls a user who has none, the host's own), and pushes callInvite to the callee; call/accept and call/reject
 * answer it and push callAccept or callReject to the caller; call/end ends it and pushes callEnd to
 * the other side. Pushes carry the call as the app reads it, with no room. During an accepted call,
 * call/message sends the caller's text to the other side (transCallMessage), and a gift that one
 * side sends the other outside a room (gift/send) is pushed to its receiver (callGift). call/evaluation lists
 * the seeded rating categories and their tags; call/evaluate takes the caller's rating of a call
 * they were in: one category, at most 3 of its tags, a comment of at most 200 characters.
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class Calls {

    public static final int CALL_OVER = 10410;

    private final StandInServer server;
    private final Map<String, JsonObject> calls = new HashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);
    private final JsonArray evaluation;
    private final List<JsonObject> ratings = new ArrayList<>();

    Calls(StandInServer server) {
        this.server = server;
        evaluation = server.seed.has("hostEvaluation") ? server.seed.getAsJsonArray("hostEvaluation") : new JsonArray();
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/call/start", this::start);
        routes.put("/call/accept", req -> answer(req, "accept", "callAccept"));
        routes.put("/call/reject", req -> answer(req, "reject", "callReject"));
        routes.put("/call/end", this::end);
        routes.put("/call/evaluation", req -> evaluation);
        routes.put("/call/evaluate", this::evaluate);
        routes.put("/call/message", this::message);
        Function<Request, Object> send = routes.get("/gift/send");
        routes.put("/gift/send", req -> sendInCall(send, req));
    }

    private Object message(Request req) {
        JsonObject call = call(req);
        String partner = partner(call, req.uid);
        if (partner == null || !"accept".equals(state(call.get("channelId").getAsString()))) {
            throw new Failure(CALL_OVER, "you are not in this call");
        }
        JsonObject message = new JsonObject();
        message.add("from", server.brief(req.uid));
        message.addProperty("nickName", server.user(req.uid).get("nick").getAsString());
        message.addProperty("text", StandInServer.required(req, "text"));
        req.push(partner, ImChannel.line("transCallMessage", "", message));
        return null;
    }

    /** A gift sent outside a room goes as a call gift to a receiver in an accepted call with the sender. */
    private Object sendInCall(Function<Request, Object> send, Request req) {
        Object reply = send.apply(req);
        String to = req.param("touid");
        boolean inCall = false;
        synchronized (calls) {
            for (JsonObject call : calls.values()) {
                inCall |= "accept".equals(call.get("state").getAsString()) && to.equals(partner(call, req.uid));
            }
        }
        if (inCall && (req.param("room") == null || req.param("room").isEmpty())) {
            JsonObject gift = new JsonObject();
            gift.addProperty("giftid", req.param("giftid"));
            gift.addProperty("count", StandInServer.parseInt(req.param("count"), 0));
            gift.addProperty("touid", to);
            gift.addProperty("tonick", server.user(to).get("nick").getAsString());
            gift.add("from", server.brief(req.uid));
            req.push(to, ImChannel.line("callGift", "", gift));
        }
        return reply;
    }

    /** The other side of the call from uid; null when uid is not in it. */
    private static String partner(JsonObject call, String uid) {
        String caller = call.get("uid").getAsString();
        String callee = call.get("touid").getAsString();
        return uid.equals(caller) ? callee : uid.equals(callee) ? caller : null;
    }

    private Object start(Request req) {
        JsonObject callee = server.user(StandInServer.required(req, "touid"));
        JsonObject caller = server.user(req.uid);
        if (callee.get("uid").getAsString().equals(req.uid)) {
            throw new Failure(StandInServer.BAD_REQUEST, "cannot call yourself");
        }
        int type = StandInServer.parseInt(req.param("type"), 0);
        if (type != 1 && type != 2) {
            throw new Failure(StandInServer.BAD_REQUEST, "bad call type: " + req.param("type"));
        }
        JsonObject call = new JsonObject();
        call.addProperty("channelId", "call" + next.getAndIncrement());
        call.addProperty("type", type);
        call.addProperty("uid", req.uid);
        call.addProperty("nick", caller.get("nick").getAsString());
        call.addProperty("avatar", caller.get("avatar").getAsString());
        call.addProperty("gender", caller.get("gender").getAsString());
        call.addProperty("touid", callee.get("uid").getAsString());
        JsonObject host = callee.has("callPrice") ? callee : caller;
        call.addProperty("price", host.has("callPrice") ? host.get("callPrice").getAsInt() : 0);
        call.addProperty("freeTime", host.has("freeCallSeconds") ? host.get("freeCallSeconds").getAsInt() : 0);
        call.addProperty("state", "calling");
        synchronized (calls) {
            calls.put(call.get("channelId").getAsString(), call);
        }
        req.push(callee.get("uid").getAsString(), ImChannel.line("callInvite", "", call));
        return call;
    }

    private Object answer(Request req, String state, String event) {
        JsonObject call = call(req);
        synchronized (calls) {
            if (!req.uid.equals(call.get("touid").getAsString()) || !"calling".equals(call.get("state").getAsString())) {
                throw new Failure(CALL_OVER, "the call is not ringing for you");
            }
            call.addProperty("state", state);
        }
        req.push(call.get("uid").getAsString(), ImChannel.line(event, "", call));
        return call;
    }

    private Object end(Request req) {
        JsonObject call = call(req);
        String caller = call.get("uid").getAsString();
        String callee = call.get("touid").getAsString();
        if (!req.uid.equals(caller) && !req.uid.equals(callee)) {
            throw new Failure(StandInServer.BAD_REQUEST, "not your call");
        }
        synchronized (calls) {
            call.addProperty("state", "ended");
        }
        req.push(req.uid.equals(caller) ? callee : caller, ImChannel.line("callEnd", "", call));
        return call;
    }

    private Object evaluate(Request req) {
        JsonObject call = call(req);
        if (!req.uid.equals(call.get("uid").getAsString()) && !req.uid.equals(call.get("touid").getAsString())) {
            throw new Failure(StandInServer.BAD_REQUEST, "not your call");
        }
        JsonObject category = null;
        for (JsonElement item : evaluation) {
            if (item.getAsJsonObject().get("id").getAsString().equals(req.param("type"))) {
                category = item.getAsJsonObject();
            }
        }
        if (category == null) {
            throw new Failure(StandInServer.BAD_REQUEST, "no such category: " + req.param("type"));
        }
        String ids = req.param("ids") == null ? "" : req.param("ids");
        String[] tags = ids.isEmpty() ? new String[0] : ids.split(",");
        if (tags.length > 3) {
            throw new Failure(StandInServer.BAD_REQUEST, "at most 3 tags");
        }
        for (String tag : tags) {
            boolean known = false;
            for (JsonElement option : category.getAsJsonArray("options")) {
                known |= option.getAsJsonObject().get("id").getAsString().equals(tag);
            }
            if (!known) {
                throw new Failure(StandInServer.BAD_REQUEST, "no such tag: " + tag);
            }
        }
        String comment = req.param("comment") == null ? "" : req.param("comment");
        if (comment.length() > 200) {
            throw new Failure(StandInServer.BAD_REQUEST, "comment longer than 200");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("uid", req.uid);
        rating.addProperty("channelId", req.param("channelId"));
        rating.addProperty("type", category.get("id").getAsInt());
        rating.addProperty("ids", ids);
        rating.addProperty("comment", comment);
        synchronized (ratings) {
            ratings.add(rating);
        }
        return true;
    }

    /** The ratings taken so far, oldest first. */
    public List<JsonObject> ratings() {
        synchronized (ratings) {
            return new ArrayList<>(ratings);
        }
    }

    private JsonObject call(Request req) {
        String channelId = StandInServer.required(req, "channelId");
        synchronized (calls) {
            JsonObject call = calls.get(channelId);
            if (call == null) {
                throw new Failure(StandInServer.NOT_FOUND, "no such call: " + channelId);
            }
            return call;
        }
    }

    /** The call's state: calling, accept, reject or ended; null for an unknown channel. */
    public String state(String channelId) {
        synchronized (calls) {
            JsonObject call = calls.get(channelId);
            return call == null ? null : call.get("state").getAsString();
        }
    }
}

/*
 * The stand-in server's tasks. task/sign/info answers the caller's daily sign-in state (days in a
 * row and whether today is signed, seeded under signIns; a user not there has none) with the
 * week's rewards (signRewards), for either sign-in page. task/list answers the tasks of a type
 * ("1" daily, "2" the others, seeded under tasks with their progress), each with its state for the
 * caller: 0 under way, 1 done and its award waiting, 2 award received. task/award grants a done
 * task's award once: its coin rewards go to the caller's coins.
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class Tasks {

    public static final int AWARD_RECEIVED = 10601;

    private final StandInServer server;
    private final JsonObject seed;
    private final Set<String> received = new HashSet<>();

    Tasks(StandInServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/task/sign/info", this::signInfo);
        routes.put("/task/list", this::list);
        routes.put("/task/award", this::award);
    }

    private Object signInfo(Request req) {
        JsonObject signIns = seed.getAsJsonObject("signIns");
        JsonObject state = signIns.has(req.uid) ? signIns.getAsJsonObject(req.uid) : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("signDays", state.has("days") ? state.get("days").getAsInt() : 0);
        data.addProperty("signedToday", state.has("today") && state.get("today").getAsBoolean());
        data.add("rewards", seed.getAsJsonArray("signRewards"));
        return data;
    }

    private synchronized Object list(Request req) {
        String type = StandInServer.required(req, "type");
        JsonArray items = new JsonArray();
        for (JsonElement seeded : tasks(type)) {
            JsonObject task = seeded.getAsJsonObject().deepCopy();
            task.addProperty("type", type);
            task.addProperty("status", received.contains(req.uid + "|" + type + "|" + task.get("id").getAsString()) ? 2
                    : done(task) ? 1 : 0);
            items.add(task);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    private synchronized Object award(Request req) {
        String type = StandInServer.required(req, "type");
        String id = StandInServer.required(req, "id");
        JsonObject task = null;
        for (JsonElement seeded : tasks(type)) {
            if (seeded.getAsJsonObject().get("id").getAsString().equals(id)) {
                task = seeded.getAsJsonObject();
            }
        }
        if (task == null) {
            throw new Failure(StandInServer.NOT_FOUND, "no such task: " + id);
        }
        if (!done(task)) {
            throw new Failure(StandInServer.BAD_REQUEST, "task not done yet");
        }
        if (!received.add(req.uid + "|" + type + "|" + id)) {
            throw new Failure(AWARD_RECEIVED, "award already received");
        }
        JsonObject user = server.user(req.uid);
        long coins;
        synchronized (server.users) {
            coins = user.has("coins") ? user.get("coins").getAsLong() : 0;
            for (JsonElement reward : task.getAsJsonArray("rewards")) {
                if ("coin".equals(reward.getAsJsonObject().get("type").getAsString())) {
                    coins += reward.getAsJsonObject().get("num").getAsLong();
                }
            }
            user.addProperty("coins", coins);
        }
        JsonObject data = new JsonObject();
        data.addProperty("coins", coins);
        return data;
    }

    private JsonArray tasks(String type) {
        JsonObject tasks = seed.getAsJsonObject("tasks");
        return tasks.has(type) ? tasks.getAsJsonArray(type) : new JsonArray();
    }

    private static boolean done(JsonObject task) {
        return task.get("progress").getAsInt() >= task.get("target").getAsInt();
    }
}

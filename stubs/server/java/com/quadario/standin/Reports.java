/*
 * The stand-in server's reports: user/report records who reported what (id, type "0" a user or
 * another for content, the reason tag, isremove, source) in the order they came. A reported user
 * must exist.
 */
package com.quadario.standin;

import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Reports {

    private final StandInServer server;
    private final List<JsonObject> reports = new ArrayList<>();

    Reports(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/user/report", this::report);
    }

    /** The reports made so far, oldest first. */
    public synchronized List<JsonObject> all() {
        return new ArrayList<>(reports);
    }

    private Object report(Request req) {
        String id = StandInServer.required(req, "id");
        String type = StandInServer.required(req, "type");
        if ("0".equals(type)) {
            server.user(id);
        }
        JsonObject report = new JsonObject();
        report.addProperty("reporter", req.uid);
        report.addProperty("id", id);
        report.addProperty("type", type);
        report.addProperty("tag", StandInServer.required(req, "tag"));
        report.addProperty("isremove", req.param("isremove"));
        report.addProperty("source", req.param("source"));
        synchronized (this) {
            reports.add(report);
        }
        return null;
    }
}

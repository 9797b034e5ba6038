/*
 * The stand-in server's recharge and VIP: the caller's coin balance (pay/balance), the coin tiers
 * on sale (pay/goods) and every product the store sells, tiers and first-recharge offer
 * (config/goods, read by the billing stand-in), the first-recharge offer, made while the user has
 * never recharged (pay/firstrecharge), the check of a paid store purchase, which credits the
 * product's coins once per purchase token and records it (pay/verify), the caller's recharge
 * records, newest first (pay/records), and the VIP page's data: the caller's VIP type, grade cards,
 * prices and privileges (vip/info). Only a purchase the store reports paid reaches pay/verify; the
 * billing stand-in reports none paid outside tests.
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class Payments {

    public static final int USED_PURCHASE = 1060501;

    private final StandInServer server;
    private final JsonArray goods;
    private final JsonObject firstRecharge;
    private final JsonObject vip;
    private final Set<String> usedTokens = new HashSet<>();
    private final List<JsonObject> records = new ArrayList<>();

    Payments(StandInServer server, JsonObject seed) {
        this.server = server;
        goods = seed.has("goods") ? seed.getAsJsonArray("goods") : new JsonArray();
        firstRecharge = seed.has("firstRecharge") ? seed.getAsJsonObject("firstRecharge") : null;
        vip = seed.has("vip") ? seed.getAsJsonObject("vip") : new JsonObject();
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/pay/balance", req -> {
            JsonObject data = new JsonObject();
            synchronized (server.users) {
                data.addProperty("balance", coins(server.user(req.uid)));
            }
            return data;
        });
        routes.put("/pay/goods", req -> goods);
        routes.put("/config/goods", req -> {
            JsonArray all = goods.deepCopy();
            if (firstRecharge != null) {
                all.add(firstRecharge);
            }
            return all;
        });
        routes.put("/pay/firstrecharge", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", firstRecharge != null && !hasRecharged(req.uid));
            if (firstRecharge != null) {
                JsonObject offer = new JsonObject();
                offer.addProperty("goods_id", firstRecharge.get("goods_id").getAsString());
                data.add("goods", offer);
            }
            return data;
        });
        routes.put("/pay/verify", this::verify);
        routes.put("/pay/records", req -> {
            JsonArray mine = new JsonArray();
            synchronized (records) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    if (records.get(i).get("uid").getAsString().equals(req.uid)) {
                        mine.add(records.get(i));
                    }
                }
            }
            return mine;
        });
        routes.put("/vip/info", req -> {
            JsonObject data = vip.deepCopy();
            JsonObject user = server.user(req.uid);
            data.addProperty("type", user.has("vip") ? user.get("vip").getAsInt() : 0);
            return data;
        });
    }

    private Object verify(Request req) {
        String goodsId = StandInServer.required(req, "goodsid");
        String token = StandInServer.required(req, "token");
        JsonObject product = null;
        for (JsonElement item : goods) {
            if (item.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                product = item.getAsJsonObject();
            }
        }
        if (firstRecharge != null && firstRecharge.get("goods_id").getAsString().equals(goodsId)) {
            if (hasRecharged(req.uid)) {
                throw new Failure(StandInServer.BAD_REQUEST, "the first-recharge offer is for a first recharge only");
            }
            product = firstRecharge;
        }
        if (product == null) {
            throw new Failure(StandInServer.NOT_FOUND, "no such goods: " + goodsId);
        }
        long credited = product.get("coins").getAsLong() + (product.has("give") ? product.get("give").getAsLong() : 0);
        JsonObject user = server.user(req.uid);
        long left;
        synchronized (records) {
            if (!usedTokens.add(token)) {
                throw new Failure(USED_PURCHASE, "purchase already credited");
            }
            synchronized (server.users) {
                left = coins(user) + credited;
                user.addProperty("coins", left);
            }
            JsonObject record = new JsonObject();
            record.addProperty("uid", req.uid);
            record.addProperty("goods_id", goodsId);
            record.addProperty("coins", credited);
            record.addProperty("time", System.currentTimeMillis());
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("coins", left);
        return data;
    }

    private boolean hasRecharged(String uid) {
        synchronized (records) {
            for (JsonObject record : records) {
                if (record.get("uid").getAsString().equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long coins(JsonObject user) {
        return user.has("coins") ? user.get("coins").getAsLong() : 0;
    }
}

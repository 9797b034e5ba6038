/*
 * The stand-in server's app releases: config/update answers the seeded latest release (release
 * .version) with the url of its apk, and download/chatlive-<version>.apk serves that apk's body: a
 * small zip (about 48 KB) made for the version, so a download has a few steps of progress. Other
 * download names answer 404.
 */
package com.quadario.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.quadario.standin.StandInServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Upgrades {

    private static final long RELEASE_TIME = 1_700_000_000_000L;

    private final StandInServer server;
    private final String version;
    private final AtomicInteger checks = new AtomicInteger();

    Upgrades(StandInServer server, JsonObject seed) {
        this.server = server;
        this.version = seed.getAsJsonObject("release").get("version").getAsString();
    }

    void register(Map<String, Function<Request, Object>> routes, HttpServer http) {
        routes.put("/config/update", req -> {
            checks.incrementAndGet();
            JsonObject android = new JsonObject();
            android.addProperty("version", version);
            android.addProperty("url", server.url() + "download/" + apkName());
            JsonObject data = new JsonObject();
            data.add("android", android);
            return data;
        });
        http.createContext("/download/", this::download);
    }

    /** How many times the app has asked for the latest release. */
    public int checks() {
        return checks.get();
    }

    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(entry("AndroidManifest.xml"));
            zip.write(("<manifest versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(entry("classes.dex"));
            byte[] code = new byte[48 * 1024];
            new Random(version.hashCode()).nextBytes(code);
            zip.write(code);
        }
        return bytes.toByteArray();
    }

    /** An entry with a fixed time, so that every download of a version has the same bytes. */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(RELEASE_TIME);
        return entry;
    }

    private String apkName() {
        return "chatlive-" + version + ".apk";
    }

    private void download(HttpExchange exchange) throws IOException {
        boolean found = exchange.getRequestURI().getPath().equals("/download/" + apkName());
        byte[] body = found ? apk() : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}

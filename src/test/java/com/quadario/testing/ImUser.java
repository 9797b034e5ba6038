/*
 * Test support: a second user's IM connection to the stand-in server, read line by line as their
 * app would, keeping the pushed events.
 */
package com.quadario.testing;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadario.standin.StandInServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Being AutoCloseable lets a test close the socket with try-with-resources, which also ends the
 * reader thread.
 */
public class ImUser implements AutoCloseable {

    /**
     * A copy-on-write list lets the reader thread add events while got iterates over them on the
     * test thread.
     */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final Socket socket;

    public ImUser(StandInServer server, String uid) throws Exception {
        // The registration count is read before connecting, so the constructor can wait for this
        // connection's own registration.
        int before = server.imRegistrations(uid);
        String address = server.imAddress();
        // imAddress has the form host:port, so it is split at the last colon.
        socket = new Socket(address.substring(0, address.lastIndexOf(':')),
                Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        // The first line sent is newline-terminated JSON naming the uid.
        socket.getOutputStream().write(("{\"uid\":\"" + uid + "\"}\n").getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // Each pushed line is parsed on its own as one JSON object.
                    events.add(new Gson().fromJson(line, JsonObject.class));
                }
            } catch (Exception closed) {
                // the test closed the connection
            }
        });
        // As a daemon, the reader cannot keep the JVM alive if a test never closes the connection.
        reader.setDaemon(true);
        reader.start();
        // Returning only after the server counts the registration means events pushed afterward
        // are not missed.
        StandIn.await(() -> server.imRegistrations(uid) > before);
    }

    /** The data of the pushed events of this name, oldest first. */
    public List<JsonObject> got(String event) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject each : events) {
            if (event.equals(each.get("event").getAsString())) {
                data.add(each.getAsJsonObject("data"));
            }
        }
        return data;
    }

    @Override
    public void close() throws Exception {
        // Closing the socket makes the reader's readLine throw, and that ends its thread.
        socket.close();
    }
}

/*
 * The stand-in server's IM push channel: a TCP socket on 127.0.0.1 that speaks JSON lines. A client
 * connects and sends one line {"uid":"10001"}; from then on the server writes it event lines
 * {"event":"<name>","room":"<host uid or empty>","data":{...}}. Each uid keeps one connection: a
 * new one replaces (and closes) the old.
 */
package com.quadario.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ImChannel {

    private static final Gson GSON = new Gson();

    /** One client's socket and its writer; writes are serialized on the connection. */
    private static final class Connection {
        final Socket socket;
        final Writer out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private final ServerSocket server;
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, Integer> registrations = new HashMap<>();

    ImChannel(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** One push line: the event's name, its room (a host uid, or "" when none) and its data. */
    static String line(String event, String room, JsonElement data) {
        JsonObject line = new JsonObject();
        line.addProperty("event", event);
        line.addProperty("room", room == null ? "" : room);
        line.add("data", data);
        return GSON.toJson(line);
    }

    String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** How many times the user has connected so far. */
    int registrations(String uid) {
        synchronized (connections) {
            return registrations.getOrDefault(uid, 0);
        }
    }

    boolean connected(String uid) {
        synchronized (connections) {
            return connections.containsKey(uid);
        }
    }

    /** Writes the line to the user's connection; a user without one misses it. */
    void send(String uid, String line) {
        Connection connection;
        synchronized (connections) {
            connection = connections.get(uid);
        }
        if (connection == null) {
            return;
        }
        synchronized (connection) {
            try {
                connection.out.write(line);
                connection.out.write('\n');
                connection.out.flush();
            } catch (IOException e) {
                drop(uid, connection);
            }
        }
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        List<Connection> open;
        synchronized (connections) {
            open = new ArrayList<>(connections.values());
            connections.clear();
        }
        open.forEach(Connection::close);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "im-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // the server socket was closed by stop()
            }
        }
    }

    /** Reads the uid line, registers the connection, then waits for the client to hang up. */
    private void serve(Socket socket) {
        String uid = null;
        Connection connection = null;
        try {
            connection = new Connection(socket);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            JsonObject hello = GSON.fromJson(in.readLine(), JsonObject.class);
            if (hello == null || !hello.has("uid")) {
                return;
            }
            uid = hello.get("uid").getAsString();
            Connection old;
            synchronized (connections) {
                old = connections.put(uid, connection);
                registrations.merge(uid, 1, Integer::sum);
            }
            if (old != null) {
                old.close();
            }
            while (in.readLine() != null) {
                // clients send nothing after the uid line; reading only notices the hang-up
            }
        } catch (IOException | RuntimeException e) {
            // a broken or malformed client: drop it
        } finally {
            if (connection != null) {
                drop(uid, connection);
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already gone
                }
            }
        }
    }

    private void drop(String uid, Connection connection) {
        if (uid != null) {
            synchronized (connections) {
                connections.remove(uid, connection);
            }
        }
        connection.close();
    }
}

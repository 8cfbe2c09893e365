// Stand-in for the Firebase Realtime Database client (not served): reads and writes the replacement
// server's JSON tree over HTTP at {api.origin}/firebase/{path}.json, calls listeners on the main thread,
// and keeps listening by reading again after each write and on a short poll.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Handler main = new Handler(Looper.getMainLooper());
    final List<Query.Listening> listening = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "firebase-database");
        thread.setDaemon(true);
        return thread;
    });
    private boolean polling;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** One request to the server; throws when there is no server or it answers an error. */
    JsonElement request(String method, String path, String body) throws IOException {
        // The server comes from the api.origin system property rather than the database URL of the
        // app's Firebase setup.
        String origin = System.getProperty("api.origin");
        if (origin == null || origin.isEmpty()) {
            throw new IOException("No database server: api.origin is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(origin + "/firebase/" + path + ".json").openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(method + " " + path + ": HTTP " + connection.getResponseCode());
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /**
     * A failed write is only logged and dropped; the real client fires listeners with the change
     * at once and retries later.
     */
    void write(String method, String path, String body) {
        worker.execute(() -> {
            try {
                request(method, path, body);
            } catch (IOException e) {
                Log.w("FirebaseDatabase", e.getMessage());
            }
            readAll();
        });
    }

    synchronized void listen(Query.Listening listener) {
        listening.add(listener);
        worker.execute(listener::read);
        if (!polling) {
            polling = true;
            worker.scheduleWithFixedDelay(this::readAll, 2, 2, TimeUnit.SECONDS);
        }
    }

    private void readAll() {
        for (Query.Listening listener : listening) {
            listener.read();
        }
    }
}

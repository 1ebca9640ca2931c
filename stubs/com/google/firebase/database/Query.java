/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): reads a path of the
 * tree and, like the real client, calls each listener later on the main thread, never inside the
 * call that registers it. ".info/connected" answers true.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class Query {

    private final String path;
    /** Listeners taken off before their value came; they hear nothing. */
    private final Set<ValueEventListener> removed = new HashSet<>();

    Query(String path) {
        this.path = path;
    }

    public void keepSynced(boolean keepSynced) {
        // every read goes to the file, so there is nothing to keep in step
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** The file sends no change notices, so the listener hears the value once. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        removed.add(listener);
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (removed.contains(listener)) {
                    return;
                }
                DataSnapshot snapshot;
                try {
                    snapshot = read();
                } catch (Exception e) {
                    Log.w("FirebaseDatabase", "cannot read " + path, e);
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot read() throws Exception {
        if (path.equals(".info/connected")) {
            return new DataSnapshot("connected", true);
        }
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        Object node = file == null ? new JSONObject()
                : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        String key = null;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                key = segment;
                node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
            }
        }
        return new DataSnapshot(key, node);
    }
}

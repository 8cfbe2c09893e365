// Stand-in for Firebase Realtime Database's Query: reads a node, optionally its last children up to a key.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final int limit;
    private final String endKey;

    Query(FirebaseDatabase db, String path, int limit, String endKey) {
        this.db = db;
        this.path = path;
        this.limit = limit;
        this.endKey = endKey;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Zero here means no limit; the real query throws for any limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, limit, endKey);
    }

    public Query endAt(String value, String key) {
        // The value is ignored and the key alone bounds the result; the real query ends at the
        // value and uses the key only for ties.
        return new Query(db, path, limit, key);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(new Listening(listener, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(new Listening(listener, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(new Listening(listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        remove(listener);
    }

    private void remove(Object listener) {
        for (Listening l : db.listening) {
            if (l.listener == listener && l.query().path.equals(path)) {
                l.active = false;
                db.listening.remove(l);
            }
        }
    }

    /** The node at this path (".info/connected": whether the server answers), limited as asked. */
    private JsonElement read() throws IOException {
        if (path.equals(".info/connected")) {
            db.request("GET", "", null);
            return new JsonPrimitive(true);
        }
        JsonElement node = db.request("GET", path, null);
        if ((limit == 0 && endKey == null) || !node.isJsonObject()) {
            return node;
        }
        // Keys sort as plain strings, so "10" precedes "9"; the real client puts integer-like keys
        // first in numeric order.
        NavigableMap<String, JsonElement> children = new TreeMap<>(node.getAsJsonObject().asMap());
        if (endKey != null) {
            children = children.headMap(endKey, true);
        }
        JsonObject result = new JsonObject();
        int skip = limit == 0 ? 0 : children.size() - limit;
        for (Map.Entry<String, JsonElement> child : children.entrySet()) {
            if (skip-- <= 0) {
                result.add(child.getKey(), child.getValue());
            }
        }
        return result;
    }

    private static Map<String, JsonElement> children(JsonElement node) {
        Map<String, JsonElement> children = new LinkedHashMap<>();
        if (node != null && node.isJsonObject()) {
            children.putAll(node.getAsJsonObject().asMap());
        } else if (node != null && node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                children.put(String.valueOf(i), node.getAsJsonArray().get(i));
            }
        }
        return children;
    }

    /** A listener on this query: read on the worker thread, called on the main thread. */
    final class Listening {
        final Object listener;
        private final boolean once;
        volatile boolean active = true;
        private boolean read;
        private JsonElement last;

        Listening(Object listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        Query query() {
            return Query.this;
        }

        void read() {
            JsonElement value;
            try {
                value = Query.this.read();
            } catch (IOException e) {
                // A network failure cancels the listener here; the real client keeps it through
                // being offline.
                db.listening.remove(this);
                db.main.post(() -> cancelled(new DatabaseError(DatabaseError.DISCONNECTED, e.getMessage())));
                return;
            }
            if (once) {
                db.listening.remove(this);
            } else if (read && Objects.equals(value, last)) {
                return;
            }
            JsonElement before = last;
            last = value;
            read = true;
            db.main.post(() -> deliver(before, value));
        }

        private void cancelled(DatabaseError error) {
            if (!active) return;
            active = false;
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onCancelled(error);
            } else {
                ((ChildEventListener) listener).onCancelled(error);
            }
        }

        private void deliver(JsonElement before, JsonElement value) {
            if (!active) return;
            if (once) active = false;
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(new DataSnapshot(getKey(), value));
                return;
            }
            ChildEventListener children = (ChildEventListener) listener;
            Map<String, JsonElement> old = children(before);
            String previous = null;
            // onChildMoved is never called here, though the real client calls it when a child's
            // place in the order changes.
            for (Map.Entry<String, JsonElement> child : children(value).entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                JsonElement was = old.remove(child.getKey());
                if (was == null) {
                    children.onChildAdded(snapshot, previous);
                } else if (!was.equals(child.getValue())) {
                    children.onChildChanged(snapshot, previous);
                }
                previous = child.getKey();
            }
            for (Map.Entry<String, JsonElement> gone : old.entrySet()) {
                children.onChildRemoved(new DataSnapshot(gone.getKey(), gone.getValue()));
            }
        }
    }
}

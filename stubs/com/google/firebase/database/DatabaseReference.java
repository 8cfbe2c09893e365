// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the server's JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference extends Query {
    private static long pushCount;

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path.replaceAll("^/+|/+$", ""), 0, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new key, ordered by time like Firebase's push ids. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            return child("-" + Long.toString(System.currentTimeMillis(), 36) + "-" + (++pushCount));
        }
    }

    public void setValue(Object value) {
        db.write("PUT", path, new Gson().toJson(value));
    }

    public void removeValue() {
        db.write("DELETE", path, null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }
}

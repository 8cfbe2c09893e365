/*
 * Contract for a client that writes and updates data at paths given as lists of segments, with
 * optional completion callbacks. Server-side events come back through ConnectionListener.
 */
package net.rallafen;

import java.util.List;
import java.util.Map;

public interface RealtimeClient {

    /**
     * Receives data updates with a merge flag and tag, connection changes, reconnects, server
     * info, and child changes with their query specs.
     */
    public interface ConnectionListener {

        void onDataUpdate(List<String> path, Object message, boolean isMerge, Long tag);

        void onConnectionChange(boolean connected);

        void onReconnect();

        void onServerInfo(Map<String, Object> update);

        void onChildrenChanged(List<String> pathPieces, List<QuerySpec> specs, Long tag);

        void onDisconnect();

    }

    void put(List<String> pathPieces, Object data, String hash, MessageCallback callback);

    void updateChildrenWithHash(List<String> pathPieces, Map<String, Object> update, HashSource previousHash, Long version, MessageCallback callback);

    void updateChildren(List<String> pathPieces, Map<String, Object> update);

    void disconnect();

    void set(List<String> pathPieces, Object data, MessageCallback callback);

    void setAuthToken(String token);

    void update(List<String> pathPieces, Map<String, Object> objectMap, MessageCallback messageCallback);

    /**
     * unlisten takes the path as one String, unlike the other methods here, which take a list of
     * segments.
     */
    void unlisten(String path);

    void setOnDisconnect(List<String> pathPieces, Object put, MessageCallback messageCallback);
}

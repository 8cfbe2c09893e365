// Replacement server routes: the Firebase Realtime Database REST shape over data/firebase.json.
// GET reads a node (null when absent); PUT sets it, PATCH merges children, POST adds a child under a
// generated key and answers {"name": key}, DELETE removes it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

class FirebaseRoutes {

    private static final String NODE = "/firebase/(.*?)/?\\.json";
    private static long pushCount;

    static void register(ReplacementServer server) throws IOException {
        server.route("GET", NODE, call -> ok(node(server, call.group(1))));
        server.route("PUT", NODE, call -> ok(put(server, call.group(1), call.body)));
        server.route("DELETE", NODE, call -> ok(put(server, call.group(1), null)));
        server.route("PATCH", NODE, call -> {
            for (Map.Entry<String, JsonElement> child : call.body.getAsJsonObject().entrySet()) {
                put(server, call.group(1) + "/" + child.getKey(), child.getValue());
            }
            return ok(node(server, call.group(1)));
        });
        server.route("POST", NODE, call -> {
            // like Firebase's push ids: ordered by time, unique within the tree
            String key = "-" + Long.toString(System.currentTimeMillis(), 36) + "-" + (++pushCount);
            put(server, call.group(1) + "/" + key, call.body);
            JsonObject name = new JsonObject();
            name.addProperty("name", key);
            return ok(name);
        });
    }

    private static ReplacementServer.Reply ok(JsonElement json) {
        return ReplacementServer.reply(200, json == null ? JsonNull.INSTANCE : json);
    }

    private static JsonElement node(ReplacementServer server, String path) throws IOException {
        JsonElement node = server.data("firebase");
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node != null && node.isJsonArray() && key.matches("\\d+")) {
                int index = Integer.parseInt(key);
                node = index < node.getAsJsonArray().size() ? node.getAsJsonArray().get(index) : null;
            } else if (node != null && node.isJsonObject()) {
                node = node.getAsJsonObject().get(key);
            } else {
                return null;
            }
        }
        return node;
    }

    /** Sets (or with null removes) the node at path, making the parents it needs. */
    private static JsonElement put(ReplacementServer server, String path, JsonElement value) throws IOException {
        JsonObject parent = server.data("firebase").getAsJsonObject();
        String[] keys = path.replaceAll("^/+|/+$", "").split("/+");
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], value);
        }
        return value;
    }
}

// Replacement server routes: the Firebase Realtime Database REST shape over data/firebase.json.
// GET reads a node (null when absent); PUT sets it, PATCH merges children, POST adds a child under a
// generated key and answers {"name": key}, DELETE removes it. A chat message posted to the media API lands in "messages".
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
        server.route("POST", "/media/api/v1/chat", call -> {
            // a chat-room message from the signed-in member, stored under its request token in "messages"
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "sign in first");
            }
            JsonObject profile = new JsonObject();
            profile.add("uid", user.get("identityId"));
            profile.add("avatar", user.getAsJsonObject("user").get("avatar"));
            profile.add("name", user.getAsJsonObject("user").get("name"));
            profile.add("isVip", user.getAsJsonObject("user").get("isVip"));
            JsonObject message = new JsonObject();
            message.add("profile", profile);
            message.add("text", call.body.getAsJsonObject().get("message"));
            message.addProperty("time", System.currentTimeMillis() / 1000);
            message.add("token", call.body.getAsJsonObject().get("token"));
            message.addProperty("type", "user");
            put(server, "messages/" + call.body.getAsJsonObject().get("token").getAsString(), message);
            return ReplacementServer.envelope(200, "statusCode", "items", new JsonObject(), "OK");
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
    static JsonElement put(ReplacementServer server, String path, JsonElement value) throws IOException {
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

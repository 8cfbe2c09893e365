// Replacement server routes: the signed-in member's watch-list groups and followed news tags
// (/member-always-right). Each member starts from data/portfolio.json; adds, removals, reorders, new groups,
// renames and tag changes are kept on the member's record for later reads; a cancelled in-web notice turns off in the
// Firebase tree. No live token: 401.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

class PortfolioRoutes {

    private static final String BASE = "/member-always-right/api/v1";

    interface Change {
        void apply(JsonObject groups, ReplacementServer.Call call);
    }

    static void register(ReplacementServer server) {
        server.route("GET", BASE + "/portfolios", call -> groups(server, call, (g, c) -> { }));
        server.route("POST", BASE + "/portfolios", call -> groups(server, call, (groups, c) -> {
            JsonObject body = c.body.getAsJsonObject();
            for (JsonElement id : body.getAsJsonArray("data")) {
                add(groups, body.get("group").getAsString(), id.getAsString(), body.get("product_type").getAsString());
            }
        }));
        server.route("POST", BASE + "/portfolios/([^/]+)", call -> groups(server, call, (groups, c) -> {
            JsonObject body = c.body.getAsJsonObject();
            for (JsonElement group : body.getAsJsonArray("groups")) {
                add(groups, group.getAsString(), c.group(1), body.get("product_type").getAsString());
            }
        }));
        server.route("PATCH", BASE + "/portfolios", call -> groups(server, call, (groups, c) -> {
            // the group's new list, in order: [{id, type}]
            JsonObject body = c.body.getAsJsonObject();
            JsonArray data = group(groups, body.get("group").getAsString()).getAsJsonArray("data");
            JsonArray old = data.deepCopy();
            data.asList().clear();
            for (JsonElement item : body.getAsJsonArray("data")) {
                String id = item.getAsJsonObject().get("id").getAsString();
                add(groups, body.get("group").getAsString(), id, item.getAsJsonObject().get("type").getAsString());
                keepAlerts(old, data.get(data.size() - 1).getAsJsonObject());
            }
        }));
        server.route("PATCH", BASE + "/portfolios/([^/]+)", call -> groups(server, call, (groups, c) -> {
            // the group's items of one product type in their new order, after the items of the other types
            JsonObject body = c.body.getAsJsonObject();
            JsonArray data = group(groups, body.get("group").getAsString()).getAsJsonArray("data");
            JsonArray old = data.deepCopy();
            data.asList().removeIf(item -> item.getAsJsonObject().get("product_type").getAsString().equals(c.group(1)));
            for (JsonElement id : body.getAsJsonArray("data")) {
                add(groups, body.get("group").getAsString(), id.getAsString(), c.group(1));
                keepAlerts(old, data.get(data.size() - 1).getAsJsonObject());
            }
        }));
        server.route("DELETE", BASE + "/portfolios", call -> groups(server, call, (groups, c) ->
                remove(groups, c.query("group"), c.query("product_id"))));
        server.route("DELETE", BASE + "/portfolios/([^/]+)", call -> groups(server, call, (groups, c) -> {
            for (String group : c.query("groups").split(",")) {
                remove(groups, group, c.group(1));
            }
        }));
        server.route("POST", BASE + "/portfolios/groups/(\\d+)/create", call -> named(server, call, true));
        server.route("PATCH", BASE + "/portfolios/groups/(\\d+)/name", call -> named(server, call, false));

        server.route("GET", BASE + "/news/tags", call -> tags(server, call, null));
        server.route("POST", BASE + "/news/tag", call -> {
            // a new tag past the member's level limit (the subscription summary's news_tags) is refused
            JsonObject user = MemberRoutes.signedIn(server, call);
            JsonElement tag = call.body.getAsJsonObject().get("tag");
            if (user != null && !state(server, user).getAsJsonArray("tags").contains(tag) && state(server, user).getAsJsonArray("tags").size()
                    >= user.getAsJsonObject("fenmevia").getAsJsonObject("summary").getAsJsonObject("news_tags").get("value").getAsInt()) {
                return ReplacementServer.envelope(403, "status_code", "items", null, "news tag limit reached");
            }
            return tags(server, call, tags -> {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            });
        });
        server.route("DELETE", BASE + "/news/tags/([^/]+)", call -> tags(server, call, tags -> {
            List<String> gone = Arrays.asList(call.group(1).split(","));
            tags.asList().removeIf(tag -> gone.contains(tag.getAsString()));
        }));
        server.route("GET", BASE + "/news/tags/([^/]+)/tracked", call -> {
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "status_code", "items", null, "sign in first");
            }
            JsonObject tracked = new JsonObject();
            tracked.addProperty("isTracked", state(server, user).getAsJsonArray("tags").contains(new JsonPrimitive(call.group(1))));
            return ReplacementServer.envelope(200, "status_code", "items", tracked, "OK");
        });
        server.route("PUT", BASE + "/notification/in-web/cancel", call -> {
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "status_code", "items", null, "sign in first");
            }
            // the member's notice of that broadcast type goes off where the app listens to it, in the Firebase tree
            FirebaseRoutes.put(server, "in-web-notify/" + user.get("identityId").getAsString() + "/"
                    + call.body.getAsJsonObject().get("broadcast_type").getAsString(), new JsonPrimitive(false));
            return ReplacementServer.envelope(200, "status_code", "items", new JsonObject(), "OK");
        });
    }

    /** The member's own copy of the starting groups and tags, made on first use. */
    private static JsonObject state(ReplacementServer server, JsonObject user) throws IOException {
        if (!user.has("portfolio")) {
            user.add("portfolio", server.data("portfolio").deepCopy());
        }
        return user.getAsJsonObject("portfolio");
    }

    /** Applies the change to the member's groups, then answers the groups (only product_type/group, when asked). */
    private static ReplacementServer.Reply groups(ReplacementServer server, ReplacementServer.Call call, Change change) throws IOException {
        JsonObject user = MemberRoutes.signedIn(server, call);
        if (user == null) {
            return ReplacementServer.envelope(401, "status_code", "items", null, "sign in first");
        }
        JsonObject groups = state(server, user).getAsJsonObject("groups");
        change.apply(groups, call);
        String type = call.query("product_type");
        if ("1".equals(call.query("response_filter_by_type")) && call.body != null && call.body.getAsJsonObject().has("product_type")) {
            type = call.body.getAsJsonObject().get("product_type").getAsString();
        }
        JsonObject answer = new JsonObject();
        for (String id : groups.keySet()) {
            if (call.query("group") != null && !call.query("group").equals(id) && "GET".equals(call.method)) {
                continue;
            }
            JsonObject group = groups.getAsJsonObject(id).deepCopy();
            if (type != null) {
                String only = type;
                group.getAsJsonArray("data").asList().removeIf(item -> !item.getAsJsonObject().get("product_type").getAsString().equals(only));
            }
            answer.add(id, group);
        }
        return ReplacementServer.envelope(200, "status_code", "items", answer, "OK");
    }

    private static JsonObject group(JsonObject groups, String id) {
        if (!groups.has(id)) {
            JsonObject group = new JsonObject();
            group.addProperty("name", "");
            group.add("data", new JsonArray());
            groups.add(id, group);
        }
        return groups.getAsJsonObject(id);
    }

    private static void add(JsonObject groups, String groupId, String productId, String type) {
        JsonArray data = group(groups, groupId).getAsJsonArray("data");
        for (JsonElement item : data) {
            if (item.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                return;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("product_id", productId);
        item.addProperty("product_type", type);
        item.addProperty("group", Integer.parseInt(groupId));
        item.addProperty("sort", data.size());
        item.add("price_alerts", new JsonArray());
        data.add(item);
    }

    private static void keepAlerts(JsonArray old, JsonObject item) {
        for (JsonElement was : old) {
            if (was.getAsJsonObject().get("product_id").equals(item.get("product_id"))) {
                item.add("price_alerts", was.getAsJsonObject().get("price_alerts"));
            }
        }
    }

    private static void remove(JsonObject groups, String groupId, String productId) {
        JsonArray data = group(groups, groupId).getAsJsonArray("data");
        data.asList().removeIf(item -> item.getAsJsonObject().get("product_id").getAsString().equals(productId));
        for (int i = 0; i < data.size(); i++) {
            data.get(i).getAsJsonObject().addProperty("sort", i);
        }
    }

    /** Creates (create, up to the member's limit) or renames a group; the answer is the group. */
    private static ReplacementServer.Reply named(ReplacementServer server, ReplacementServer.Call call, boolean create) throws IOException {
        JsonObject user = MemberRoutes.signedIn(server, call);
        if (user == null) {
            return ReplacementServer.envelope(401, "status_code", "items", null, "sign in first");
        }
        JsonObject groups = state(server, user).getAsJsonObject("groups");
        if (create == groups.has(call.group(1))) {
            return ReplacementServer.envelope(create ? 409 : 404, "status_code", "items", null, "group " + call.group(1));
        }
        // a new group past the member's level limit (the subscription summary's portfolio_groups) is refused
        if (create && groups.size() >= user.getAsJsonObject("fenmevia").getAsJsonObject("summary").getAsJsonObject("portfolio_groups").get("value").getAsInt()) {
            return ReplacementServer.envelope(403, "status_code", "items", null, "portfolio group limit reached");
        }
        JsonObject group = group(groups, call.group(1));
        group.add("name", call.body.getAsJsonObject().get("name"));
        return ReplacementServer.envelope(200, "status_code", "items", group, "OK");
    }

    interface TagChange {
        void apply(JsonArray tags);
    }

    private static ReplacementServer.Reply tags(ReplacementServer server, ReplacementServer.Call call, TagChange change) throws IOException {
        JsonObject user = MemberRoutes.signedIn(server, call);
        if (user == null) {
            return ReplacementServer.envelope(401, "status_code", "items", null, "sign in first");
        }
        JsonArray tags = state(server, user).getAsJsonArray("tags");
        if (change != null) {
            change.apply(tags);
        }
        JsonObject answer = new JsonObject();
        answer.add("tags", tags);
        return ReplacementServer.envelope(200, "status_code", "items", answer, "OK");
    }
}

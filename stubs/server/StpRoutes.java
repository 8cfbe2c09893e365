// Replacement server routes: the social feed (/ho_api/1/stp, data/stp.json). Posts are listed newest first
// (popular: most liked first) and paged by cursor (the index of the next post); each is sent with its author's
// profile, its reply and like counts and whether the caller (?session=) likes it. Posts, replies, likes,
// follows and reports are kept; a reply or like on a member's post notifies that member.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.Instant;
import java.util.Comparator;
import java.util.function.Predicate;

class StpRoutes {

    private static final String BASE = "/ho_api/1/stp";

    static void register(ReplacementServer server) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> p.get("publishAt").getAsString()).reversed();
        server.route("GET", BASE + "/posts/latest", call -> list(server, call, p -> !p.has("parent"), newest));
        server.route("GET", BASE + "/posts/popular", call -> list(server, call, p -> !p.has("parent"),
                Comparator.comparing((JsonObject p) -> p.getAsJsonArray("likedBy").size()).reversed().thenComparing(newest)));
        server.route("GET", BASE + "/products/([^/]+)/posts", call ->
                list(server, call, p -> p.has("symbolId") && p.get("symbolId").getAsString().equals(call.group(1)), newest));
        // the tag as the app sends it, with its #
        server.route("GET", BASE + "/hashtag/([^/]+)/posts", call ->
                list(server, call, p -> p.get("content").getAsString().contains(call.group(1)), newest));
        server.route("GET", BASE + "/member/([^/]+)/posts", call ->
                list(server, call, p -> p.get("author").getAsString().equals(call.group(1)) && !p.has("parent"), newest));
        server.route("GET", BASE + "/(\\d+)/posts", call -> {
            // replies, oldest first unless order=desc, each with the first page of its own replies
            Comparator<JsonObject> order = "desc".equals(call.query("order")) ? newest : newest.reversed();
            ReplacementServer.Reply reply = list(server, call, p -> p.has("parent") && p.get("parent").getAsString().equals(call.group(1)), order);
            for (JsonElement r : ((JsonObject) reply.json).getAsJsonArray("items")) {
                JsonArray replies = new JsonArray();
                for (JsonElement p : posts(server)) {
                    if (p.getAsJsonObject().has("parent") && p.getAsJsonObject().get("parent").equals(r.getAsJsonObject().get("uuid"))) {
                        replies.add(view(server, p.getAsJsonObject(), me(server, call)));
                    }
                }
                r.getAsJsonObject().add("comment", page(null, replies).json);
            }
            return reply;
        });
        server.route("GET", BASE + "/post/(\\d+)", call -> {
            JsonObject post = find(server, call.group(1));
            if (post == null) {
                return ReplacementServer.envelope(404, "statusCode", "items", null, "no post " + call.group(1));
            }
            JsonObject answer = view(server, post, me(server, call));
            answer.add("comment", list(server, call, p -> p.has("parent") && p.get("parent").equals(post.get("uuid")), newest.reversed()).json);
            return ReplacementServer.envelope(200, "statusCode", "items", answer, "OK");
        });
        server.route("POST", BASE + "/post", call -> {
            // a reply to the post named by uuid; with no uuid, a post of its own
            if (!call.body.getAsJsonObject().has("uuid")) {
                return add(server, call, post -> { });
            }
            JsonObject parent = find(server, call.body.getAsJsonObject().get("uuid").getAsString());
            if (parent == null) {
                return ReplacementServer.envelope(404, "statusCode", "items", null, "no post to reply to");
            }
            return add(server, call, post -> post.add("parent", parent.get("uuid")));
        });
        server.route("POST", BASE + "/products/([^/]+)/post", call ->
                add(server, call, post -> post.addProperty("symbolId", call.group(1))));
        server.route("DELETE", BASE + "/post/(\\d+)", call -> {
            String me = me(server, call);
            JsonObject post = find(server, call.group(1));
            if (me == null || post == null || !post.get("author").getAsString().equals(me)) {
                return ReplacementServer.envelope(me == null ? 401 : 403, "statusCode", "items", null, "not your post");
            }
            posts(server).remove(post);
            return ReplacementServer.envelope(200, "statusCode", "items", new JsonObject(), "OK");
        });
        server.route("POST", BASE + "/like/(\\d+)", call -> like(server, call, true));
        server.route("DELETE", BASE + "/like/(\\d+)", call -> like(server, call, false));
        server.route("POST", BASE + "/follow/([^/]+)", call -> follow(server, call, true));
        server.route("DELETE", BASE + "/follow/([^/]+)", call -> follow(server, call, false));
        server.route("GET", BASE + "/me/following/([^/]+)", call -> {
            String me = me(server, call);
            if (me == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "not signed in");
            }
            JsonObject status = new JsonObject();
            status.addProperty("cognitoId", call.group(1));
            status.addProperty("follow", follows(server, me, call.group(1)) ? 1 : 0);
            return ReplacementServer.envelope(200, "statusCode", "items", status, "OK");
        });
        server.route("GET", BASE + "/member/([^/]+)/profile", call -> {
            JsonObject member = member(server, call.group(1));
            return member == null ? ReplacementServer.envelope(404, "statusCode", "items", null, "no member " + call.group(1))
                    : ReplacementServer.envelope(200, "statusCode", "items", member, "OK");
        });
        server.route("GET", BASE + "/member/([^/]+)/reaction", call -> {
            String id = call.group(1);
            int posts = 0;
            for (JsonElement p : posts(server)) {
                if (p.getAsJsonObject().get("author").getAsString().equals(id) && !p.getAsJsonObject().has("parent")) {
                    posts++;
                }
            }
            int followers = 0;
            int following = 0;
            for (JsonElement f : stp(server).getAsJsonArray("follows")) {
                followers += f.getAsJsonObject().get("to").getAsString().equals(id) ? 1 : 0;
                following += f.getAsJsonObject().get("from").getAsString().equals(id) ? 1 : 0;
            }
            JsonObject reaction = new JsonObject();
            reaction.addProperty("post", posts);
            reaction.addProperty("follower", followers);
            reaction.addProperty("following", following);
            return ReplacementServer.envelope(200, "statusCode", "items", reaction, "OK");
        });
        server.route("GET", BASE + "/products/([^/]+)/reaction", call -> {
            int posts = 0;
            int likes = 0;
            for (JsonElement p : posts(server)) {
                JsonObject post = p.getAsJsonObject();
                if (post.has("symbolId") && post.get("symbolId").getAsString().equals(call.group(1))) {
                    posts++;
                    likes += post.getAsJsonArray("likedBy").size();
                }
            }
            JsonObject reaction = new JsonObject();
            reaction.addProperty("reply", posts);
            reaction.addProperty("like", likes);
            return ReplacementServer.envelope(200, "statusCode", "items", reaction, "OK");
        });
        server.route("POST", BASE + "/report/(\\d+)", call -> {
            String me = me(server, call);
            if (me == null || find(server, call.group(1)) == null) {
                return ReplacementServer.envelope(me == null ? 401 : 404, "statusCode", "items", null, "cannot report");
            }
            JsonObject report = new JsonObject();
            report.addProperty("post", Long.parseLong(call.group(1)));
            report.addProperty("by", me);
            report.add("type", call.body.getAsJsonObject().get("type"));
            stp(server).getAsJsonArray("reports").add(report);
            return ReplacementServer.envelope(200, "statusCode", "items", new JsonObject(), "OK");
        });
        server.route("GET", BASE + "/me/notifications", call -> {
            String me = me(server, call);
            if (me == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "not signed in");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement n : stp(server).getAsJsonArray("notifications")) {
                if (n.getAsJsonObject().get("to").getAsString().equals(me)) {
                    mine.asList().add(0, n);
                }
            }
            return page(call, mine);
        });
    }

    private static JsonObject stp(ReplacementServer server) throws IOException {
        return server.data("stp").getAsJsonObject();
    }

    private static JsonArray posts(ReplacementServer server) throws IOException {
        return stp(server).getAsJsonArray("posts");
    }

    private static JsonObject find(ReplacementServer server, String uuid) throws IOException {
        for (JsonElement p : posts(server)) {
            if (p.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The cognito id of the member whose hao session the request names, else null. */
    private static String me(ReplacementServer server, ReplacementServer.Call call) throws IOException {
        for (JsonElement user : server.data("member").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject().getAsJsonObject("user");
            if (call.query("session") != null && !call.query("session").isEmpty() && u.has("hao_session_id")
                    && u.get("hao_session_id").getAsString().equals(call.query("session"))) {
                return u.get("identityId").getAsString();
            }
        }
        return null;
    }

    /** The member's social profile; a signed-up user without one gets a plain one from the name, with no avatar pictures. */
    private static JsonObject member(ReplacementServer server, String cognitoId) throws IOException {
        for (JsonElement m : stp(server).getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("cognitoId").getAsString().equals(cognitoId)) {
                return m.getAsJsonObject();
            }
        }
        for (JsonElement user : server.data("member").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject().getAsJsonObject("user");
            if (u.get("identityId").getAsString().equals(cognitoId)) {
                JsonObject m = new JsonObject();
                m.addProperty("cognitoId", cognitoId);
                m.add("name", u.get("nickname").getAsString().isEmpty() ? u.get("email") : u.get("nickname"));
                m.addProperty("kol", false);
                m.addProperty("title", "");
                m.add("avatar", JsonParser.parseString("{\"xs\": \"\", \"m\": \"\"}"));
                stp(server).getAsJsonArray("members").add(m);
                return m;
            }
        }
        return null;
    }

    private static boolean follows(ReplacementServer server, String from, String to) throws IOException {
        for (JsonElement f : stp(server).getAsJsonArray("follows")) {
            if (f.getAsJsonObject().get("from").getAsString().equals(from) && f.getAsJsonObject().get("to").getAsString().equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** A post as the app reads it: author profile, counts, and whether the caller likes it. */
    private static JsonObject view(ReplacementServer server, JsonObject post, String me) throws IOException {
        JsonObject view = post.deepCopy();
        JsonArray likedBy = (JsonArray) view.remove("likedBy");
        view.add("from", member(server, view.remove("author").getAsString()));
        int replies = 0;
        for (JsonElement p : posts(server)) {
            replies += p.getAsJsonObject().has("parent") && p.getAsJsonObject().get("parent").equals(post.get("uuid")) ? 1 : 0;
        }
        JsonObject reaction = new JsonObject();
        reaction.addProperty("reply", replies);
        reaction.addProperty("like", likedBy.size());
        view.add("reaction", reaction);
        view.addProperty("memberLike", me != null && likedBy.contains(new JsonPrimitive(me)) ? 1 : 0);
        view.add("updateAt", view.get("publishAt"));
        return view;
    }

    private static ReplacementServer.Reply list(ReplacementServer server, ReplacementServer.Call call,
                                                Predicate<JsonObject> filter, Comparator<JsonObject> order) throws IOException {
        String me = me(server, call);
        JsonArray list = new JsonArray();
        posts(server).asList().stream().map(JsonElement::getAsJsonObject).filter(filter).sorted(order).forEach(p -> list.add(p));
        JsonArray views = new JsonArray();
        for (JsonElement p : list) {
            views.add(view(server, p.getAsJsonObject(), me));
        }
        return page(call, views);
    }

    /** A cursor page (no call: the first): items from the cursor's index, meta.cursor with count and the next index (null at the end). */
    private static ReplacementServer.Reply page(ReplacementServer.Call call, JsonArray all) {
        int from = call == null || call.query("cursor") == null || call.query("cursor").isEmpty() ? 0 : Integer.parseInt(call.query("cursor"));
        int limit = call == null || call.query("limit") == null ? 10 : Integer.parseInt(call.query("limit"));
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) {
            items.add(all.get(i));
        }
        JsonObject cursor = new JsonObject();
        cursor.addProperty("count", all.size());
        cursor.addProperty("current", String.valueOf(from));
        cursor.addProperty("next", from + limit < all.size() ? String.valueOf(from + limit) : null);
        cursor.addProperty("prev", from == 0 ? "" : String.valueOf(Math.max(0, from - limit)));
        JsonObject meta = new JsonObject();
        meta.add("cursor", cursor);
        ReplacementServer.Reply reply = ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
        ((JsonObject) reply.json).add("meta", meta);
        return reply;
    }

    interface Fill {
        void apply(JsonObject post);
    }

    private static ReplacementServer.Reply add(ReplacementServer server, ReplacementServer.Call call, Fill fill) throws IOException {
        String me = me(server, call);
        String content = call.body.getAsJsonObject().get("content").getAsString();
        if (me == null || content.trim().isEmpty()) {
            return ReplacementServer.envelope(me == null ? 401 : 400, "statusCode", "items", null, me == null ? "not signed in" : "empty post");
        }
        JsonArray posts = posts(server);
        long uuid = 88000;
        for (JsonElement p : posts) {
            uuid = Math.max(uuid, p.getAsJsonObject().get("uuid").getAsLong() + 1);
        }
        JsonObject post = new JsonObject();
        post.addProperty("uuid", uuid);
        post.addProperty("author", me);
        post.addProperty("content", content);
        post.addProperty("publishAt", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        post.add("likedBy", new JsonArray());
        fill.apply(post);
        posts.add(post);
        if (post.has("parent")) {
            notify(server, find(server, post.get("parent").getAsString()), me, "reply", uuid);
        }
        JsonObject id = new JsonObject();
        id.addProperty("uuid", uuid);
        return ReplacementServer.envelope(200, "statusCode", "items", id, "OK");
    }

    private static ReplacementServer.Reply like(ReplacementServer server, ReplacementServer.Call call, boolean like) throws IOException {
        String me = me(server, call);
        JsonObject post = find(server, call.group(1));
        if (me == null || post == null) {
            return ReplacementServer.envelope(me == null ? 401 : 404, "statusCode", "items", null, "cannot like");
        }
        JsonArray likedBy = post.getAsJsonArray("likedBy");
        JsonPrimitive who = new JsonPrimitive(me);
        if (like && !likedBy.contains(who)) {
            likedBy.add(who);
            notify(server, post, me, "like", post.get("uuid").getAsLong());
        } else if (!like) {
            likedBy.remove(who);
        }
        return ReplacementServer.envelope(200, "statusCode", "items", new JsonObject(), "OK");
    }

    private static ReplacementServer.Reply follow(ReplacementServer server, ReplacementServer.Call call, boolean follow) throws IOException {
        String me = me(server, call);
        if (me == null || member(server, call.group(1)) == null) {
            return ReplacementServer.envelope(me == null ? 401 : 404, "statusCode", "items", null, "cannot follow");
        }
        JsonArray follows = stp(server).getAsJsonArray("follows");
        follows.asList().removeIf(f -> f.getAsJsonObject().get("from").getAsString().equals(me)
                && f.getAsJsonObject().get("to").getAsString().equals(call.group(1)));
        if (follow) {
            JsonObject f = new JsonObject();
            f.addProperty("from", me);
            f.addProperty("to", call.group(1));
            follows.add(f);
        }
        return ReplacementServer.envelope(200, "statusCode", "items", new JsonObject(), "OK");
    }

    /** Tells the post's author (not the actor) that someone replied to or liked the post. */
    private static void notify(ReplacementServer server, JsonObject post, String actor, String type, long id) throws IOException {
        String to = post.get("author").getAsString();
        if (to.equals(actor)) {
            return;
        }
        JsonObject who = member(server, actor);
        JsonArray all = stp(server).getAsJsonArray("notifications");
        long now = System.currentTimeMillis() / 1000;
        JsonObject n = new JsonObject();
        n.addProperty("uuid", all.size() + 1);
        n.addProperty("to", to);
        n.addProperty("type", type);
        n.addProperty("title", who == null ? actor : who.get("name").getAsString());
        n.addProperty("message", post.get("content").getAsString());
        n.addProperty("image", "");
        n.addProperty("notifiedAt", now);
        n.addProperty("updatedAt", now);
        JsonObject goTo = new JsonObject();
        goTo.addProperty("type", type);
        goTo.add("id", post.get("uuid"));
        if ("reply".equals(type)) {
            goTo.addProperty("replyId", id);
        }
        n.add("goTo", goTo);
        all.add(n);
    }
}

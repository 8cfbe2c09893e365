// Replacement server routes: member sign-in and session (data/member.json). Email login registers an
// unknown well-formed address or checks the password of a known one; tokens last tokenLifetimeSeconds; a refresh takes
// any token the server issued (expired or replaced too) and gives a new one; the profile needs a live token.
// A product's free trial is open to a signed-in member who never held it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

class MemberRoutes {

    static void register(ReplacementServer server) {
        // the web login page (the app's login URL, on this server): its bridge calls report the user's choice
        server.route("GET", "/", call -> ReplacementServer.page("login"));
        server.route("POST", "/member/api/v1/user/email/verify", call -> {
            JsonObject member = server.data("member").getAsJsonObject();
            String email = call.body.getAsJsonObject().get("email").getAsString();
            String password = call.body.getAsJsonObject().get("password").getAsString();
            // an empty or malformed address, or an empty password, signs in to nothing
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
                return ReplacementServer.envelope(400, "status_code", "items", null, "email and password required");
            }
            JsonObject user = user(member, email);
            if (user == null) {
                user = member.getAsJsonObject("newUser").deepCopy();
                user.addProperty("email", email);
                user.addProperty("password", password);
                user.addProperty("identityId", "local:" + UUID.randomUUID());
                user.getAsJsonObject("user").addProperty("email", email);
                user.getAsJsonObject("user").addProperty("identityId", user.get("identityId").getAsString());
                user.getAsJsonObject("user").addProperty("hao_session_id", "hao-" + UUID.randomUUID());
                member.getAsJsonArray("users").add(user);
            } else if (!"email".equals(user.get("provider").getAsString())) {
                // the address belongs to a social sign-in: 40901 Facebook, 40902 Google
                int code = "facebook".equals(user.get("provider").getAsString()) ? 40901 : 40902;
                return ReplacementServer.reply(409, ReplacementServer.envelope(code, "status_code", "items", null, "signed up through " + user.get("provider").getAsString()).json);
            } else if (!user.get("password").getAsString().equals(password)) {
                return ReplacementServer.envelope(401, "status_code", "items", null, "wrong password");
            }
            JsonObject token = new JsonObject();
            token.addProperty("IdentityId", user.get("identityId").getAsString());
            token.addProperty("Token", issue(member, email));
            return ReplacementServer.envelope(200, "status_code", "items", token, "OK");
        });
        server.route("POST", "/member/api/v1/user/token/refresh", call -> {
            JsonObject member = server.data("member").getAsJsonObject();
            JsonObject session = session(member, call.token);
            if (session == null) {
                return ReplacementServer.envelope(401, "status_code", "items", null, "unknown token");
            }
            // the replaced token expires; a refresh that raced this one with it still gets a token of its own
            session.addProperty("expiresAt", 0);
            JsonObject token = new JsonObject();
            token.addProperty("Token", issue(member, session.get("email").getAsString()));
            return ReplacementServer.envelope(200, "status_code", "items", token, "OK");
        });
        ReplacementServer.Route profile = call -> {
            JsonObject member = server.data("member").getAsJsonObject();
            JsonObject session = session(member, call.token);
            if (session == null || session.get("expiresAt").getAsLong() < System.currentTimeMillis() / 1000) {
                return ReplacementServer.envelope(401, "status_code", "items", null, "token expired or unknown");
            }
            JsonObject user = user(member, session.get("email").getAsString());
            JsonObject items = new JsonObject();
            items.add("user", user.get("user"));
            items.add("fenmevia", user.get("fenmevia"));
            return ReplacementServer.envelope(200, "status_code", "items", items, "OK");
        };
        server.route("GET", "/member/api/v1/user/profile", profile);
        server.route("GET", "/member-always-right/api/v1/user/profile", profile);
        server.route("GET", "/media/api/v1/subscribe/([^/]+)/trial", call -> {
            JsonObject user = signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "sign in first");
            }
            JsonObject ability = new JsonObject();
            ability.addProperty("id", call.group(1));
            ability.addProperty("product_name", call.group(1));
            ability.addProperty("can_use_trial", !user.getAsJsonObject("fenmevia").get("products").toString().contains("\"" + call.group(1) + "\""));
            JsonObject items = new JsonObject();
            items.add(call.group(1), ability);
            return ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
        });
    }

    private static JsonObject user(JsonObject member, String email) {
        for (JsonElement user : member.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in member of the request: the user record its live token belongs to, else null. */
    static JsonObject signedIn(ReplacementServer server, ReplacementServer.Call call) throws IOException {
        JsonObject member = server.data("member").getAsJsonObject();
        JsonObject session = session(member, call.token);
        if (session == null || session.get("expiresAt").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return user(member, session.get("email").getAsString());
    }

    private static JsonObject session(JsonObject member, String token) {
        for (JsonElement session : member.getAsJsonArray("sessions")) {
            if (session.getAsJsonObject().get("token").getAsString().equals(token)) {
                return session.getAsJsonObject();
            }
        }
        return null;
    }

    private static String issue(JsonObject member, String email) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString());
        session.addProperty("email", email);
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + member.get("tokenLifetimeSeconds").getAsLong());
        JsonArray sessions = member.getAsJsonArray("sessions");
        sessions.add(session);
        return session.get("token").getAsString();
    }
}

// Replacement server routes: push-notification history, system notices and lectures (data/notifications.json).
// Times in the data are offsets from now (secondsAgo, startInSeconds), so the lists stay current; lists are
// newest first, paged like the news lists; lectures starting by endDatetime (yyyy/MM/dd) split into those
// still open and those already over.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class NotificationRoutes {

    static void register(ReplacementServer server) {
        server.route("GET", "/media/api/v1/notifications", call ->
                NewsRoutes.page(call, dated(server, "push", "pushedAt"), "statusCode"));
        server.route("GET", "/media/api/v1/system/notifications", call ->
                NewsRoutes.page(call, dated(server, "system", "publishAt"), "statusCode"));
        server.route("GET", "/media/api/v1/system/notification/(\\d+)", call -> {
            for (JsonElement notice : dated(server, "system", "publishAt")) {
                if (notice.getAsJsonObject().get("id").getAsString().equals(call.group(1))) {
                    return ReplacementServer.envelope(200, "statusCode", "items", notice, "OK");
                }
            }
            return ReplacementServer.envelope(404, "statusCode", "items", null, "no notification " + call.group(1));
        });
        server.route("GET", "/media/api/v1/system/notificationLectures/([^/]+)", call -> {
            for (JsonElement lecture : lectures(server)) {
                if (lecture.getAsJsonObject().get("id").getAsString().equals(call.group(1))) {
                    return ReplacementServer.envelope(200, "statusCode", "items", lecture, "OK");
                }
            }
            return ReplacementServer.envelope(404, "statusCode", "items", null, "no lecture " + call.group(1));
        });
        server.route("GET", "/media/api/v2/system/notificationLectures", call -> {
            long now = System.currentTimeMillis() / 1000;
            long until = Long.MAX_VALUE;
            if (call.query("endDatetime") != null) {
                try {
                    until = new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(call.query("endDatetime")).getTime() / 1000 + 86400;
                } catch (ParseException e) {
                    return ReplacementServer.envelope(400, "statusCode", "items", null, "endDatetime is yyyy/MM/dd");
                }
            }
            JsonArray available = new JsonArray();
            JsonArray unavailable = new JsonArray();
            for (JsonElement lecture : lectures(server)) {
                JsonObject l = lecture.getAsJsonObject();
                if (l.get("startDatetime").getAsLong() < until) {
                    (l.get("endDatetime").getAsLong() >= now ? available : unavailable).add(l);
                }
            }
            JsonObject data = new JsonObject();
            data.add("available", available);
            data.add("unavailable", unavailable);
            JsonObject items = new JsonObject();
            items.add("data", data);
            return ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
        });
    }

    /** The named list, newest first, each with its time (in seconds) under the given key. */
    private static JsonArray dated(ReplacementServer server, String list, String timeKey) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        JsonArray answer = new JsonArray();
        for (JsonElement item : server.data("notifications").getAsJsonObject().getAsJsonArray(list)) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty(timeKey, now - copy.remove("secondsAgo").getAsLong());
            answer.add(copy);
        }
        answer.asList().sort((a, b) -> Long.compare(b.getAsJsonObject().get(timeKey).getAsLong(), a.getAsJsonObject().get(timeKey).getAsLong()));
        return answer;
    }

    /** The lectures in start order, with start and end times in seconds. */
    private static JsonArray lectures(ReplacementServer server) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        JsonArray answer = new JsonArray();
        for (JsonElement item : server.data("notifications").getAsJsonObject().getAsJsonArray("lectures")) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            long start = now + copy.remove("startInSeconds").getAsLong();
            copy.addProperty("startDatetime", start);
            copy.addProperty("endDatetime", start + copy.remove("lengthSeconds").getAsLong());
            copy.addProperty("updatedAt", now);
            answer.add(copy);
        }
        answer.asList().sort((a, b) -> Long.compare(a.getAsJsonObject().get("startDatetime").getAsLong(), b.getAsJsonObject().get("startDatetime").getAsLong()));
        return answer;
    }
}

// Replacement server routes: investors ("drivers") and the member's bound accounts (/driver/api, data/drivers.json).
// A driver's funds join its holdings with data/funds.json, its allocation sums them by category, its trades
// (days ago) are grouped by date, and its monthly returns and asset ratios are computed from its one-year
// return. The member's bound accounts are kept on the member's record (bind, unbind, nickname, publish); a new
// avatar goes through an upload form posted back to this server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the driver API from JSON data files held by the server, and gives avatar uploads the
 * outward shape of an S3 presigned POST without S3's checks or storage.
 */
class DriverRoutes {

    private static final String V1 = "/driver/api/v1";

    static void register(ReplacementServer server) {
        server.route("GET", V1 + "/drivers", call -> {
            // sorted by the order field (sort=asc|desc), paged by page (from 1) and size; a period such as "1y" or
            // "3m" orders by that period's return
            String asked = call.query("order") == null ? "1y" : call.query("order");
            String order = !asked.matches("\\d+[my]") ? asked
                    : "return" + asked.substring(0, asked.length() - 1) + (asked.endsWith("y") ? "year" : "month");
            JsonArray list = new JsonArray();
            for (JsonElement d : drivers(server)) {
                list.add(row(d.getAsJsonObject()));
            }
            list.asList().sort((a, b) -> ("asc".equals(call.query("sort")) ? 1 : -1)
                    * Double.compare(number(a, order), number(b, order)));
            int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
            int size = call.query("size") == null ? 10 : Integer.parseInt(call.query("size"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                items.add(list.get(i));
            }
            return ok(items);
        });
        server.route("GET", V1 + "/drivers/nickname/valid", call -> {
            // a nickname is free when no other driver uses it
            boolean available = !call.query("nickname").trim().isEmpty();
            for (JsonElement d : drivers(server)) {
                JsonObject driver = d.getAsJsonObject();
                available &= !driver.get("nickname").getAsString().equalsIgnoreCase(call.query("nickname"))
                        || driver.get("driverId").getAsString().equals(call.query("driverId"));
            }
            JsonObject valid = new JsonObject();
            valid.addProperty("available", available);
            return ok(valid);
        });
        server.route("GET", V1 + "/drivers/([^/]+)/avatarPreSignedUrl", call -> {
            // an S3-style form for one avatar upload, posted to this server's /avatars/ under the driver's key
            JsonObject url = new JsonObject();
            url.addProperty("action", call.origin + "/avatars/");
            url.addProperty("method", "POST");
            url.addProperty("enctype", "multipart/form-data");
            String date = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").format(LocalDateTime.now(ZoneOffset.UTC));
            // An S3 POST policy is base64 JSON with an expiration and a list of conditions; this
            // one encodes only the object key, so it sets no expiry or size limit.
            String policy = Base64.getEncoder().encodeToString(("{\"key\":\"" + call.group(1) + ".jpg\"}").getBytes(StandardCharsets.UTF_8));
            JsonObject fields = new JsonObject();
            fields.addProperty("key", call.group(1) + ".jpg");
            // S3 expects the credential as access key, date, region, service and "aws4_request"
            // joined by slashes; here it is just the vendorId query value and the eight-digit
            // date.
            fields.addProperty("X-Amz-Credential", call.query("vendorId") + "/" + date.substring(0, 8));
            fields.addProperty("X-Amz-Algorithm", "AWS4-HMAC-SHA256");
            fields.addProperty("X-Amz-Date", date);
            fields.addProperty("Policy", policy);
            // S3 checks an HMAC-SHA256 signature derived from the secret key over the policy; this
            // is only the hex Java hash code of policy plus date, and the /avatars/ route below
            // never checks it.
            fields.addProperty("X-Amz-Signature", Integer.toHexString((policy + date).hashCode()));
            JsonObject form = new JsonObject();
            form.add("url", url);
            form.add("fields", fields);
            return ok(form);
        });
        server.route("POST", "/avatars/", call -> {
            // the avatar form post (multipart): it needs a key and a file, and is answered like S3, 204 with the
            // object's Location
            String form = new String(call.raw, StandardCharsets.ISO_8859_1);
            Matcher key = Pattern.compile("name=\"key\"(?:\r\n[^\r\n]+)*\r\n\r\n([^\r\n]+)").matcher(form);
            // Unlike S3, which verifies the policy and signature, this looks only for a key field
            // and a part named file in the raw multipart text.
            if (!key.find() || !form.contains("name=\"file\"")) {
                return ReplacementServer.envelope(400, "statusCode", "items", null, "a key and a file are needed");
            }
            // S3 would store the uploaded bytes under the key; this answer keeps nothing and only
            // echoes the key in the Location.
            ReplacementServer.Reply accepted = ReplacementServer.reply(204, null);
            accepted.location = call.origin + "/avatars/" + key.group(1);
            return accepted;
        });
        server.route("GET", V1 + "/drivers/([^/]+)", call -> withDriver(server, call, driver -> {
            // numbers where the app reads numbers: a payment status code and the latest trade in epoch seconds
            JsonObject performance = row(driver);
            performance.addProperty("paymentStatus", 0);
            performance.addProperty("latestTradeDate", LocalDate.now(ZoneOffset.UTC).minusDays(minTradeDays(driver)).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
            return performance;
        }));
        server.route("GET", V1 + "/drivers/([^/]+)/funds", call -> withDriver(server, call, driver -> funds(server, driver)));
        server.route("GET", V1 + "/drivers/([^/]+)/assets", call -> withDriver(server, call, driver -> assets(server, driver)));
        server.route("GET", V1 + "/drivers/([^/]+)/tradingHistories", call -> withDriver(server, call, driver -> trades(server, call, driver)));
        server.route("GET", V1 + "/drivers/([^/]+)/assetsRatio", call -> withDriver(server, call, driver -> {
            // the share of the account held in funds, month by month over the range (months)
            JsonArray ratios = new JsonArray();
            for (int m = months(call) - 1; m >= 0; m--) {
                JsonObject ratio = new JsonObject();
                ratio.addProperty("date", month(m));
                ratio.addProperty("ratio", Math.round((85 + 10 * Math.sin(m + driver.get("passenger").getAsInt())) * 10) / 10.0);
                ratios.add(ratio);
            }
            return ratios;
        }));
        server.route("GET", "/driver/api/v2/chart/([^/]+)/performance", call -> withDriver(server, call, driver -> monthly(driver, months(call))));
        server.route("GET", V1 + "/drivers/([^/]+)/bindInfo", call -> withDriver(server, call, driver -> {
            JsonArray info = new JsonArray();
            JsonObject bound = new JsonObject();
            bound.add("driverId", driver.get("driverId"));
            bound.add("nickname", driver.get("nickname"));
            bound.add("avatarPicture", driver.get("avatarPicture"));
            bound.add("publishStatus", driver.get("publishStatus"));
            for (JsonElement user : server.data("member").getAsJsonObject().getAsJsonArray("users")) {
                if (user.getAsJsonObject().has("driverAccounts") && user.getAsJsonObject().get("driverAccounts").toString().contains(driver.get("driverId").toString())) {
                    bound.add("memberId", user.getAsJsonObject().get("identityId"));
                }
            }
            info.add(bound);
            return info;
        }));
        server.route("PUT", V1 + "/drivers/([^/]+)/performance/(publish|hidden)", call -> mine(server, call, (user, account) -> {
            account.addProperty("publishStatus", call.group(2).equals("publish") ? "ENABLE" : "DISABLE");
            return account;
        }));
        server.route("POST", V1 + "/drivers/([^/]+)/unbind", call -> mine(server, call, (user, account) -> {
            user.getAsJsonArray("driverAccounts").remove(account);
            return new JsonObject();
        }));
        server.route("PUT", V1 + "/drivers/profile", call -> {
            JsonObject user = MemberRoutes.signedIn(server, call);
            JsonObject account = user == null ? null : account(user, call.query("driverId"));
            if (account == null) {
                return ReplacementServer.envelope(user == null ? 401 : 404, "statusCode", "items", null, "no such bound account");
            }
            account.addProperty("nickname", call.query("nickname"));
            if (call.query("avatarPicture") != null) {
                account.addProperty("avatarPicture", call.query("avatarPicture"));
            }
            return ok(account);
        });
        server.route("POST", V1 + "/member/bindDriverAccount", call -> {
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "sign in first");
            }
            JsonObject body = call.body.getAsJsonObject();
            JsonObject account = new JsonObject();
            for (String key : new String[]{"vendorId", "driverId", "nickname", "avatarPicture", "publishStatus"}) {
                account.add(key, body.get(key));
            }
            if (!user.has("driverAccounts")) {
                user.add("driverAccounts", new JsonArray());
            }
            JsonObject old = account(user, body.get("driverId").getAsString());
            if (old != null) {
                user.getAsJsonArray("driverAccounts").remove(old);
            }
            user.getAsJsonArray("driverAccounts").add(account);
            return ok(account);
        });
        server.route("GET", V1 + "/me", call -> {
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "sign in first");
            }
            JsonObject me = new JsonObject();
            me.add("memberId", user.get("identityId"));
            me.add("nickname", user.getAsJsonObject("user").get("nickname"));
            me.add("name", user.getAsJsonObject("user").get("name"));
            me.add("avatar", user.getAsJsonObject("user").get("avatar"));
            me.add("email", user.get("email"));
            me.add("driverAccounts", user.has("driverAccounts") ? user.get("driverAccounts") : new JsonArray());
            return ok(me);
        });
        server.route("GET", "/driver/api/v2/member/vendors", call -> {
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "sign in first");
            }
            JsonArray list = new JsonArray();
            for (JsonElement a : user.has("driverAccounts") ? user.getAsJsonArray("driverAccounts") : new JsonArray()) {
                JsonObject account = a.getAsJsonObject();
                JsonObject driver = driver(server, account.get("driverId").getAsString());
                JsonObject asset = account.deepCopy();
                asset.add("vendorName", server.data("drivers").getAsJsonObject().getAsJsonObject("vendors").get(account.get("vendorId").getAsString()));
                asset.add("assets", driver == null ? null : driver.get("assets"));
                asset.add("return1year", driver == null ? null : driver.get("return1year"));
                asset.add("performanceList", driver == null ? new JsonArray() : monthly(driver, 12));
                asset.addProperty("isSyncCompleted", driver != null);
                list.add(asset);
            }
            return ok(list);
        });
        server.route("GET", V1 + "/member/vendors/([^/]+)/(funds|assets|tradingHistories)", call -> {
            // the member's own account with that vendor
            JsonObject user = MemberRoutes.signedIn(server, call);
            if (user == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "sign in first");
            }
            for (JsonElement a : user.has("driverAccounts") ? user.getAsJsonArray("driverAccounts") : new JsonArray()) {
                JsonObject driver = driver(server, a.getAsJsonObject().get("driverId").getAsString());
                if (a.getAsJsonObject().get("vendorId").getAsString().equals(call.group(1)) && driver != null) {
                    return ok(call.group(2).equals("funds") ? funds(server, driver)
                            : call.group(2).equals("assets") ? assets(server, driver) : trades(server, call, driver));
                }
            }
            return ReplacementServer.envelope(404, "statusCode", "items", null, "no account with vendor " + call.group(1));
        });
    }

    interface Answer {
        JsonElement of(JsonObject driver) throws IOException;
    }

    interface AccountAnswer {
        JsonElement of(JsonObject user, JsonObject account) throws IOException;
    }

    private static ReplacementServer.Reply ok(JsonElement items) {
        return ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
    }

    private static JsonArray drivers(ReplacementServer server) throws IOException {
        return server.data("drivers").getAsJsonObject().getAsJsonArray("drivers");
    }

    private static JsonObject driver(ReplacementServer server, String id) throws IOException {
        for (JsonElement d : drivers(server)) {
            if (d.getAsJsonObject().get("driverId").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static ReplacementServer.Reply withDriver(ReplacementServer server, ReplacementServer.Call call, Answer answer) throws IOException {
        JsonObject driver = driver(server, call.group(1));
        return driver == null ? ReplacementServer.envelope(404, "statusCode", "items", null, "no driver " + call.group(1)) : ok(answer.of(driver));
    }

    private static JsonObject account(JsonObject user, String driverId) {
        for (JsonElement a : user.has("driverAccounts") ? user.getAsJsonArray("driverAccounts") : new JsonArray()) {
            if (a.getAsJsonObject().get("driverId").getAsString().equals(driverId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Changes one of the signed-in member's own bound accounts (the driver in the path). */
    private static ReplacementServer.Reply mine(ReplacementServer server, ReplacementServer.Call call, AccountAnswer answer) throws IOException {
        JsonObject user = MemberRoutes.signedIn(server, call);
        JsonObject account = user == null ? null : account(user, call.group(1));
        if (account == null) {
            return ReplacementServer.envelope(user == null ? 401 : 403, "statusCode", "items", null, "not your account");
        }
        JsonObject driver = driver(server, call.group(1));
        JsonElement result = answer.of(user, account);
        if (driver != null && account.has("publishStatus")) {
            driver.add("publishStatus", account.get("publishStatus"));
        }
        return ok(result);
    }

    /** A driver as lists show it (without holdings and trades). */
    private static JsonObject row(JsonObject driver) {
        JsonObject row = driver.deepCopy();
        row.remove("holdings");
        row.remove("trades");
        return row;
    }

    private static double number(JsonElement row, String key) {
        JsonElement value = row.getAsJsonObject().get(key);
        return value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber() ? 0 : value.getAsDouble();
    }

    private static JsonArray funds(ReplacementServer server, JsonObject driver) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement h : driver.getAsJsonArray("holdings")) {
            String id = h.getAsJsonObject().get("fenmeviaId").getAsString();
            for (JsonElement f : server.data("funds").getAsJsonObject().getAsJsonArray("funds")) {
                JsonObject fund = f.getAsJsonObject();
                if (fund.get("fenmeviaId").getAsString().equals(id)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"fundTags", "categoryLocal", "fenmeviaId", "classCurrency", "displayNameLocal", "isin", "sitca",
                            "forSale", "baseCurrency", "onshore"}) {
                        row.add(key, fund.get(key));
                    }
                    double percent = h.getAsJsonObject().get("percent").getAsDouble();
                    row.addProperty("percent", percent);
                    row.addProperty("total", Math.round(driver.get("assets").getAsDouble() * percent / 100));
                    list.add(row);
                }
            }
        }
        return list;
    }

    private static JsonArray assets(ReplacementServer server, JsonObject driver) throws IOException {
        JsonObject byCategory = new JsonObject();
        for (JsonElement f : funds(server, driver)) {
            String category = f.getAsJsonObject().get("categoryLocal").getAsString();
            JsonObject sum = byCategory.has(category) ? byCategory.getAsJsonObject(category) : new JsonObject();
            sum.addProperty("categoryLocal", category);
            sum.addProperty("percent", number(sum, "percent") + number(f, "percent"));
            sum.addProperty("total", (long) (number(sum, "total") + number(f, "total")));
            byCategory.add(category, sum);
        }
        JsonArray list = new JsonArray();
        byCategory.keySet().forEach(k -> list.add(byCategory.get(k)));
        return list;
    }

    /** Trades grouped by date, newest first; onlyDividend=1 keeps interest payouts (action 2); paged by page and size. */
    private static JsonArray trades(ReplacementServer server, ReplacementServer.Call call, JsonObject driver) throws IOException {
        JsonArray trades = new JsonArray();
        driver.getAsJsonArray("trades").forEach(trades::add);
        trades.asList().sort((a, b) -> Integer.compare(a.getAsJsonObject().get("daysAgo").getAsInt(), b.getAsJsonObject().get("daysAgo").getAsInt()));
        int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        int size = call.query("size") == null ? 20 : Integer.parseInt(call.query("size"));
        JsonArray groups = new JsonArray();
        int index = 0;
        for (JsonElement t : trades) {
            JsonObject trade = t.getAsJsonObject();
            if ("1".equals(call.query("onlyDividend")) && trade.get("action").getAsInt() != 2) {
                continue;
            }
            if (index++ < (page - 1) * size || index > page * size) {
                continue;
            }
            String date = date(trade.get("daysAgo").getAsInt());
            JsonObject history = new JsonObject();
            for (JsonElement f : server.data("funds").getAsJsonObject().getAsJsonArray("funds")) {
                if (f.getAsJsonObject().get("fenmeviaId").equals(trade.get("fenmeviaId"))) {
                    history.add("fundName", f.getAsJsonObject().get("displayNameLocal"));
                }
            }
            history.addProperty("timestamp", LocalDate.now(ZoneOffset.UTC).minusDays(trade.get("daysAgo").getAsInt()).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
            history.add("action", trade.get("action"));
            history.add("total", trade.get("total"));
            history.add("fundStatus", trade.get("fundStatus"));
            JsonObject group = groups.size() > 0 && groups.get(groups.size() - 1).getAsJsonObject().get("date").getAsString().equals(date)
                    ? groups.get(groups.size() - 1).getAsJsonObject() : null;
            if (group == null) {
                group = new JsonObject();
                group.addProperty("date", date);
                group.add("histories", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("histories").add(history);
        }
        return groups;
    }

    private static int minTradeDays(JsonObject driver) {
        int days = Integer.MAX_VALUE;
        for (JsonElement t : driver.getAsJsonArray("trades")) {
            days = Math.min(days, t.getAsJsonObject().get("daysAgo").getAsInt());
        }
        return days;
    }

    /** The month-to-date returns of the last months: a twelfth of the one-year return with a monthly swing. */
    private static JsonArray monthly(JsonObject driver, int months) {
        JsonArray list = new JsonArray();
        double base = driver.get("return1year").getAsDouble() / 12;
        for (int m = months - 1; m >= 0; m--) {
            JsonObject point = new JsonObject();
            point.addProperty("date", month(m));
            point.addProperty("returnMtd", Math.round((base + 2 * Math.sin(m * 1.3)) * 100) / 100.0);
            list.add(point);
        }
        return list;
    }

    /** The months a range covers (range=d1y, d3y, ... or m6); a year when not given. */
    private static int months(ReplacementServer.Call call) {
        String range = call.query("range") == null ? "d1y" : call.query("range");
        int n = Integer.parseInt(range.replaceAll("\\D", "").isEmpty() ? "1" : range.replaceAll("\\D", ""));
        return range.endsWith("m") || range.startsWith("m") ? n : 12 * n;
    }

    private static String month(int monthsAgo) {
        return LocalDate.now(ZoneOffset.UTC).minusMonths(monthsAgo).format(DateTimeFormatter.ofPattern("yyyy/MM"));
    }

    private static String date(int daysAgo) {
        return LocalDate.now(ZoneOffset.UTC).minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }
}

// Replacement server routes: site search (/ess/api/v1, the ess envelope under "data"). A keyword matches
// quotes and funds by code or name, news by title, summary or keyword, tags by their text and drivers by
// nickname (data/quotes.json, funds.json, news.json, drivers.json); the main search answers the first few of
// each kind, the others a page of one kind.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

class SearchRoutes {

    private static final String BASE = "/ess/api/v1";

    static void register(ReplacementServer server) {
        server.route("GET", BASE + "/siteSearch/main", call -> {
            int limit = call.query("limit") == null ? 3 : Integer.parseInt(call.query("limit"));
            JsonObject data = new JsonObject();
            data.add("quoteFunds", first(quotes(server, call), limit));
            data.add("news", first(news(server, call), limit));
            data.add("oldDrivers", first(drivers(server, call), limit));
            return ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        });
        server.route("GET", BASE + "/siteSearch/fundQuoteName", call -> page(call, quotes(server, call)));
        server.route("GET", BASE + "/news/keyword", call -> page(call, news(server, call)));
        server.route("GET", BASE + "/oldDriver/name", call -> page(call, drivers(server, call)));
        server.route("GET", BASE + "/tag", call -> {
            JsonArray tags = new JsonArray();
            for (JsonElement a : server.data("news").getAsJsonObject().getAsJsonArray("articles")) {
                for (JsonElement k : a.getAsJsonObject().getAsJsonArray("keywords")) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("objectType", "TAG");
                    tag.add("tag", k);
                    if (matches(call, k.getAsString()) && !tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            return page(call, tags);
        });
    }

    private static boolean matches(ReplacementServer.Call call, String... texts) {
        String q = call.query("q") == null ? "" : call.query("q").toLowerCase();
        for (String text : texts) {
            if (text != null && text.toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** The search category (ProductType) of a quote id MARKET:CODE:TYPE; GLOBAL asks for the stocks outside Taiwan (US, CHK). */
    private static String category(String symbol) {
        String[] parts = symbol.split(":");
        switch (parts[2]) {
            case "INDEX": return "INDEX";
            case "FUTURES": return "FUTURE";
            case "FOREX": return "CC";
            default: return parts[0].equals("TWS") ? "TW" : parts[0].equals("USS") ? "US" : "CHK";
        }
    }

    /** Quotes (of the categories asked for) and then funds (when FUND is asked for) whose code or name holds q. */
    private static JsonArray quotes(ReplacementServer server, ReplacementServer.Call call) throws IOException {
        List<String> categories = call.query("category") == null ? null : Arrays.asList(call.query("category").split(","));
        JsonArray list = new JsonArray();
        for (JsonElement s : server.data("quotes").getAsJsonObject().getAsJsonArray("symbols")) {
            JsonObject quote = s.getAsJsonObject();
            String symbol = quote.get("0").getAsString();
            if ((categories == null || categories.contains(category(symbol)) || categories.contains("GLOBAL") && category(symbol).matches("US|CHK"))
                    && matches(call, quote.get("200010").getAsString(), quote.get("200009").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("objectType", "QUOTE");
                row.addProperty("market", symbol.split(":")[0]);
                row.add("code", quote.get("200010"));
                row.add("type", quote.get("200061"));
                row.add("mtype", quote.get("200061"));
                row.addProperty("symbol", symbol);
                row.add("chName", quote.get("200009"));
                row.add("enName", quote.get("200010"));
                row.add("exchange", quote.get("exchange"));
                list.add(row);
            }
        }
        if (categories == null || categories.contains("FUND")) {
            for (JsonElement f : server.data("funds").getAsJsonObject().getAsJsonArray("funds")) {
                JsonObject fund = f.getAsJsonObject();
                if (matches(call, fund.get("displayNameLocal").getAsString(), fund.get("isin").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("objectType", "FUND");
                    for (String key : new String[]{"fenmeviaId", "isin", "displayNameLocal", "displayName"}) {
                        row.add(key, fund.get(key));
                    }
                    list.add(row);
                }
            }
        }
        return list;
    }

    private static JsonArray news(ReplacementServer server, ReplacementServer.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement a : server.data("news").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject article = a.getAsJsonObject();
            if (matches(call, article.get("title").getAsString(), article.get("summary").getAsString(), article.get("keywords").toString())) {
                JsonObject row = new JsonObject();
                row.addProperty("objectType", "NEWS");
                for (String key : new String[]{"newsId", "title", "summary", "publishAt", "coverSrc", "payment"}) {
                    row.add(key, article.get(key));
                }
                list.add(row);
            }
        }
        list.asList().sort((x, y) -> Long.compare(y.getAsJsonObject().get("publishAt").getAsLong(), x.getAsJsonObject().get("publishAt").getAsLong()));
        return list;
    }

    private static JsonArray drivers(ReplacementServer server, ReplacementServer.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement d : server.data("drivers").getAsJsonObject().getAsJsonArray("drivers")) {
            JsonObject driver = d.getAsJsonObject();
            if (matches(call, driver.get("nickname").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("objectType", "OLD_DRIVER");
                for (String key : new String[]{"driverId", "nickname", "avatarPicture", "yearLowestPerformance", "assetLevel", "riskLevel"}) {
                    row.add(key, driver.get(key));
                }
                row.add("return1Year", driver.get("return1year"));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonArray first(JsonArray list, int limit) {
        JsonArray answer = new JsonArray();
        for (int i = 0; i < Math.min(limit, list.size()); i++) {
            answer.add(list.get(i));
        }
        return answer;
    }

    /** A page (page from 1, limit) of one kind: data.items, with the paging fields beside data. */
    private static ReplacementServer.Reply page(ReplacementServer.Call call, JsonArray list) {
        int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        int limit = call.query("limit") == null ? 10 : Integer.parseInt(call.query("limit"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            items.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        ReplacementServer.Reply reply = ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        JsonObject json = (JsonObject) reply.json;
        json.addProperty("total", list.size());
        json.addProperty("perPage", limit);
        json.addProperty("currentPage", page);
        json.addProperty("lastPage", Math.max(1, (list.size() + limit - 1) / limit));
        json.addProperty("from", (page - 1) * limit + 1);
        json.addProperty("to", (page - 1) * limit + items.size());
        return reply;
    }
}

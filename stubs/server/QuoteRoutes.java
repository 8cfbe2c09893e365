// Replacement server routes: quotes, universal lists by market category, chart history, hot quotes, warrants,
// ad texts and the market-info tabs (data/quotes.json, data/adContents.json). Each symbol keeps daily bars
// [open, high, low, close, volume] on the shared "days" (oldest first); a quote is worked out from its last two bars.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class QuoteRoutes {

    private static final long SESSION = 270 * 60; // a trading day: 09:00-13:30 Taipei, from the day's time

    static void register(ReplacementServer server) {
        server.route("GET", "/ws/api/v1/quote/quotes/([^/]+)", call -> {
            JsonArray data = new JsonArray();
            for (String id : call.group(1).split(",")) {
                JsonObject symbol = symbol(server, id.trim());
                if (symbol != null) {
                    data.add(quote(server, symbol, id.trim()));
                }
            }
            return ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        });
        server.route("GET", "/ws/api/v[23]/universal/quote", call -> {
            List<JsonObject> list = category(server, call.query("type"));
            int limit = call.query("limit") == null ? list.size() : Integer.parseInt(call.query("limit"));
            // Pages count from 1; the market tabs ask for page 0 for the first one.
            int page = call.query("page") == null ? 1 : Math.max(1, Integer.parseInt(call.query("page")));
            JsonObject data = new JsonObject();
            data.addProperty("limit", limit);
            data.addProperty("page", page);
            data.add("items", page(server, list, page, limit));
            return ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        });
        server.route("GET", "/ws/api/v4/universal/quote", call -> {
            JsonObject data = new JsonObject();
            for (String type : call.query("type").split(",")) {
                List<JsonObject> list = category(server, type);
                int limit = call.query("limit") == null ? list.size() : Integer.parseInt(call.query("limit"));
                JsonObject section = new JsonObject();
                section.add("items", page(server, list, call.query("page") == null ? 1 : Integer.parseInt(call.query("page")), limit));
                data.add(type, section);
            }
            return ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        });
        server.route("GET", "/ws/api/v1/charting/history", call -> {
            JsonObject symbol = symbol(server, call.query("symbol"));
            if (symbol == null) {
                return ReplacementServer.envelope(404, "statusCode", "data", null, "no such symbol");
            }
            return ReplacementServer.envelope(200, "statusCode", "data", chart(server, symbol, call), "OK");
        });
        server.route("GET", "/ws/api/v1/ga/pageViewHot", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : server.data("quotes").getAsJsonObject().getAsJsonArray("symbols")) {
                list.add(e.getAsJsonObject());
            }
            list.sort((a, b) -> b.get("pageViews").getAsInt() - a.get("pageViews").getAsInt());
            JsonArray data = new JsonArray();
            for (JsonObject symbol : list.subList(0, Math.min(10, list.size()))) {
                JsonObject hot = new JsonObject();
                String id = symbol.get("0").getAsString();
                hot.addProperty("market", id.split(":")[0]);
                hot.addProperty("symbol", id);
                hot.add("pageViews", symbol.get("pageViews"));
                hot.add("displayName", symbol.get("200009"));
                data.add(hot);
            }
            return ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        });
        server.route("GET", "/ws/api/v1/warrant/(capital|emega)/([^/]+)", call -> {
            List<String> codes = new ArrayList<>();
            for (String s : call.group(2).split(",")) {
                codes.add(s.contains(":") ? s.split(":")[1] : s.trim());
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : server.data("quotes").getAsJsonObject().getAsJsonArray("warrants")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("kind").getAsString().equals(call.group(1)) && codes.contains(w.get("scode").getAsString())) {
                    data.add(w);
                }
            }
            return ReplacementServer.envelope(200, "statusCode", "data", data, "OK");
        });
        server.route("GET", "/media/api/v1/adContents/([^/]+)", call -> {
            JsonElement ad = server.data("adContents").getAsJsonObject().get(call.group(1));
            return ReplacementServer.envelope(ad == null ? 404 : 200, "statusCode", "items", ad, ad == null ? "no such ad" : "OK");
        });
        server.route("GET", "/mi/api/v1/([^/]+)/(info|eps|margin|investors|revenue)", call -> {
            JsonObject info = server.data("quotes").getAsJsonObject().getAsJsonObject("marketInfo").getAsJsonObject(call.group(1));
            JsonElement data = info == null ? null : info.get(call.group(2));
            return ReplacementServer.envelope(data == null ? 404 : 200, "statusCode", "data", data, data == null ? "no market info" : "OK");
        });
    }

    private static JsonObject symbol(ReplacementServer server, String id) throws IOException {
        for (JsonElement e : server.data("quotes").getAsJsonObject().getAsJsonArray("symbols")) {
            if (e.getAsJsonObject().get("0").getAsString().equalsIgnoreCase(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> category(ReplacementServer server, String type) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("quotes").getAsJsonObject().getAsJsonArray("symbols")) {
            if (e.getAsJsonObject().getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(type))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray page(ReplacementServer server, List<JsonObject> list, int page, int limit) throws IOException {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            items.add(quote(server, list.get(i), list.get(i).get("0").getAsString()));
        }
        return items;
    }

    /** The quote fields (numeric keys) of a symbol: last bar against the one before it. */
    static JsonObject quote(ReplacementServer server, JsonObject symbol, String requested) throws IOException {
        JsonArray days = server.data("quotes").getAsJsonObject().getAsJsonArray("days");
        JsonArray bars = symbol.getAsJsonArray("bars");
        int n = bars.size() - 1;
        double[] last = bar(bars, n);
        double lastClose = bar(bars, n - 1)[3];
        double change = last[3] - lastClose;
        double percent = change / lastClose * 100;
        long day = days.get(n).getAsLong();
        JsonObject q = new JsonObject();
        for (String key : new String[]{"0", "200008", "200009", "200010", "200024", "200061", "800005", "800006", "800007", "800008", "800040", "800042"}) {
            if (symbol.has(key)) {
                q.add(key, symbol.get(key));
            }
        }
        q.addProperty("19", last[0]);
        q.addProperty("12", last[1]);
        q.addProperty("13", last[2]);
        q.addProperty("6", last[3]);
        q.addProperty("800001", (long) last[4]);
        q.addProperty("21", lastClose);
        q.addProperty("11", round(change, decimals(last[3])));
        q.addProperty("56", round(percent, 2));
        q.addProperty("200025", change > 0 ? 1 : change < 0 ? 2 : 0);
        q.addProperty("200026", text(last[3], decimals(last[3])));
        q.addProperty("200027", text(change, decimals(last[3])));
        q.addProperty("200044", text(percent, 2));
        q.addProperty("3380", round((last[3] / bar(bars, Math.max(0, n - 21))[3] - 1) * 100, 2));
        q.addProperty("200007", day + SESSION);
        q.addProperty("800002", 0);
        q.add("800003", session(day));
        q.addProperty("800013", requested);
        return q;
    }

    private static JsonObject chart(ReplacementServer server, JsonObject symbol, ReplacementServer.Call call) throws IOException {
        JsonArray days = server.data("quotes").getAsJsonObject().getAsJsonArray("days");
        JsonArray bars = symbol.getAsJsonArray("bars");
        String resolution = call.query("resolution");
        long from = call.query("from") == null ? Long.MIN_VALUE : Long.parseLong(call.query("from"));
        long to = call.query("to") == null ? Long.MAX_VALUE : Long.parseLong(call.query("to"));
        List<long[]> times = new ArrayList<>();  // {time} per candle, newest first
        List<double[]> candles = new ArrayList<>();
        if (resolution.matches("\\d+") && !"360".equals(resolution)) {
            // intraday: the last day's session in steps of the resolution, open to close through high and low
            int n = bars.size() - 1;
            double[] b = bar(bars, n);
            long start = days.get(n).getAsLong();
            int steps = (int) (SESSION / 60 / Integer.parseInt(resolution));
            for (int i = steps; i >= 0; i--) {
                double f = (double) i / steps;
                double p = f < 0.5 ? b[0] + (b[1] - b[0]) * f * 2 : b[1] + (b[3] - b[1]) * (f - 0.5) * 2;
                double low = Math.max(b[2], p * 0.999);
                times.add(new long[]{start + i * 60L * Integer.parseInt(resolution)});
                candles.add(new double[]{p, p * 1.001 > b[1] ? b[1] : p * 1.001, low, p, b[4] / (steps + 1)});
            }
        } else {
            // daily bars, or weeks ("W") / months ("M") made of them
            int width = "W".equals(resolution) ? 5 : "M".equals(resolution) ? 21 : 1;
            for (int end = bars.size() - 1; end >= 0; end -= width) {
                int begin = Math.max(0, end - width + 1);
                long time = days.get(begin).getAsLong();
                if (time < Math.min(from, to) || time > Math.max(from, to)) { // the overview sends its bounds either way round
                    continue;
                }
                double[] c = bar(bars, begin).clone();
                for (int i = begin + 1; i <= end; i++) {
                    double[] b = bar(bars, i);
                    c[1] = Math.max(c[1], b[1]);
                    c[2] = Math.min(c[2], b[2]);
                    c[3] = b[3];
                    c[4] += b[4];
                }
                times.add(new long[]{time});
                candles.add(c);
            }
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("s", candles.isEmpty() ? "no_data" : "ok");
        String[] keys = {"o", "h", "l", "c", "v"};
        for (int k = 0; k < keys.length; k++) {
            JsonArray column = new JsonArray();
            for (double[] c : candles) {
                column.add(k == 4 ? (Number) (long) c[4] : round(c[k], decimals(c[3])));
            }
            chart.add(keys[k], column);
        }
        JsonArray t = new JsonArray();
        times.forEach(time -> t.add(time[0]));
        chart.add("t", t);
        chart.add("session", session(days.get(bars.size() - 1).getAsLong()));
        if ("1".equals(call.query("quote"))) {
            chart.add("quote", quote(server, symbol, symbol.get("0").getAsString()));
        }
        return chart;
    }

    private static JsonArray session(long day) {
        JsonArray session = new JsonArray();
        session.add(ReplacementServer.GSON.toJsonTree(Arrays.asList(day, day + SESSION)));
        return session;
    }

    private static double[] bar(JsonArray bars, int i) {
        JsonArray b = bars.get(i).getAsJsonArray();
        return new double[]{b.get(0).getAsDouble(), b.get(1).getAsDouble(), b.get(2).getAsDouble(), b.get(3).getAsDouble(), b.get(4).getAsDouble()};
    }

    private static int decimals(double price) {
        return Math.abs(price) < 1 ? 6 : Math.abs(price) < 10 ? 4 : 2;
    }

    private static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    private static String text(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}

// Replacement server routes: funds (data/funds.json). Lists (ranking, search with the filter screen's
// options, big-data orders by investAmount, hitBuyscore or hotHold) are sorted by the requested field and paged;
// filter options are the labels of the values the funds hold; a fund's NAV history is computed from its navBase
// and returns over navDays trading days up to navEnd, its performance ranks it within its category beside its
// benchmark's returns (benchmarks), a ranking's value is the fund's day's return, and its
// vendors are the data's vendor ads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Serves each fund request from data("funds"), read again on every call, matching ids against
 * fenmeviaId and answering 404 through withFund or the per-fund list routes when none matches.
 * List and lookup answers are built from priced deep copies, so fields added or removed per
 * request never reach the stored funds. Prices are not stored: history walks back from navEnd one
 * UTC day (86400 s) at a time, keeping weekdays only, and holds each NAV as a long scaled by 10000
 * before dividing back; priced takes the last point of the week before navEnd. performance
 * compares the fund only with funds of the same categoryAbbr.
 */
class FundRoutes {

    private static final String V1 = "/fund/api/v1/funds";
    private static final String[] RETURNS = {"return1Month", "return3Month", "return6Month", "returnYTD", "return1Year",
            "accReturn3Year", "accReturn5Year", "accReturn10Year"};
    private static final String[] FILTERS = {"investmentArea", "categoryAbbr", "fundGroup", "investmentProviderShortName",
            "classCurrency", "starRating", "riskLevel", "investTheme"};

    static void register(ReplacementServer server) {
        server.route("GET", "/fund/api/v3/funds/([^/]+)", call -> {
            // the funds named (joined with ','), in that order, with the fields asked for
            List<String> fields = call.query("fields") == null ? null : Arrays.asList(call.query("fields").split(","));
            JsonArray items = new JsonArray();
            for (String id : call.group(1).split(",")) {
                JsonObject fund = fund(server, id);
                if (fund != null) {
                    JsonObject row = priced(server, fund);
                    row.keySet().removeIf(k -> fields != null && !fields.contains(k));
                    items.add(row);
                }
            }
            return ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
        });
        server.route("GET", "/fund/api/v2/funds/rank", call -> {
            // each fund with its day's return as the ranking's value (the ranking's onshore is 1 or 0)
            JsonArray list = sorted(server, call, f -> true);
            for (JsonElement f : list) {
                f.getAsJsonObject().add("value", f.getAsJsonObject().get("changePercent"));
                f.getAsJsonObject().addProperty("onshore", f.getAsJsonObject().get("onshore").getAsBoolean() ? 1 : 0);
            }
            return NewsRoutes.page(call, list, "statusCode");
        });
        server.route("GET", "/fund/api/v2/search/fund", call -> NewsRoutes.page(call, sorted(server, call, f -> {
            if (call.query("fundName") != null && !f.get("displayNameLocal").getAsString().toLowerCase().contains(call.query("fundName").toLowerCase())) {
                return false;
            }
            for (String key : FILTERS) {
                if (call.query(key) != null && !call.query(key).isEmpty()
                        && !Arrays.asList(call.query(key).split(",")).contains(f.get(key).getAsString())) {
                    return false;
                }
            }
            if (call.query("fundTags") != null && !f.get("fundTags").toString().contains("\"" + call.query("fundTags") + "\"")) {
                return false;
            }
            return (call.query("onshore") == null || f.get("onshore").getAsBoolean() == "1".equals(call.query("onshore")))
                    && (call.query("dividend") == null || f.get("dividend").getAsInt() == 1)
                    && (call.query("forSale") == null || f.get("forSale").getAsInt() == 1);
        }), "statusCode"));
        server.route("GET", "/fund/api/v2/funds/filters", call -> {
            JsonObject labels = data(server).getAsJsonObject("labels");
            JsonObject options = new JsonObject();
            for (String key : labels.keySet()) {
                JsonObject held = new JsonObject();
                for (String value : labels.getAsJsonObject(key).keySet()) {
                    for (JsonElement f : data(server).getAsJsonArray("funds")) {
                        if (f.toString().contains("\"" + value + "\"")) {
                            held.add(value, labels.getAsJsonObject(key).get(value));
                            break;
                        }
                    }
                }
                options.add(key, held);
            }
            JsonArray providers = new JsonArray();
            options.getAsJsonObject("investmentProviderShortName").keySet().forEach(providers::add);
            options.add("investmentProviderShortNameOrder", providers);
            JsonArray topics = new JsonArray();
            options.getAsJsonObject("hotTopic").keySet().forEach(topics::add);
            options.add("hotTopicOrder", topics);
            return ReplacementServer.envelope(200, "statusCode", "items", options, "OK");
        });
        server.route("GET", V1 + "/rank/filters", call -> {
            JsonObject orders = new JsonObject();
            orders.add("orders", data(server).get("orders"));
            return ReplacementServer.envelope(200, "statusCode", "items", orders, "OK");
        });
        server.route("GET", V1 + "/vendorAds/([^/]+)", call -> {
            JsonObject fund = fund(server, call.group(1));
            JsonArray ads = new JsonArray();
            for (JsonElement vendor : data(server).getAsJsonArray("vendors")) {
                if (fund != null && fund.getAsJsonArray("vendors").contains(vendor.getAsJsonObject().get("vendorId"))) {
                    JsonObject ad = vendor.getAsJsonObject().deepCopy();
                    ad.addProperty("purchaseUrl", ad.get("purchaseUrl").getAsString().replace("{isin}", fund.get("isin").getAsString()));
                    ad.add("forSale", fund.get("forSale"));
                    ads.add(ad);
                }
            }
            return ReplacementServer.envelope(200, "statusCode", "items", ads, "OK");
        });
        server.route("GET", V1 + "/([^/]+)/detail", call -> withFund(server, call, FundRoutes::profile));
        server.route("GET", V1 + "/([^/]+)/performance", call -> withFund(server, call, fund -> performance(server, fund)));
        server.route("GET", V1 + "/([^/]+)/nav", call -> withFund(server, call, fund -> {
            long since = call.query("startAt") == null ? 0 : Long.parseLong(call.query("startAt"));
            JsonObject nav = history(server, fund, since);
            nav.add("displayNameLocal", fund.get("displayNameLocal"));
            nav.add("fundClassId", fund.get("fenmeviaId"));
            nav.add("classCurrencyName", fund.get("classCurrencyName"));
            nav.remove("performance");
            return nav;
        }));
        server.route("GET", V1 + "/([^/]+)/history/performance", call -> withFund(server, call, fund -> {
            long since = call.query("startAt") == null ? 0 : Long.parseLong(call.query("startAt"));
            JsonObject history = history(server, fund, since);
            JsonObject answer = new JsonObject();
            answer.add("tradeDate", history.get("tradeDate"));
            answer.add("performance", history.get("performance"));
            return answer;
        }));
        for (String list : new String[]{"holdings", "industries", "assets", "regions", "dividends"}) {
            String path = list.equals("dividends") ? "dividend" : list;
            server.route("GET", V1 + "/([^/]+)/" + path, call -> {
                JsonObject fund = fund(server, call.group(1));
                return fund == null ? ReplacementServer.envelope(404, "statusCode", "items", null, "no fund " + call.group(1))
                        : NewsRoutes.page(call, fund.getAsJsonArray(list), "statusCode");
            });
        }
        server.route("GET", V1 + "/([^/]+)/tags", call -> withFund(server, call, fund -> fund.getAsJsonArray("promotions") == null
                ? new JsonArray() : fund.getAsJsonArray("promotions")));
        server.route("GET", "/fund/api/v2/funds/([^/]+)/hybrid", call -> withFund(server, call, fund -> {
            JsonObject hybrid = new JsonObject();
            hybrid.add("assets", fund.get("assets"));
            hybrid.add("holdings", fund.get("holdings"));
            hybrid.add("industries", fund.get("industries"));
            hybrid.add("regions", fund.get("regions"));
            JsonObject detail = profile(fund);
            detail.add("return1YearLocal", fund.get("return1Year"));
            detail.add("classCurrency", fund.get("classCurrency"));
            detail.add("forSale", fund.get("forSale"));
            detail.add("onshore", fund.get("onshore"));
            detail.add("sitca", fund.get("sitca"));
            detail.add("baseCurrency", fund.get("baseCurrency"));
            hybrid.add("detail", detail);
            hybrid.add("performance", performance(server, fund));
            return hybrid;
        }));
    }

    interface Answer {
        JsonElement of(JsonObject fund) throws IOException;
    }

    private static ReplacementServer.Reply withFund(ReplacementServer server, ReplacementServer.Call call, Answer answer) throws IOException {
        JsonObject fund = fund(server, call.group(1));
        return fund == null ? ReplacementServer.envelope(404, "statusCode", "items", null, "no fund " + call.group(1))
                : ReplacementServer.envelope(200, "statusCode", "items", answer.of(fund), "OK");
    }

    private static JsonObject data(ReplacementServer server) throws IOException {
        return server.data("funds").getAsJsonObject();
    }

    private static JsonObject fund(ReplacementServer server, String id) throws IOException {
        for (JsonElement f : data(server).getAsJsonArray("funds")) {
            if (f.getAsJsonObject().get("fenmeviaId").getAsString().equals(id)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    /** The funds passing the filter, sorted by the order field (sort=asc|desc, desc by default). */
    private static JsonArray sorted(ReplacementServer server, ReplacementServer.Call call, Predicate<JsonObject> filter) throws IOException {
        String order = call.query("order") == null ? "return1Year" : call.query("order");
        Comparator<JsonObject> by = Comparator.comparingDouble(f -> f.has(order) ? f.get(order).getAsDouble() : 0);
        JsonArray list = new JsonArray();
        for (JsonElement f : data(server).getAsJsonArray("funds")) {
            JsonObject row = priced(server, f.getAsJsonObject());
            if (filter.test(row)) {
                list.add(row);
            }
        }
        list.asList().sort((a, b) -> ("asc".equals(call.query("sort")) ? by : by.reversed()).compare(a.getAsJsonObject(), b.getAsJsonObject()));
        return list;
    }

    /** A copy of the fund with its latest NAV, change, change % and price date from its NAV history. */
    private static JsonObject priced(ReplacementServer server, JsonObject fund) throws IOException {
        JsonObject row = fund.deepCopy();
        JsonObject last = history(server, fund, data(server).get("navEnd").getAsLong() - 7 * 86400);
        int end = last.getAsJsonArray("nav").size() - 1;
        row.add("nav", last.getAsJsonArray("nav").get(end));
        row.add("change", last.getAsJsonArray("change").get(end));
        row.add("changePercent", last.getAsJsonArray("changePercent").get(end));
        row.add("priceDate", last.getAsJsonArray("tradeDate").get(end));
        row.add("netAssetDate", row.get("priceDate"));
        return row;
    }

    private static JsonObject profile(JsonObject fund) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"categoryAbbr", "categoryLocal", "displayName", "displayNameLocal", "inceptionDate", "investmentArea",
                "isin", "managementFee", "managerNameLocal", "minInvestment", "riskLevel", "starRating", "custodianFee", "frontLoadFee",
                "fundCompanyNameLocal", "fundProfileLocal", "primaryProspectusIndexName"}) {
            profile.add(key, fund.get(key));
        }
        profile.add("currencyName", fund.get("classCurrencyName"));
        profile.add("investmentProviderNameLocal", fund.get("fundCompanyNameLocal"));
        JsonObject asset = new JsonObject();
        asset.add("amount", fund.get("netAsset"));
        asset.add("currency", fund.get("classCurrency"));
        asset.add("date", fund.get("inceptionDate"));
        profile.add("netAssetInfo", asset);
        return profile;
    }

    /** Returns, the category's average returns, and the fund's rank among its category for each period. */
    private static JsonObject performance(ReplacementServer server, JsonObject fund) throws IOException {
        JsonObject returns = new JsonObject();
        JsonObject averages = new JsonObject();
        JsonObject rankings = new JsonObject();
        for (String period : RETURNS) {
            returns.add(period, fund.get(period));
            double sum = 0;
            int total = 0;
            int rank = 1;
            for (JsonElement f : data(server).getAsJsonArray("funds")) {
                JsonObject other = f.getAsJsonObject();
                if (other.get("categoryAbbr").equals(fund.get("categoryAbbr"))) {
                    sum += other.get(period).getAsDouble();
                    total++;
                    rank += other.get(period).getAsDouble() > fund.get(period).getAsDouble() ? 1 : 0;
                }
            }
            averages.addProperty(period, Math.round(sum / total * 100) / 100.0);
            JsonObject ranking = new JsonObject();
            ranking.addProperty("ranking", rank);
            ranking.addProperty("total", total);
            ranking.addProperty("surpassRate", total == 1 ? 100 : Math.round((total - rank) * 100.0 / (total - 1)));
            rankings.add(period, ranking);
        }
        JsonObject performance = new JsonObject();
        performance.add("effectiveDate", data(server).get("navEnd"));
        performance.add("returns", returns);
        performance.add("indexReturns", data(server).getAsJsonObject("benchmarks").get(fund.get("primaryProspectusIndexName").getAsString()));
        performance.add("categoryAverages", averages);
        performance.add("categoryRankings", rankings);
        return performance;
    }

    /**
     * The NAV series on trading days (Monday to Friday) from since to navEnd: it grows by the fund's one-year return
     * over 250 days with a small weekly swing, ending at navBase; performance is the % change from the first day.
     */
    private static JsonObject history(ReplacementServer server, JsonObject fund, long since) throws IOException {
        long end = data(server).get("navEnd").getAsLong();
        int days = data(server).get("navDays").getAsInt();
        double base = fund.get("navBase").getAsDouble();
        double daily = Math.pow(1 + fund.get("return1Year").getAsDouble() / 100, 1 / 250.0);
        JsonArray dates = new JsonArray();
        JsonArray navs = new JsonArray();
        JsonArray changes = new JsonArray();
        JsonArray percents = new JsonArray();
        JsonArray performance = new JsonArray();
        long day = end;
        java.util.LinkedList<long[]> points = new java.util.LinkedList<>();
        for (int i = 0; points.size() < days; i++, day -= 86400) {
            int weekday = java.time.Instant.ofEpochSecond(day).atZone(java.time.ZoneOffset.UTC).getDayOfWeek().getValue();
            if (weekday <= 5 && day >= since) {
                points.addFirst(new long[]{day, Math.round(base / Math.pow(daily, points.size()) * (1 + 0.01 * Math.sin(i / 5.0)) * 10000)});
            }
            if (day < since) {
                break;
            }
        }
        double first = points.isEmpty() ? 1 : points.getFirst()[1];
        long previous = points.isEmpty() ? 0 : points.getFirst()[1];
        for (long[] p : points) {
            dates.add(p[0]);
            navs.add(p[1] / 10000.0);
            changes.add((p[1] - previous) / 10000.0);
            percents.add(Math.round((p[1] - previous) * 10000.0 / previous) / 100.0);
            performance.add(Math.round((p[1] - first) * 10000.0 / first) / 100.0);
            previous = p[1];
        }
        JsonObject answer = new JsonObject();
        answer.add("tradeDate", dates);
        answer.add("nav", navs);
        answer.add("change", changes);
        answer.add("changePercent", percents);
        answer.add("performance", performance);
        return answer;
    }
}

// Replacement server routes: the news tab and article pages (data/news.json). Lists page the articles of a
// category slug (or the paid ones) newest first; the detail, tag search, videos, article comments and their
// counts and the funds an article links are looked up in the same data; a posted comment is kept for later reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.Predicate;

class NewsRoutes {

    private static final java.util.Map<String, String> RANGES = java.util.Map.of("d1m", "return1Month", "d3m", "return3Month",
            "d6m", "return6Month", "ytd", "returnYTD", "d1y", "return1Year", "d3y", "accReturn3Year", "d5y", "accReturn5Year");

    static void register(ReplacementServer server) {
        server.route("GET", "/media/api/v1/newslist/category/([^/]+)", call -> {
            String slug = call.group(1);
            return page(call, articles(server, a -> hasSlug(a, slug)), "statusCode");
        });
        server.route("GET", "/media/api/v1/newslist/category/([^/]+)/latest", call -> {
            String slug = call.group(1);
            JsonArray list = articles(server, a -> hasSlug(a, slug));
            JsonObject latest = new JsonObject();
            latest.add("newsId", list.size() == 0 ? null : list.get(0).getAsJsonObject().get("newsId"));
            return ReplacementServer.envelope(200, "statusCode", "items", latest, "OK");
        });
        server.route("GET", "/media/api/v1/newslist/categories", call -> {
            // the rows of the category the key names, under that key
            String key = call.query("key") == null ? "" : call.query("key");
            JsonObject items = new JsonObject();
            items.add(key, articles(server, a -> hasSlug(a, key)));
            return ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
        });
        server.route("GET", "/media/api/v1/newslist/sub", call ->
                page(call, articles(server, a -> a.get("payment").getAsInt() != 0), "statusCode"));
        server.route("GET", "/media/api/v1/news/(\\d+)", call -> {
            // a paid article comes whole to a member whose level reads paid news (news_subscribe), else as its
            // preview: the first block of contentJson and the first paragraph of content
            JsonObject user = "no_token".equals(call.query("status")) ? null : MemberRoutes.signedIn(server, call);
            boolean reader = user != null && user.getAsJsonObject("fenmevia").getAsJsonObject("summary").getAsJsonObject("news_subscribe").get("value").getAsBoolean();
            for (JsonElement a : news(server).getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("newsId").getAsString().equals(call.group(1))) {
                    if (a.getAsJsonObject().get("payment").getAsInt() != 0 && !reader) {
                        JsonObject preview = a.getAsJsonObject().deepCopy();
                        String content = preview.get("content").getAsString();
                        preview.addProperty("content", content.substring(0, content.indexOf("</p>") + 4));
                        JsonArray blocks = new JsonArray();
                        blocks.add(preview.getAsJsonArray("contentJson").get(0));
                        preview.add("contentJson", blocks);
                        return ReplacementServer.envelope(200, "statusCode", "items", preview, "OK");
                    }
                    return ReplacementServer.envelope(200, "statusCode", "items", a, "OK");
                }
            }
            return ReplacementServer.envelope(404, "statusCode", "items", null, "no news " + call.group(1));
        });
        server.route("GET", "/media/api/v1/newslist/fund/([^/]+)/relatedNews", call -> {
            // the articles that link the fund (relatedFunds hold "ID:..." entries)
            String id = call.group(1);
            return page(call, articles(server, a -> a.getAsJsonArray("relatedFunds").toString().contains("\"" + id + ":")), "statusCode");
        });
        server.route("GET", "/media/api/v1/newslist/([^/]+)/news", call -> {
            String symbol = call.group(1);
            return page(call, articles(server, a -> (a.getAsJsonArray("stock").toString() + a.getAsJsonArray("usStock"))
                    .contains("\"symbol\":\"" + symbol + "\"")), "statusCode");
        });
        server.route("GET", "/media/api/v1/search", call -> {
            // q in the title (and the keywords when searchFields names them)
            String q = call.query("q") == null ? "" : call.query("q").toLowerCase();
            boolean keywords = call.query("searchFields") != null && call.query("searchFields").contains("keyword");
            return page(call, articles(server, a -> a.get("title").getAsString().toLowerCase().contains(q)
                    || keywords && a.get("keywords").toString().toLowerCase().contains(q)), "statusCode");
        });
        server.route("GET", "/media/api/v1/newslist/recommend/tags", call ->
                ReplacementServer.envelope(200, "statusCode", "items", news(server).get("recommendTags"), "OK"));
        server.route("GET", "/media/api/v2/search", call -> {
            // q is one keyword or several joined by commas (the followed tags): an article matches any
            String q = call.query("q") == null ? "" : call.query("q").toLowerCase();
            JsonArray list = articles(server, a -> java.util.Arrays.stream(q.split(",")).anyMatch(one ->
                    a.get("title").getAsString().toLowerCase().contains(one)
                    || a.get("keywords").toString().toLowerCase().contains("\"" + one + "\"")));
            // this search names the keywords "keyword"
            list.forEach(row -> row.getAsJsonObject().add("keyword", row.getAsJsonObject().get("keywords")));
            return page(call, list, "statusCode");
        });
        server.route("GET", "/video/api/v1/videos", call -> {
            // the videos published between start_at and end_at (epoch seconds), when given
            long from = call.query("start_at") == null ? Long.MIN_VALUE : Long.parseLong(call.query("start_at"));
            long to = call.query("end_at") == null ? Long.MAX_VALUE : Long.parseLong(call.query("end_at"));
            JsonArray videos = new JsonArray();
            for (JsonElement video : news(server).getAsJsonArray("videos")) {
                long at = video.getAsJsonObject().get("published_at").getAsLong();
                if (at >= from && at <= to) {
                    videos.add(video);
                }
            }
            return page(call, videos, "status_code");
        });
        server.route("GET", "/media/api/v1/adNewsSuffixes/(\\d+)", call -> {
            // the one end-of-article text of the category
            for (JsonElement ad : news(server).getAsJsonArray("endAds")) {
                if (ad.getAsJsonObject().get("categoryId").getAsString().equals(call.group(1))) {
                    return ReplacementServer.envelope(200, "statusCode", "items", ad, "OK");
                }
            }
            return ReplacementServer.envelope(404, "statusCode", "items", null, "no ad for " + call.group(1));
        });
        server.route("GET", "/fund/api/v1/funds/performance/([^/]+)", call -> {
            // the funds an article links, joined with ';', with their return over rangeType (data/funds.json)
            String range = call.query("rangeType") == null ? "d1y" : call.query("rangeType");
            String field = RANGES.get(range);
            JsonArray funds = new JsonArray();
            for (String id : call.group(1).split(";")) {
                for (JsonElement fund : server.data("funds").getAsJsonObject().getAsJsonArray("funds")) {
                    JsonObject f = fund.getAsJsonObject();
                    if (f.get("fenmeviaId").getAsString().equals(id) && field != null) {
                        JsonObject row = new JsonObject();
                        row.add("fenmeviaId", f.get("fenmeviaId"));
                        row.add("displayShortNameLocal", f.get("displayNameLocal"));
                        row.add("performance", f.get(field));
                        funds.add(row);
                    }
                }
            }
            return ReplacementServer.envelope(200, "statusCode", "items", funds, "OK");
        });
        server.route("GET", "/ho_api/1/stp/news/(\\d+)/reaction", call -> {
            JsonObject reaction = new JsonObject();
            int like = 0;
            JsonArray posts = posts(server, call.group(1));
            for (JsonElement post : posts) {
                like += post.getAsJsonObject().getAsJsonObject("reaction").get("like").getAsInt();
            }
            reaction.addProperty("reply", posts.size());
            reaction.addProperty("like", like);
            return ReplacementServer.envelope(200, "statusCode", "items", reaction, "OK");
        });
        server.route("GET", "/ho_api/1/stp/news/(\\d+)/posts", call -> {
            // newest first; the cursor is the index of the next post to send
            JsonArray posts = posts(server, call.group(1));
            int from = call.query("cursor") == null || call.query("cursor").isEmpty() ? 0 : Integer.parseInt(call.query("cursor"));
            int limit = call.query("limit") == null ? 10 : Integer.parseInt(call.query("limit"));
            JsonArray items = new JsonArray();
            for (int i = from; i < Math.min(posts.size(), from + limit); i++) {
                items.add(posts.get(posts.size() - 1 - i));
            }
            JsonObject cursor = new JsonObject();
            cursor.addProperty("count", posts.size());
            cursor.addProperty("current", String.valueOf(from));
            cursor.addProperty("next", from + limit < posts.size() ? String.valueOf(from + limit) : null);
            cursor.addProperty("prev", from == 0 ? "" : String.valueOf(Math.max(0, from - limit)));
            JsonObject meta = new JsonObject();
            meta.add("cursor", cursor);
            ReplacementServer.Reply reply = ReplacementServer.envelope(200, "statusCode", "items", items, "OK");
            ((JsonObject) reply.json).add("meta", meta);
            return reply;
        });
        server.route("POST", "/ho_api/1/stp/news/(\\d+)/post", call -> {
            // the session names a signed-in member (user.hao_session_id), who becomes the author
            JsonObject author = null;
            for (JsonElement user : server.data("member").getAsJsonObject().getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject().getAsJsonObject("user");
                if (u.has("hao_session_id") && !u.get("hao_session_id").isJsonNull()
                        && u.get("hao_session_id").getAsString().equals(call.query("session"))) {
                    author = u;
                }
            }
            if (author == null) {
                return ReplacementServer.envelope(401, "statusCode", "items", null, "not signed in");
            }
            JsonArray all = news(server).getAsJsonArray("posts");
            JsonObject post = new JsonObject();
            long uuid = 77000 + all.size();
            post.addProperty("uuid", uuid);
            post.addProperty("newsId", Long.parseLong(call.group(1)));
            post.add("content", call.body.getAsJsonObject().get("content"));
            post.addProperty("publishAt", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            post.addProperty("updateAt", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            JsonObject reaction = new JsonObject();
            reaction.addProperty("reply", 0);
            reaction.addProperty("like", 0);
            post.add("reaction", reaction);
            post.addProperty("memberLike", 0);
            JsonObject from = new JsonObject();
            from.add("name", author.get("nickname"));
            from.add("cognitoId", author.get("identityId"));
            JsonObject avatar = new JsonObject();
            avatar.add("m", author.get("avatar"));
            from.add("avatar", avatar);
            from.addProperty("kol", false);
            post.add("from", from);
            all.add(post);
            JsonObject id = new JsonObject();
            id.addProperty("uuid", uuid);
            return ReplacementServer.envelope(200, "statusCode", "items", id, "OK");
        });
    }

    private static JsonObject news(ReplacementServer server) throws IOException {
        return server.data("news").getAsJsonObject();
    }

    private static boolean hasSlug(JsonObject article, String slug) {
        for (JsonElement s : article.getAsJsonArray("slugs")) {
            // a tab's key may join several slugs with commas ("us_stock,us_stock_live")
            for (String one : slug.split(",")) {
                if (s.getAsString().equals(one)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The articles that pass the filter, newest first, as list rows (without their body). */
    private static JsonArray articles(ReplacementServer server, Predicate<JsonObject> filter) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement a : news(server).getAsJsonArray("articles")) {
            if (filter.test(a.getAsJsonObject())) {
                JsonObject row = a.getAsJsonObject().deepCopy();
                row.remove("content");
                row.remove("contentJson");
                list.add(row);
            }
        }
        return list;
    }

    private static JsonArray posts(ReplacementServer server, String newsId) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement post : news(server).getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("newsId").getAsString().equals(newsId)) {
                list.add(post);
            }
        }
        return list;
    }

    /** A Laravel-style page of the list: page (from 1) and limit from the query. */
    static ReplacementServer.Reply page(ReplacementServer.Call call, JsonArray list, String statusKey) {
        int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        int limit = call.query("limit") == null ? 10 : Integer.parseInt(call.query("limit"));
        int last = Math.max(1, (list.size() + limit - 1) / limit);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            data.add(list.get(i));
        }
        JsonObject items = new JsonObject();
        items.addProperty("current_page", page);
        items.addProperty("last_page", last);
        items.addProperty("per_page", limit);
        items.addProperty("total", list.size());
        // When the page holds no rows, because the list is empty or the page is past its end, from
        // is the page's first position and to is one below it (1 and 0 for an empty list).
        // Laravel's paginator gives null for both in that case.
        items.addProperty("from", (page - 1) * limit + 1);
        items.addProperty("to", (page - 1) * limit + data.size());
        // These links hold only the matched path plus the page number. Laravel's paginator by
        // default builds them as absolute URLs from the request's URL.
        items.addProperty("next_page_url", page < last ? call.path.group(0) + "?page=" + (page + 1) : null);
        items.addProperty("prev_page_url", page > 1 ? call.path.group(0) + "?page=" + (page - 1) : null);
        items.add("data", data);
        return ReplacementServer.envelope(200, statusKey, "items", items, "OK");
    }
}

/*
 * Turns a deep link into a stack of activity intents and starts them together. Only links with the
 * examplenews scheme are parsed: each path segment is matched, ignoring case, against a fixed set
 * of keywords, and each match adds one intent in segment order. An sso=email query and the login
 * check can append further intents. The whole list is launched with one startActivities call, so
 * the last intent added ends up on top.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.HashTagPostsActivity;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LaunchActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.activity.SearchActivity;
import com.fenmevia.android.activity.WebActivity;

import resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRouter {

    private static DeepLinkRouter instance;

    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter();
        }
        return instance;
    }

    private DeepLinkRouter() {
    }

    /**
     * The result is true only when the session has no token and the uri is null. Every other case
     * returns false, including a non-null uri while logged out.
     */
    public boolean needsLogin(Uri uri) {
        //強制登入檢查
        if (!UserSession.INSTANCE.hasToken()) {
            if (uri == null) {
                return true;
            }
            uri.toString().toLowerCase();
            for (String segment : uri.getPathSegments()) {
                segment.toLowerCase();
            }
        }

        return false;
    }

    public void route(Context context, Uri uri) {
        List<Intent> intentList = new ArrayList<>();
        if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("examplenews")) {
            List<String> list = uri.getPathSegments();
            for (int i = 0; i < list.size(); i++) {
                list.size();
                String segment = list.get(i);
                if (segment.equalsIgnoreCase("newsdetail")) {
                    try {
                        String newsId = uri.getQueryParameter("newsid");
                        if (!TextUtils.isEmpty(newsId)) {
                            Intent newsIntent = new Intent(context, NewsActivity.class);
                            // Integer.valueOf throws NumberFormatException for a value such as
                            // "12a". The catch below then drops this intent without touching the
                            // other segments.
                            newsIntent.putExtra("extra.key.news.id", Integer.valueOf(newsId));
                            newsIntent.putExtra("extra.key.news.title", StringResources.getString(R.string.lbl_common_fenmevia_news));
                            intentList.add(newsIntent);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (segment.equalsIgnoreCase("hashtag")) {
                    String hashtag = uri.getQueryParameter("hashtag");
                    if (!TextUtils.isEmpty(hashtag)) {
                        Intent intent = new Intent(context, HashTagPostsActivity.class);
                        // The query value is passed without a leading hash, so hashtag=stocks
                        // becomes "#stocks".
                        intent.putExtra("extra.key.hash.tag", "#" + hashtag);
                        intentList.add(intent);
                    }
                } else if (segment.equalsIgnoreCase("url")) {
                    String url = uri.getQueryParameter("url");
                    String title = uri.getQueryParameter("title");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("WebViewUrlTag", url);
                        intent.putExtra("WebViewTitleTag", title);
                        // The title shown is the one from the link's title query, which may be
                        // null, rather than the page's own title.
                        intent.putExtra("web.view.show.title.from.web", false);
                        intentList.add(intent);
                    }
                } else if (segment.equalsIgnoreCase("login")) {
                    String fromEvent = uri.getQueryParameter("fromEvent");
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Only fromEvent=1 (any case) opens the full login flow with login-only set to
                    // false. A missing or other value sets login-only to true.
                    if (!TextUtils.isEmpty(fromEvent) && fromEvent.equalsIgnoreCase("1")) {
                        intent.putExtra("extra.key.login.only", false);
                    } else {
                        intent.putExtra("extra.key.login.only", true);
                    }
                    intentList.add(intent);
                } else if (segment.equalsIgnoreCase("main")) {
                    String tabIndex = uri.getQueryParameter("tabIndex");

                    Intent intent = new Intent(context, LandingActivity.class);

                    try {
                        if (!TextUtils.isEmpty(tabIndex)) {
                            // An empty or non-numeric tabIndex leaves the tab extra unset. The
                            // landing intent is still added.
                            intent.putExtra("extra.target.tab.fragment.position", Integer.valueOf(tabIndex));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TASK takes effect only together with NEW_TASK. This pair wipes the
                    // existing task, so the landing screen becomes the new root.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentList.add(intent);
                } else if (segment.equalsIgnoreCase("search")) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    // The search type is fixed for every search link. The keyword below is
                    // optional and is left out when empty.
                    intent.putExtra("extra.key.search.type", 1006);
                    String keyword = uri.getQueryParameter("keyword");
                    if (!TextUtils.isEmpty(keyword)) {
                        intent.putExtra("extra.key.search.keyword", keyword);
                    }
                    intentList.add(intent);
                }
            }
            String sso = uri.getQueryParameter("sso");
            // The launch intent is added after all segment intents, so it sits above them in the
            // started stack.
            if ("email".equalsIgnoreCase(sso)) {//link from email
                intentList.add(new Intent(context, LaunchActivity.class));
            }
        }


        //強制登入檢查
        if (needsLogin(uri)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("extra.key.login.only", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentList.add(intent);
        }

        if (!intentList.isEmpty()) {
            // startActivities treats the first intent as the bottom of the back stack and the last
            // as the visible one.
            context.startActivities(intentList.toArray(new Intent[0]));
        }
    }
}

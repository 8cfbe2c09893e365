/*
 * Opens the Android share chooser with plain text, and builds a news-article link with tracking
 * parameters to share with a title.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

public class ShareUtil {

    private static String buildNewsUrl(long newsId) {
        // The id fills both placeholders, as path segment and campaign value, so 42 appears twice
        // in the link.
        return String.format(Locale.US, "http://m.news-site.example/news/id/%1$s?utm_source=App&utm_medium=android&utm_campaign=%2$s", new Object[]{String.valueOf(newsId), String.valueOf(newsId)});
    }

    public static void shareText(Activity activity, String shareText, String dialogTitle) {
        // Nothing happens for a null activity or empty text.
        if (activity != null && !TextUtils.isEmpty(shareText)) {
            Logger2.logInfo("ShareUtils", "share text: " + shareText);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", dialogTitle);
            intent.putExtra("android.intent.extra.TEXT", shareText);
            activity.startActivity(Intent.createChooser(intent, dialogTitle));
        }
    }


    public static void shareNewsLink(Activity activity, String title, long newsId) {
        // The title and link are separated by a blank line.
        shareText(activity, title + "\n\n" + buildNewsUrl(newsId), "Share Link");
    }
}

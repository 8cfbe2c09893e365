package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.Logger2;

public class LinkHandler {
    private static final String TAG = "p";
    private static LinkHandler instance;

    public static LinkHandler getInstance() {
        if (instance == null) {
            instance = new LinkHandler();
        }
        return instance;
    }

    private LinkHandler() {
    }

    public void handleIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            openUri(context, data);
        }
    }

    /**
     * Routes a deep link to the in-app router, any other link to the app link router
     *
     * @param activity
     * @param uri
     */
    public void openUri(Context activity, Uri uri) {
        Logger2.logDebug(TAG, "gotoLink : ", uri);
        if (uri == null || uri.getScheme() == null) {
            return;
        }
        String scheme = uri.getScheme().toLowerCase();
        if (scheme.equals("examplenews")) {
            DeepLinkRouter.getInstance().route(activity, uri);
        } else {
            AppLinkRouter.Companion.getInstance().routeAppLink(activity, uri);
        }
    }

    /**
     * Opens a link given as a string
     *
     * @param activity
     * @param url
     */
    public void openLink(Context activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            openUri(activity, Uri.parse(url));
        }
    }
}

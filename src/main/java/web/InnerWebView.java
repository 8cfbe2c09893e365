package web;

import android.content.Context;
import android.webkit.WebView;

/**
 * The plain WebView a view makes for itself to show its own page.
 */
public class InnerWebView extends WebView {
    public InnerWebView(Context context) {
        super(context);
    }
}

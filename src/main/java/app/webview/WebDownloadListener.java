package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.fenmevia.android.MainApplication;

/**
 * Hands a file the web view cannot show to the app that opens its link (a browser or the
 * download manager).
 */
public class WebDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MainApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

/*
 * Adds the app's standard headers to calls bound for its own API origins and times those calls,
 * while requests to any other URL pass through unchanged. intercept first checks connectivity,
 * then uses isForeignHost, built on isOnOrigin, to choose between the pass-through and the
 * decorated path. On the decorated path it sets User-Agent, Authorization, Content-Type and Accept
 * only where the caller left them out, and always appends the three app identification headers. It
 * then measures the downstream call and logs the time and buffered body size before returning the
 * response as received.
 */
package app.api;

import android.os.Build;
import android.text.TextUtils;

import com.ixvito.library.common.AppUtils;
import com.ixvito.library.network.New.BaseInterceptor;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;

import app.config.EnvironmentConfig;
import app.network.NetworkUtils;
import resources.StringResources;
import app.account.UserSession;
import app.util.Logger2;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.BufferedSource;

/**
 * {@link okhttp3.Interceptor} that sets common headers on requests to the app's own API hosts
 * and logs the duration and payload size of each of those calls.
 */
public class HeaderInterceptor extends BaseInterceptor {

    private final String acceptLanguageHeader = "Accept-Language";
    private final String userAgentHeader = "User-Agent";

    private final String contentTypeHeader = "Content-Type";
    private final String acceptHeader = "Accept";

    /**
     * These three names carry fixed values that are appended to every request on a listed origin.
     */
    private final String appHeader = "X-FENMEVIA-APP";
    private final String platformHeader = "X-Platform";
    private final String systemKindHeader = "X-System-Kind";

    /**
     * Read once when the interceptor is constructed; it becomes the NewsApp/ part of the
     * User-Agent.
     */
    private final String appToken = MainApplication.getInstance().getVersionName();
    /**
     * Built once per instance; for example, version 1.2.0 on device model X1 at API level 30,
     * release 11, gives okHttp3 (NewsApp/1.2.0 at X1; AndroidApiLevel/30/11), and Locale.US keeps
     * the %d digits ASCII whatever the device locale.
     */
    private final String userAgent = String.format(Locale.US, "%s (NewsApp/%s at %s; AndroidApiLevel/%d/%s)",
            "okHttp3",
            appToken,
            Build.MODEL,
            Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE);

    /**
     * baseUrl goes only to BaseInterceptor; the origin checks in this class do not read it.
     */
    public HeaderInterceptor(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Receives the full request URL, not only a host. Returns true when the URL does not start
     * with any of the listed origins followed by a path, and is not on the api.origin
     * setting.
     */
    private boolean isForeignHost(String host) {
        // Each origin must match as a prefix followed by a slash, and the configured origin is
        // tried only when it is non-null, so a null setting leaves just the fixed list.
        return (!isOnOrigin(host, "https://api.fenmevia.com") &&
                !isOnOrigin(host, "https://marketinfo.api.fenmevia.com") &&
                !isOnOrigin(host, "https://ws.api.fenmevia.com") &&
                !isOnOrigin(host, "https://member.api.fenmevia.com") &&
                !isOnOrigin(host, "https://hao.fenmevia.com") &&
                !isOnOrigin(host, "https://member-always-right.api.fenmevia.com") &&
                (EnvironmentConfig.getApiOrigin() == null || !isOnOrigin(host, EnvironmentConfig.getApiOrigin())));
    }

    private static boolean isOnOrigin(String url, String origin) {
        return url.startsWith(origin.endsWith("/") ? origin : origin + "/");
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        // check internet connection
        if (!NetworkUtils.isNetworkAvailable()) {
            // The toast is only a notice; the request still proceeds, and any network failure
            // surfaces from chain.proceed.
            AppUtils.showToast(StringResources.getString(R.string.lbl_common_check_internet_connection_msg));
        }

        Request originRequest = chain.request();
        Headers originHeaders = originRequest.headers();
        // An empty User-Agent counts as missing, but the other three checks treat only an absent
        // header as missing, so an empty Authorization, Content-Type or Accept is kept.
        boolean userAgentIncluded = !TextUtils.isEmpty(originHeaders.get(userAgentHeader));
        boolean authorizationOmitted = originHeaders.get("Authorization") == null;
        boolean contentTypeOmitted = originHeaders.get(contentTypeHeader) == null;
        boolean acceptOmitted = originHeaders.get(acceptHeader) == null;

        // Decided from the full URL string, including scheme and path, before any header is
        // touched.
        boolean foreignHost = isForeignHost(originRequest.url().toString());

        Request.Builder builder = originRequest.newBuilder();

        // do not use this headers for foreign apis
        if (foreignHost) {
            // The rebuilt request equals the original, and this path also skips the timing log.
            return chain.proceed(builder.build());
        }

        if (userAgentIncluded) {
            // When the caller already set a User-Agent, the app's string is appended to it
            // after ", ".
            builder.header(userAgentHeader, originHeaders.get(userAgentHeader) + ", " + userAgent);
        } else {
            builder.addHeader(userAgentHeader, userAgent);
        }

        // The session header is added only when the caller sent no Authorization and a non-empty
        // token exists; a session without a token adds nothing.
        if (authorizationOmitted && !TextUtils.isEmpty(UserSession.INSTANCE.getToken())) {
            builder.addHeader("Authorization", UserSession.INSTANCE.getAuthorizationHeader());
        }

        // These JSON defaults are added whether or not the request has a body.
        if (contentTypeOmitted) {
            builder.addHeader(contentTypeHeader, "application/json");
        }

        if (acceptOmitted) {
            builder.addHeader(acceptHeader, "application/json");
        }

        // addHeader appends, so a value the caller already set for any of these three stays and a
        // second one follows it.
        builder.addHeader(appHeader, "mobile-app");
        builder.addHeader(platformHeader, "ANDROID");
        builder.addHeader(systemKindHeader, "MEDIA");

        Request newRequest = builder.build();

        // Taken from the rebuilt request, so the log shows the method and URL actually sent.
        String targetUrl = newRequest.method() + " " + newRequest.url().toString();

        // Only chain.proceed is timed: the rest of the chain up to the response headers, not the
        // body buffering that follows.
        long t1 = System.nanoTime();
        Response response = chain.proceed(newRequest);
        long t2 = System.nanoTime();
        long spendMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

        // Stays -1 when the response is not 2xx, has no body object, or cannot carry a body, such
        // as a reply to HEAD or a 204.
        long payload = -1L;

        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();

            if (responseBody != null && HttpHeaders.promisesBody(response)) {
                BufferedSource source = responseBody.source();
                // Pulls the whole body into the source's buffer without consuming it, so the
                // caller still reads all of it from the same source; the full body is held in
                // memory here.
                source.request(Long.MAX_VALUE);

                payload = source.getBuffer().size();
            }
        }

        Logger2.logDebug("RequestManager-ServerInterceptor", "target [", targetUrl, "] tooks [", String.valueOf(spendMs), " ms] with payload [", String.valueOf(payload), "]");

        return response;
    }

}

package app.config;

import java.io.File;

import app.util.FileUtil2;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class EnvironmentConfig {

    /**
     * Static, so it is shared across instances. It stays -1 until resetServerState() sets it to 0.
     */
    public static int serverState = -1;

    public EnvironmentConfig() {
        // Only builds paths and creates no file. The name methods are overridable and run during
        // construction, before subclass fields are set.
        devFlagFile = new File(FileUtil2.getUploadMediaDir(), devFlagFileName());
        serverChangedFile = new File(FileUtil2.getUploadMediaDir(), serverChangedFileName());
    } // EnvironmentConfig

    public static EnvironmentConfig getInstance() {
        return InstanceHolder.instance;
    } // getInstance

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        public static final EnvironmentConfig instance = new EnvironmentConfig();
    } // InstanceHolder

    protected File devFlagFile;

    public int getServerState() {
        return serverState;
    }// getServerState

    protected String devFlagFileName() {
        return ".isDev";
    } // devFlagFileName

    protected File serverChangedFile;

    protected String serverChangedFileName() {
        return ".isServerChanged";
    } // serverChangedFileName

    public void resetServerState() {
        serverState = 0;
    } // resetServerState

    /**
     * The local setting: system property api.origin (such as http://127.0.0.1:8089). When it is set,
     * every API request, the ad-content and upload URLs and the login page go to that origin; when it
     * is unset, the URLs in the code stay.
     */
    public static String getApiOrigin() {
        return System.getProperty("api.origin");
    } // getApiOrigin

    public static String toApiOrigin(String url) {
        return toApiOrigin(HttpUrl.get(url)).toString();
    } // toApiOrigin

    /**
     * url with the scheme, host and port of the api.origin setting; url itself when it is unset.
     */
    public static HttpUrl toApiOrigin(HttpUrl url) {
        String origin = getApiOrigin();
        if (origin == null) {
            return url;
        }
        HttpUrl target = HttpUrl.get(origin);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    } // toApiOrigin

    public static final Interceptor originInterceptor =
            chain -> chain.proceed(chain.request().newBuilder().url(toApiOrigin(chain.request().url())).build());

    /**
     * The quote socket setting: system property quote.socket (127.0.0.1:PORT); null when unset.
     */
    public static String getQuoteSocket() {
        return System.getProperty("quote.socket");
    } // getQuoteSocket

} // EnvironmentConfig

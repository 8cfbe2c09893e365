/*
 * Tagged logging helpers for verbose, info, debug, warn and error levels. Each method first checks
 * the compile-time enabled flag and, only when it is set, builds a string of the bracketed tag
 * followed by the message or the concatenated arguments.
 */
package app.util;

import com.fenmevia.android.MainApplication;

public class Logger2 {

    /**
     * Read once when the class loads, so the application instance must exist before any Logger2
     * method is first used.
     */
    private static final String appTag = MainApplication.getInstance().getAppName();

    /**
     * With these constants false, each body after its check is skipped and no string is built.
     */
    private static final boolean enabled = false;
    private static final boolean verbose = false;

    public static void logVerbose(String tag, Object... objects) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(formatTag(tag));
            if (objects != null) {
                // Arguments are appended with no separator, so ("a", 1) yields "a1".
                for (Object o : objects) {
                    stringBuilder.append(o);
                }
            }
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            new StringBuilder().append(formatTag(tag)).append(message);
        }
    }

    public static void logDebug(String tag, Object... objects) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(formatTag(tag));
            if (objects != null) {
                for (Object o : objects) {
                    stringBuilder.append(o);
                }
            }
        }
    }

    public static void logWarn(String tag, Object... objects) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(formatTag(tag));
            if (objects != null) {
                for (Object o : objects) {
                    stringBuilder.append(o);
                }
            }
        }
    }

    public static void logError(String tag, String message, Throwable e) {
        if (enabled) {
            new StringBuilder().append(formatTag(tag)).append(message);
        }
    }

    /**
     * Example: tag "Net" becomes "[Net]".
     */
    private static String formatTag(String tag) {
        return "[" + tag + "]";
    }
}

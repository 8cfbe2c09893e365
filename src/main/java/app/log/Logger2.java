/*
 * Extends Logger with one log method that also takes a numeric code.
 */
package app.log;

import log.LogLevel;
import log.Logger;

public interface Logger2 extends Logger {
    void log(LogLevel priority, String tag, int code, String text, Object[] args, Throwable throwable);
}

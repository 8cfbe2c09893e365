package app.util

import java.io.Closeable
import java.io.IOException

/**
 * Closes streams without throwing.
 */
object CloseUtils {
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // nothing to do: the stream is done with
        }
    }
}

/*
 * Defines callbacks for HTTP/2 stream events: request headers, response headers, incoming data and
 * resets, each keyed by stream id. The header and data callbacks return a Boolean that each
 * implementation chooses. The shared noopListener accepts every event and discards any data.
 */
package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

interface StreamListener {
    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    @Throws(IOException::class)
    fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean

    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {
        // One shared instance; JvmField exposes it to Java as a static field.
        @JvmField
        val noopListener: StreamListener = NoopStreamListener()

        /** Returns true from every callback and skips the bytes of incoming data. */
        private class NoopStreamListener : StreamListener {
            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            @Throws(IOException::class)
            override fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean {
                // Consumes exactly the announced number of data bytes so none are left unread in
                // the source.
                source.skip(length.toLong())
                return true
            }

            override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
                return true
            }

            // Resets are ignored.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {
            }
        }
    }
}

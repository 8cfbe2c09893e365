package app.http

import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import java.io.IOException
import okio.Sink
import okio.Source

/** Encodes HTTP requests and decodes HTTP responses.  */
interface ExchangeCodec {
  /** Returns the connection that carries this codec. */
  fun getConnection(): RealConnection?

  /** Returns an output stream where the request body can be streamed. */
  @Throws(IOException::class)
  fun createRequestBody(request: Request, contentLength: Long): Sink

  /**
   * Can throw IOException; nothing in this interface enforces call order, so callers sequence
   * headers, body, flush and finish.
   */
  @Throws(IOException::class)
  fun writeRequestHeaders(request: Request)

  /** Flush the request to the underlying socket.  */
  @Throws(IOException::class)
  fun flushRequest()

  /** Flush the request to the underlying socket and signal no more bytes will be transmitted.  */
  @Throws(IOException::class)
  fun finishRequest()

  /**
   * Parses bytes of a response header from an HTTP transport.
   *
   * @param expectContinue true to return null if this is an intermediate response with a "100"
   * response code. Otherwise this method never returns null.
   */
  @Throws(IOException::class)
  fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

  /** Returns a stream that reads the response body.  */
  @Throws(IOException::class)
  fun openResponseBody(response: Response): Source

  /** Cancels this stream. */
  fun cancel()

  /**
   * Declared with IOException like the other I/O members, so callers must handle a failed read.
   */
  @Throws(IOException::class)
  fun reportedContentLength(response: Response): Long
}

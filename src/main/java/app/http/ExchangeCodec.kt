package app.http

import bh.c0_2
import bh.e0_2
import route.failed.f_2
import java.io.IOException
import ph.a0_2
import ph.y_2

/** Encodes HTTP requests and decodes HTTP responses.  */
interface ExchangeCodec {
  /** Returns the connection that carries this codec. */
  fun getConnection(): f_2?

  /** Returns an output stream where the request body can be streamed. */
  @Throws(IOException::class)
  fun createRequestBody(request: c0_2, contentLength: Long): y_2

  /**
   * Can throw IOException; nothing in this interface enforces call order, so callers sequence
   * headers, body, flush and finish.
   */
  @Throws(IOException::class)
  fun writeRequestHeaders(request: c0_2)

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
  fun readResponseHeaders(expectContinue: Boolean): e0_2.a_2?

  /** Returns a stream that reads the response body.  */
  @Throws(IOException::class)
  fun openResponseBody(response: e0_2): a0_2

  /** Cancels this stream. */
  fun cancel()

  /**
   * Declared with IOException like the other I/O members, so callers must handle a failed read.
   */
  @Throws(IOException::class)
  fun reportedContentLength(response: e0_2): Long
}

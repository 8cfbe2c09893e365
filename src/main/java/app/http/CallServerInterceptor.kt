@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException
import java.net.ProtocolException
import okio.buffer

/** This is the last interceptor in the chain. It makes a network call to the server.  */
class CallServerInterceptor(
  private val forWebSocket: Boolean
) : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    // Fails with ClassCastException for any other chain type, and with NullPointerException if no
    // exchange is attached.
    val realChain = chain as RealInterceptorChain
    val exchange = realChain.exchange!!
    val request = realChain.request
    val requestBody = request.body
    // Taken once and reused for both response builds, so a stray 100 keeps the first send time.
    val sentRequestMillis = System.currentTimeMillis()

    exchange.writeRequestHeaders(request)

    // Cleared once exchange.responseHeadersStart() has run, so it runs at most once even when a second status is
    // read.
    var invokeStartEvent = true
    var responseBuilder: Response.Builder? = null
    if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
      // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
      // Continue" response before transmitting the request body. If we don't get that, return
      // what we did get (such as a 4xx response) without ever transmitting the request body.
      if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
        exchange.flushRequest()
        responseBuilder = exchange.readResponseHeaders(true)
        exchange.responseHeadersStart()
        invokeStartEvent = false
      }
      // A null builder means no early response, so the body is sent; otherwise it is never
      // written.
      if (responseBuilder == null) {
        if (requestBody.isDuplex()) {
          // Prepare a duplex body so that the application can send a request body later.
          exchange.flushRequest()
          requestBody.writeTo(exchange.createRequestBody(request, true).buffer())
        } else {
          // Write the request body if the "Expect: 100-continue" expectation was met.
          val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()
          requestBody.writeTo(bufferedRequestBody)
          // Only the non-duplex sink is closed here; the duplex one stays open for later writes.
          bufferedRequestBody.close()
        }
      } else {
        exchange.noRequestBody()
        if (!exchange.connection.isMultiplexed) {
          exchange.noNewExchangesOnConnection()
        }
      }
    } else {
      exchange.noRequestBody()
    }

    // Skipped for the duplex body, where requestBody.isDuplex() is true.
    if (requestBody == null || !requestBody.isDuplex()) {
      exchange.finishRequest()
    }

    if (responseBuilder == null) {
      // Without the 100-continue wait this read must yield a builder, or !! throws.
      responseBuilder = exchange.readResponseHeaders(false)!!
      if (invokeStartEvent) {
        exchange.responseHeadersStart()
        invokeStartEvent = false
      }
    }
    var response = responseBuilder
        .request(request)
        .handshake(exchange.connection.handshake())
        .sentRequestAtMillis(sentRequestMillis)
        .receivedResponseAtMillis(System.currentTimeMillis())
        .build()
    var code = response.code
    if (code == 100) {
      // Server sent a 100-continue even though we did not request one.
      // Try again to read the actual response status.
      responseBuilder = exchange.readResponseHeaders(false)
      if (invokeStartEvent) {
        exchange.responseHeadersStart()
      }
      response = responseBuilder!!
          .request(request)
          .handshake(exchange.connection.handshake())
          .sentRequestAtMillis(sentRequestMillis)
          .receivedResponseAtMillis(System.currentTimeMillis())
          .build()
      code = response.code
    }

    exchange.responseHeadersEnd(response)

    response = if (forWebSocket && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      response.newBuilder()
          .body(EMPTY_RESPONSE)
          .build()
    } else {
      response.newBuilder()
          .body(exchange.openResponseBody(response))
          .build()
    }

    // Either Connection lookup equal to "close", ignoring case, calls exchange.noNewExchangesOnConnection().
    if ("close".equals(response.request.header("Connection"), ignoreCase = true) ||
        "close".equals(response.header("Connection"), ignoreCase = true)) {
      exchange.noNewExchangesOnConnection()
    }

    // A missing length counts as -1 and passes; a 204 reporting 5 throws "HTTP 204 had non-zero
    // Content-Length: 5".
    if ((code == 204 || code == 205) && response.body?.contentLength() ?: -1L > 0L) {
      throw ProtocolException(
          "HTTP $code had non-zero Content-Length: ${response.body?.contentLength()}")
    }
    return response
  }
}

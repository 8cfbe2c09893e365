package app.http

import bh.e0_2
import bh.x_2
import ch.b_2
import app.http.f_2
import app.http.g_2
import java.io.IOException
import java.net.ProtocolException
import ph.o_2

/** This is the last interceptor in the chain. It makes a network call to the server.  */
class CallServerInterceptor(
  private val forWebSocket: Boolean
) : x_2 {
  @Throws(IOException::class)
  override fun intercept(chain: x_2.a_2): e0_2 {
    // Fails with ClassCastException for any other chain type, and with NullPointerException if no
    // exchange is attached.
    val realChain = chain as g_2
    val exchange = realChain.h()!!
    val request = realChain.j()
    val requestBody = request.a()
    // Taken once and reused for both response builds, so a stray 100 keeps the first send time.
    val sentRequestMillis = System.currentTimeMillis()

    exchange.t(request)

    // Cleared once exchange.r() has run, so it runs at most once even when a second status is
    // read.
    var invokeStartEvent = true
    var responseBuilder: e0_2.a_2? = null
    if (f_2.a(request.g()) && requestBody != null) {
      // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
      // Continue" response before transmitting the request body. If we don't get that, return
      // what we did get (such as a 4xx response) without ever transmitting the request body.
      if ("100-continue".equals(request.d("Expect"), ignoreCase = true)) {
        exchange.f()
        responseBuilder = exchange.p(true)
        exchange.r()
        invokeStartEvent = false
      }
      // A null builder means no early response, so the body is sent; otherwise it is never
      // written.
      if (responseBuilder == null) {
        if (requestBody.g()) {
          // Prepare a duplex body so that the application can send a request body later.
          exchange.f()
          requestBody.i(o_2.a(exchange.c(request, true)))
        } else {
          // Write the request body if the "Expect: 100-continue" expectation was met.
          val bufferedRequestBody = o_2.a(exchange.c(request, false))
          requestBody.i(bufferedRequestBody)
          // Only the non-duplex sink is closed here; the duplex one stays open for later writes.
          bufferedRequestBody.close()
        }
      } else {
        exchange.n()
        if (!exchange.h().w()) {
          exchange.m()
        }
      }
    } else {
      exchange.n()
    }

    // Skipped for the duplex body, where requestBody.g() is true.
    if (requestBody == null || !requestBody.g()) {
      exchange.e()
    }

    if (responseBuilder == null) {
      // Without the 100-continue wait this read must yield a builder, or !! throws.
      responseBuilder = exchange.p(false)!!
      if (invokeStartEvent) {
        exchange.r()
        invokeStartEvent = false
      }
    }
    var response = responseBuilder
        .r(request)
        .i(exchange.h().s())
        .s(sentRequestMillis)
        .q(System.currentTimeMillis())
        .c()
    var code = response.F()
    if (code == 100) {
      // Server sent a 100-continue even though we did not request one.
      // Try again to read the actual response status.
      responseBuilder = exchange.p(false)
      if (invokeStartEvent) {
        exchange.r()
      }
      response = responseBuilder!!
          .r(request)
          .i(exchange.h().s())
          .s(sentRequestMillis)
          .q(System.currentTimeMillis())
          .c()
      code = response.F()
    }

    exchange.q(response)

    response = if (forWebSocket && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      response.s0()
          .b(b_2.c)
          .c()
    } else {
      response.s0()
          .b(exchange.o(response))
          .c()
    }

    // Either Connection lookup equal to "close", ignoring case, calls exchange.m().
    if ("close".equals(response.w0().d("Connection"), ignoreCase = true) ||
        "close".equals(e0_2.h0(response, "Connection", null, 2, null), ignoreCase = true)) {
      exchange.m()
    }

    // A missing length counts as -1 and passes; a 204 reporting 5 throws "HTTP 204 had non-zero
    // Content-Length: 5".
    if ((code == 204 || code == 205) && response.f()?.contentLength() ?: -1L > 0L) {
      throw ProtocolException(
          "HTTP $code had non-zero Content-Length: ${response.f()?.contentLength()}")
    }
    return response
  }
}

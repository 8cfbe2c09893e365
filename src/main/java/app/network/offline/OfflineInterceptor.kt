/*
 * Wraps each OkHttp call so that a failure anywhere further down the chain comes back as a
 * synthetic 401 plain-text response instead of an exception. Callers always receive a Response.
 */
package app.network.offline

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class OfflineInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response

        try {
            // Because Throwable is caught, errors as well as IO exceptions from later interceptors
            // or the network are all turned into the synthetic response below.
            response = chain.proceed(chain.request())
        } catch (e: Throwable) {
            // Any failure of the call is turned into a synthetic 401 response
            response = Response.Builder().request(
                Request.Builder()
                    .url("https://localhost/")
                    .build()
            )
                .protocol(Protocol.HTTP_2)
                .code(401)
                .message(MESSAGE).body(
                    BODY.toResponseBody(MEDIA_TYPE.toMediaTypeOrNull())
                )
                .build()
        }
        return response
    }

    companion object {
        private const val MESSAGE = "Intercepted: Maybe No Network"

        private const val MEDIA_TYPE = "text/plain; charset=utf-8"

        private const val BODY = "MaybeNoNetwork"

    }
}

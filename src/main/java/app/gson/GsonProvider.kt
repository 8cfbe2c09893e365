package app.gson

import com.google.gson.GsonBuilder

/**
 * The Gson that the request managers give Retrofit.
 */
object GsonProvider {
    @JvmStatic
    fun getCustomGsonBuilder(): GsonBuilder = GsonBuilder()
}

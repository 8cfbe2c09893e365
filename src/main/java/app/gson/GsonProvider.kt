package app.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson that the request managers give Retrofit: a shared one, or a new one from the builder.
 */
object GsonProvider {
    @JvmStatic
    val instance get() = this

    val gson: Gson = getCustomGsonBuilder().create()

    @JvmStatic
    fun getCustomGsonBuilder(): GsonBuilder = GsonBuilder()
}

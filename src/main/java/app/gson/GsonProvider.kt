package app.gson

import com.fenmevia.android.model.data.stp.PostInterface
import com.fenmevia.android.model.data.stp.PostWithNews
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

/**
 * The Gson that the request managers give Retrofit: a shared one, or a new one from the builder.
 * Posts declared as PostInterface arrive as PostWithNews.
 */
object GsonProvider {
    @JvmStatic
    val instance get() = this

    val gson: Gson = getCustomGsonBuilder().create()

    @JvmStatic
    fun getCustomGsonBuilder(): GsonBuilder = GsonBuilder()
        .registerTypeAdapter(PostInterface::class.java, JsonDeserializer<PostInterface> { json, _, context ->
            context.deserialize(json, PostWithNews::class.java)
        })
}

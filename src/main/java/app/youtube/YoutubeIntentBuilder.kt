package app.youtube

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The intent that plays a YouTube video from a time in the YouTube app (or the browser when the app
 * is absent). Autoplay and lightbox are the standalone player's options; the watch page has neither.
 */
object YoutubeIntentBuilder {

    @JvmStatic
    fun build(activity: Activity?, apiKey: String?, videoId: String, startMillis: Int, autoplay: Boolean, lightbox: Boolean): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$videoId&t=${startMillis / 1000}s"))
    }
}

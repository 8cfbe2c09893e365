package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

/**
 * An embedded video. playAt and isPlaying carry the player's state across a full-screen round trip;
 * isSyncStatusOnly asks the holder to take that state without reloading the video.
 */
class YoutubeItem(val videoId: String) : NewsDetailItem(NewsDetailItemType.News_Video) {
    var playAt: Float = 0f
        private set
    var isPlaying: Boolean = false
        private set
    var isSyncStatusOnly: Boolean = false

    fun updateTime(time: Float) {
        playAt = time
    }

    fun updateFullscreen(fullscreen: Boolean) {
        isPlaying = fullscreen
    }

    fun updateChanged(changed: Boolean) {
        isSyncStatusOnly = changed
    }
}

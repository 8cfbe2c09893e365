/*
 * The load flag picks loadVideo, which starts playback, or cueVideo; both begin at startSeconds.
 */
package app.youtube.fullscreen

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

internal fun YouTubePlayer.loadOrCueVideo(load: Boolean, videoId: String, startSeconds: Float) {
    if (load) {
        loadVideo(videoId, startSeconds)
    } else {
        cueVideo(videoId, startSeconds)
    }
}

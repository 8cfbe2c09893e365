/*
 * Listens to a YouTube player and records its last video id, position, play state and any HTML5
 * player error, so restorePlayback can put the video back where it stopped. The host sets the
 * full-screen flag through enterFullscreen and exitFullscreen. When the video was playing, that
 * flag decides between loading and cueing.
 */
package app.youtube.fullscreen

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

internal class YouTubePlayerTracker : AbstractYouTubePlayerListener() {

    private var fullScreen = false
    private var playing = false
    private var videoId: String? = null
    private var currentSecond = 0f
    private var pendingError: PlayerError? = null

    fun enterFullscreen() {
        fullScreen = true
    }

    fun exitFullscreen() {
        fullScreen = false
    }

    fun restorePlayback(youTubePlayer: YouTubePlayer) {
        videoId?.let {
            when {
                // Example: an HTML5 error at 42.5 s while playing in full screen reloads and plays
                // from 42.5 s; outside full screen the video is only cued there.
                playing && pendingError == PlayerError.HTML_5_PLAYER -> {
                    youTubePlayer.loadOrCueVideo(fullScreen, it, currentSecond)
                }
                !playing && pendingError == PlayerError.HTML_5_PLAYER -> {
                    youTubePlayer.cueVideo(it, currentSecond)
                }
            }
        }
        // Cleared even when no video id is known, so each recorded error leads to at most one
        // restore.
        pendingError = null
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        // Any other error leaves pendingError unchanged.
        if (error == PlayerError.HTML_5_PLAYER) pendingError = error
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        this.videoId = videoId
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        // Other states, such as BUFFERING, return early and keep the previous value.
        playing = when (state) {
            PlayerState.PLAYING -> true
            PlayerState.PAUSED,
            PlayerState.ENDED -> false
            else -> return
        }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

}

/*
 * Plays one YouTube video in a fragment and hands its playback position back to the calling
 * activity. onCreate reads the video id, playing flag and start time from the arguments. The
 * player listener keeps isPlaying and startTime up to date during playback and resumes from them
 * when the player is ready. The close button, canGoBack and leaving fullscreen all go through
 * finishWithResult, which returns those values as extras with RESULT_OK and finishes the activity.
 */
package app.youtube

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.base.TitleBarFragment
import app.quote.ext.dpToPx
import com.fenmevia.android.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

class YouTubeLandscapeFragment : TitleBarFragment() {

    private var videoId: String? = null
    private var isPlaying = false
    private var startTime: Float = 0F
    private lateinit var youTubePlayerView: YouTubePlayerView

    private val playerListener = object : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            videoId?.let {
                // loadVideo starts playback, while cueVideo only prepares the video. Both seek to
                // startTime, so a start time of 42.5 resumes at 42.5 seconds.
                if (isPlaying) {
                    youTubePlayer.loadVideo(it, startTime)
                } else {
                    youTubePlayer.cueVideo(it, startTime)
                }
            }
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, playerState: PlayerState) {
            super.onStateChange(youTubePlayer, playerState)
            // Any other state, such as PAUSED or BUFFERING, clears the flag, so the result reports
            // playing only while playback is actually running.
            isPlaying = playerState == PlayerState.PLAYING
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            super.onCurrentSecond(youTubePlayer, second)
            // Keeps the latest position so finishWithResult reports where playback stopped rather
            // than where it began.
            startTime = second
        }
    }


    private val fullscreenListener = object : YouTubePlayerFullScreenListener {
        override fun onYouTubePlayerExitFullScreen() = finishWithResult()

        override fun onYouTubePlayerEnterFullScreen() {
        }

    }

    private fun finishWithResult() {
        val intent = Intent().apply {
            // Uses the same keys that onCreate reads, so the returned extras match the argument
            // format.
            putExtra("extra.key.is.playing", isPlaying)
            putExtra("extra.key.start.time.at", startTime)
            putExtra("extra.key.youtube.video.id", videoId)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun onCloseClicked(view: View) {
        finishWithResult()
    }

    override fun canGoBack(): Boolean {
        finishWithResult()
        // finishWithResult has already set the result and finished the activity before false is
        // returned.
        return false
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onMainViewCreated(view: View) {
        youTubePlayerView = view.findViewById(R.id.youtube_player_view)
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(playerListener)
        youTubePlayerView.addFullScreenListener(fullscreenListener)
        AppCompatButton(view.context).apply {
            // Builds a 24dp square button, converted to pixels, and adds it on top of the player
            // view.
            layoutParams = LinearLayout.LayoutParams(24.dpToPx().toInt(), 24.dpToPx().toInt())
            setBackgroundResource(R.drawable.btn_close_white)
            setOnClickListener(this@YouTubeLandscapeFragment::onCloseClicked)
        }.let(youTubePlayerView::addView)
    }

    override fun getTitleResId(): Int? {
        return R.string.news_tab_headline
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            videoId = it.getString("extra.key.youtube.video.id")
            // Missing keys default to false and 0. With no arguments at all, videoId stays null
            // and onReady does nothing.
            isPlaying = it.getBoolean("extra.key.is.playing", false)
            startTime = it.getFloat("extra.key.start.time.at", 0F)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Expects onMainViewCreated to have run first, because reading the lateinit
        // youTubePlayerView before it is assigned throws.
        youTubePlayerView.removeFullScreenListener(fullscreenListener)
        youTubePlayerView.removeYouTubePlayerListener(playerListener)
        youTubePlayerView.release()
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_youtube_landscape
    }
}

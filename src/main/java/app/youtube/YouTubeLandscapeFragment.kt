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
import pe.d_2
import pe.e_2
import qe.a_2
import qe.c_2

class YouTubeLandscapeFragment : TitleBarFragment() {

    private var videoId: String? = null
    private var isPlaying = false
    private var startTime: Float = 0F
    private lateinit var youTubePlayerView: YouTubePlayerView

    /**
     * Keeps the latest play state and position so the same video can resume from there, both when
     * the player is recreated and in the result returned to the caller.
     */
    private val playerListener = object : a_2() {
        override fun o(youTubePlayer: e_2) {
            // A null videoId skips both calls; isPlaying picks which call starts the video at
            // startTime.
            videoId?.let {
                if (isPlaying) {
                    youTubePlayer.e(it, startTime)
                } else {
                    youTubePlayer.c(it, startTime)
                }
            }
        }

        override fun l(youTubePlayer: e_2, playerState: d_2) {
            super.l(youTubePlayer, playerState)
            // Any state other than PLAYING, such as a pause or buffering, clears the flag.
            isPlaying = playerState == d_2.PLAYING
        }

        override fun q(youTubePlayer: e_2, second: Float) {
            super.q(youTubePlayer, second)
            // Overwritten on every reported second, so finishing always reports the last position
            // seen.
            startTime = second
        }
    }


    private val fullscreenListener = object : c_2 {
        override fun g() = finishWithResult()

        override fun j() {
        }

    }

    /**
     * Uses the same extra keys that onCreate reads, so the caller can feed this result straight
     * back in as arguments.
     */
    private fun finishWithResult() {
        val intent = Intent().apply {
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
        // Back navigation also returns the current position before the activity finishes.
        finishWithResult()
        return false
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onMainViewCreated(view: View) {
        youTubePlayerView = view.findViewById(R.id.youtube_player_view)
        lifecycle.a(youTubePlayerView)
        youTubePlayerView.g(playerListener)
        youTubePlayerView.f(fullscreenListener)
        AppCompatButton(view.context).apply {
            layoutParams = LinearLayout.LayoutParams(24.dpToPx().toInt(), 24.dpToPx().toInt())
            setBackgroundResource(R.drawable.btn_close_white)
            setOnClickListener(this@YouTubeLandscapeFragment::onCloseClicked)
        }.let(youTubePlayerView.playerUiController::h)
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
            // Missing arguments default to not playing, starting at second 0.
            isPlaying = it.getBoolean("extra.key.is.playing", false)
            startTime = it.getFloat("extra.key.start.time.at", 0F)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        youTubePlayerView.i(fullscreenListener)
        youTubePlayerView.j(playerListener)
        youTubePlayerView.release()
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_youtube_landscape
    }
}

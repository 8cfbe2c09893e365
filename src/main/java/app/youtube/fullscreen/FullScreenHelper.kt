package app.youtube.fullscreen

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

/**
 * [FullScreenHelper] is used to trigger full screen mode of a [targetView].
 */
class FullScreenHelper internal constructor(
    private val targetView: View
) {

    private var isFullScreen = false
    /**
     * Being a set, adding the same listener twice keeps a single entry.
     */
    private val listeners: MutableSet<YouTubePlayerFullScreenListener> = hashSetOf()

    /**
     * Enters full screen (expands [targetView] to match its parent).
     *
     * While the Full Screen mode is entered,
     * this method is restricted and does not allow entering full screen again.
     */
    fun enterFullScreen() {
        // Repeated calls do nothing, so listeners hear each state change once.
        if (isFullScreen) return
        isFullScreen = true

        // Assigning layoutParams back, not only mutating them, makes the view lay out again at the
        // new size.
        targetView.layoutParams.apply {
            targetView.layoutParams = apply {
                height = MATCH_PARENT
                width = MATCH_PARENT
            }
        }

        for (listener in listeners) {
            listener.onYouTubePlayerEnterFullScreen()
        }
    }

    /**
     * Exits full screen: [targetView] matches its parent's width and wraps its content in height.
     */
    fun exitFullScreen() {
        if (!isFullScreen) return
        isFullScreen = false
        targetView.layoutParams = targetView.layoutParams.apply {
            height = WRAP_CONTENT
            width = MATCH_PARENT
        }

        for (listener in listeners) {
            listener.onYouTubePlayerExitFullScreen()
        }
    }

    /**
     * Returns false when the listener was already added.
     */
    fun addListener(fullScreenListener: YouTubePlayerFullScreenListener) = listeners.add(fullScreenListener)

    /**
     * Returns false when the listener was not registered.
     */
    fun removeListener(fullScreenListener: YouTubePlayerFullScreenListener) = listeners.remove(fullScreenListener)

    /**
     * Toggles current full screen state.
     */
    fun toggleFullScreen() {
        if (isFullScreen) {
            exitFullScreen()
        } else {
            enterFullScreen()
        }
    }

}

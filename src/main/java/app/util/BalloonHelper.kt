/*
 * Shows a Balloon popup below an anchor view and keeps it bobbing along one axis by reposting a
 * position update every 20 ms on the main looper. The first scheduleAnimation call shows the
 * balloon, and each later tick shifts it by an offset that climbs to 15 and falls back to 1. The
 * three flags belong to the instance, so every balloon passed to the same helper shares them.
 * createBalloonWithSize builds the flat, arrowless balloons that this animates.
 */
package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

class BalloonHelper {
    private var started = false
    private var growing = true
    /**
     * Becomes true once the balloon is seen showing, so the loop keeps running while the balloon
     * is still appearing but stops after a later dismissal.
     */
    private var wasShowing = false

    companion object

    fun scheduleAnimation(
        balloon: Balloon,
        anchorView: View,
        horizontalAnimation: Boolean,
        x: Int,
        y: Int,
        animationOffset: Int
    ) {
        if (!started) {
            balloon.showAsDropDown(anchorView, x, y)
            started = true
        }

        val handler = Handler(Looper.getMainLooper())
        // Each tick reposts itself 20 ms later on the main looper, so the chain keeps running until
        // the balloon is dismissed or the anchor leaves its window.
        handler.postDelayed({
            if (balloon.isShowing) wasShowing = true
            if (!anchorView.isAttachedToWindow || (wasShowing && !balloon.isShowing)) {
                return@postDelayed
            }
            // Only one axis moves. With x = 10, y = 4 and offset 5, a horizontal run updates to
            // (15, 4) and a vertical one to (10, 9).
            val moveX = if (horizontalAnimation) x + animationOffset else x
            val moveY = if (horizontalAnimation) y else y + animationOffset

            balloon.update(anchorView, moveX, moveY)

            // Offset moves back and forth between 1 and 15
            val newOffset = if (growing) animationOffset + 1 else animationOffset - 1

            if (growing && newOffset >= 15) {
                growing = false
            } else if (!growing && newOffset <= 1) {
                growing = true
            }

            scheduleAnimation(balloon, anchorView, horizontalAnimation, x, y, newOffset)
        }, 20)
    }

    fun createBalloon(context: Context, color: Int): Balloon {
        return createBalloonWithSize(context, color, 226, 75)
    }

    fun createBalloonWithSize(context: Context, color: Int, width: Int, height: Int): Balloon {
        return Balloon.Builder(context).apply {
            setWidth(width)
            setHeight(height)
            setBackgroundDrawableResource(color)
            setCornerRadius(0f)
            setElevation(0)
            setDismissWhenTouchOutside(true)
            setIsVisibleArrow(false)
            setBalloonAnimation(BalloonAnimation.NONE)
            setLifecycleOwner(lifecycleOwner)
        }.build()
    }
}

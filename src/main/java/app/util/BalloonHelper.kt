package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.skydoves.balloon.Balloon
import gf.e_2

class BalloonHelper {
    private var started = false
    private var growing = true

    companion object

    fun scheduleAnimation(
        balloon: Balloon,
        anchorView: View,
        horizontalAnimation: Boolean,
        x: Int,
        y: Int,
        animationOffset: Int
    ) {
        // The balloon is shown only on the first call; every later tick just moves it.
        if (!started) {
            balloon.h0(anchorView, x, y)
            started = true
        }

        val handler = Handler(Looper.getMainLooper())
        // Each tick reposts itself 20 ms later on the main looper, so the chain keeps running from
        // here on.
        handler.postDelayed({
            val moveX = if (horizontalAnimation) x + animationOffset else x
            val moveY = if (horizontalAnimation) y else y + animationOffset

            balloon.m0(anchorView, moveX, moveY)

            // Offset moves back and forth between 1 and 15
            val newOffset = if (growing) animationOffset + 1 else animationOffset - 1

            // Once inside the range, the offset bounces between 1 and 15, for example 13, 14, 15,
            // 14, 13, and later 2, 1, 2.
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
            p(width)
            g(height)
            c(color)
            e(0f)
            j(0)
            o(true)
            h(false)
            d(e_2.NONE)
            i(q0)
        }.a()
    }
}

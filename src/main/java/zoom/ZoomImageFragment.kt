/*
 * Shows the image named by the fragment's "extra.key.image.url" argument and lets a pinch scale
 * it. Every touch on the image goes to a ScaleGestureDetector, and each scale step multiplies the
 * image's current scale by the gesture's factor, then keeps the result between 1 and 5.
 */
package zoom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.View
import app.base.TitleBarFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.fenmevia.android.R

/**
 * The image of ZoomImageActivity's "extra.key.image.url", full screen; pinching scales it between 1x and 5x.
 */
class ZoomImageFragment : TitleBarFragment() {

    override fun getMainViewLayout(): Int = R.layout.container_zoom_image

    override fun getScreenName(): String = "zoom_image"

    @SuppressLint("ClickableViewAccessibility")
    override fun onMainViewCreated(mainView: View) {
        val image: SimpleDraweeView = mainView.findViewById(R.id.zoom_image)
        image.setImageURI(arguments?.getString("extra.key.image.url"))
        val detector = ScaleGestureDetector(mainView.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // For example, at scale 4.5 a factor of 1.2 gives 5.4, which is held at 5. At
                // scale 1.5 a factor of 0.5 gives 0.75, which is raised to 1.
                val scale = (image.scaleX * detector.scaleFactor).coerceIn(1f, 5f)
                image.scaleX = scale
                image.scaleY = scale
                return true
            }
        })
        image.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {}
}

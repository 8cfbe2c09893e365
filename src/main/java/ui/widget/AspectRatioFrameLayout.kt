/*
 * Measures a FrameLayout so that a wrap_content height becomes an exact height of width × 9 / 16,
 * while any other height is measured normally.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 高度为 wrap_content 时, 根据宽度设置高度, 且宽高比为16:9的[FrameLayout]
 *
 */
open class AspectRatioFrameLayout : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reads layoutParams, which must already be set; it is always set once the view has been
        // added to a parent.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The width spec's size is used whatever its mode, and integer division rounds down;
            // for example, a width of 1080 gives 9720 / 16 = 607.
            val specWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, specWidth)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}

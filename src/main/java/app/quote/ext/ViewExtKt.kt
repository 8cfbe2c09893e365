/*
 * Sizes a view at once from its parent's current dimensions, without waiting for a layout pass. It
 * does nothing when the parent is not a ViewGroup.
 */
package app.quote.ext

import android.view.View
import android.view.ViewGroup

// Measures and lays out the view against its parent's width (exact) and unbounded height.
fun View.fitToParent() {
    val parent = parent
    if (parent is ViewGroup) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.width,
                View.MeasureSpec.EXACTLY
        )

        val heightSpec = View.MeasureSpec.makeMeasureSpec(
                parent.height,
                View.MeasureSpec.UNSPECIFIED
        )

        // Subtracts the parent's padding and applies layoutParams, so MATCH_PARENT in a 300 px
        // parent with 20 px padding gives exactly 280 px.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                layoutParams.height
        )

        measure(childWidthSpec, childHeightSpec)
        // Places the view at its own origin, ignoring any offset within the parent.
        layout(0, 0, measuredWidth, measuredHeight)

    }
}

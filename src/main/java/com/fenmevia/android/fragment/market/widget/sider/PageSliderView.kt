/*
 * Draws a three-pill page indicator centred on the view, where the current page's pill is drawn
 * 24dp wide in red and the other two 12dp wide in the divider colour. setPage stores the index and
 * invalidates the view. The next onDraw then rebuilds all three rectangles and the paint from that
 * index, and nothing is kept between draws.
 */
package com.fenmevia.android.fragment.market.widget.sider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.fenmevia.android.R

class PageSliderView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    private var page = 0

    private fun toPixels(context: Context, dp: Float): Float {
        val displayMetrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
    }

    /**
     * Scales by the pixel size of 1dp, so 24dp at a density of 2 gives 48px.
     */
    private fun dpToPx(dp: Float) = dp * toPixels(context, 1f)

    private fun drawPages(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        val cx = (canvas.width / 2).toFloat()
        val cy = (canvas.height / 2).toFloat()

        val bigSectionWidth = dpToPx(24f)
        val smallerSectionWidth = dpToPx(12f)

        // With one wide pill the row is 24 + 12 + 12 + 2 × 6 = 60dp wide, and it starts 29.5dp
        // left of the horizontal centre.
        val bigPageOffset = dpToPx(29.5f)

        // Half of 3dp, so each pill is 3dp tall and centred on the vertical middle, and the 3dp
        // corner radius rounds its ends fully.
        val centerVerticalOffset = dpToPx(3f) / 2


        val redColor = ContextCompat.getColor(context, R.color.sys_anue_red)
        val dividerColor = ContextCompat.getColor(context, R.color.grid_divider_color)

        val paint = Paint().apply {
            style = Paint.Style.FILL
        }

        val radius = dpToPx(3f)
        val pageGap = dpToPx(6f)


        val pageStartX = cx - bigPageOffset

        val pageStartY = cy - centerVerticalOffset

        val pageEndY = cy + centerVerticalOffset


        var page1Width = smallerSectionWidth
        var page2Width = smallerSectionWidth
        var page3Width = smallerSectionWidth

        // A page outside 0..2 leaves all three pills at 12dp, giving a 48dp row with no red pill.
        when (page) {
            0 -> page1Width = bigSectionWidth
            1 -> page2Width = bigSectionWidth
            2 -> page3Width = bigSectionWidth
        }


        val page1StartX = pageStartX
        val page1EndX = pageStartX + page1Width

        val page2StartX = page1EndX + pageGap
        val page2EndX = page2StartX + page2Width

        val page3StartX = page2EndX + pageGap
        val page3EndX = page3StartX + page3Width

        val page1Rect = RectF(page1StartX, pageStartY, page1EndX, pageEndY)
        val page2Rect = RectF(page2StartX, pageStartY, page2EndX, pageEndY)
        val page3Rect = RectF(page3StartX, pageStartY, page3EndX, pageEndY)

        fun drawPill(rect: RectF) {
            paint.color = dividerColor
            // RectF equality compares coordinates, and the three rects differ in x, so only the
            // current page's pill matches and turns red.
            when (page) {
                0 -> if (rect == page1Rect) paint.color = redColor
                1 -> if (rect == page2Rect) paint.color = redColor
                2 -> if (rect == page3Rect) paint.color = redColor
            }

            canvas.drawRoundRect(rect, radius, radius, paint)
        }

        listOf(page1Rect, page2Rect, page3Rect).forEach { rect ->
            drawPill(rect)
        }
    }

    fun setPage(page: Int) {
        this.page = page
        // Only requests a redraw; the layout for the new page is worked out inside drawPages.
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawPages(canvas)
    }

    companion object
}

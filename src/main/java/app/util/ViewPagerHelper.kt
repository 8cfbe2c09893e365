/*
 * Raises a ViewPager2's drag threshold by using reflection to reach its private inner RecyclerView
 * and scale that view's touch slop. As a member extension, scaleTouchSlop resolves only where a
 * ViewPagerHelper instance is in scope.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ViewPagerHelper {
    /**
     * Multiplies the touch slop of the ViewPager2's inner RecyclerView by [scale].
     * */
    fun ViewPager2.scaleTouchSlop(scale: Int) {
        val mRecyclerViewField =
            ViewPager2::class.java.getDeclaredField("mRecyclerView")
        mRecyclerViewField.isAccessible = true
        val mRecyclerView = mRecyclerViewField[this] as RecyclerView
        val mTouchSlopField =
            RecyclerView::class.java.getDeclaredField("mTouchSlop")
        mTouchSlopField.isAccessible = true
        val mTouchSlop = mTouchSlopField[mRecyclerView] as Int
        // Repeated calls compound: a slop of 8 with scale 3 becomes 24, and a second call makes it
        // 72.
        mTouchSlopField[mRecyclerView] = mTouchSlop * scale
    }
}

/*
 * Forwards page selections from a ViewPager2 to the UsStockItems of the given UsStockAdapter,
 * limited to the first three pages.
 */
package com.fenmevia.android.fragment.market.adapter

import androidx.viewpager2.widget.ViewPager2

class USQuadIndexPageCallback internal constructor(private val adapter: UsStockAdapter) :
    ViewPager2.OnPageChangeCallback() {
    private val pageSelector: UsStockAdapter.UsStockItems
        /**
         * Read from the adapter on every access rather than cached.
         */
        private get() = adapter.getUsStockItems()

    override fun onPageSelected(position: Int) {
        // Only positions 0 to 2 are forwarded; position 3 is ignored.
        if (position < 0 || position > 2) {
            return
        }
        // Exceptions from setIndexPage are printed and not rethrown.
        try {
            pageSelector.setIndexPage(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

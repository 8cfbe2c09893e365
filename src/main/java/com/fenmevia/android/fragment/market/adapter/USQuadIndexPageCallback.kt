package com.fenmevia.android.fragment.market.adapter

import androidx.viewpager2.widget.ViewPager2

class USQuadIndexPageCallback internal constructor(private val adapter: UsStockAdapter) :
    ViewPager2.OnPageChangeCallback() {
    private val pageSelector: PageSelector
        private get() = UsStockAdapter.getPageSelector(adapter)

    override fun onPageSelected(position: Int) {
        // Only pages 0 to 2 are forwarded.
        if (position < 0 || position > 2) {
            return
        }
        // Exceptions from selectPage are printed and not rethrown.
        try {
            pageSelector.selectPage(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

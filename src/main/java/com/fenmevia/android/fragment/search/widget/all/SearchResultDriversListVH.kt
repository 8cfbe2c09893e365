/*
 * Shows up to three drivers from a DriversPool in fixed slots within one row. bindData hides all
 * three slots and then fills them by index from the pool's tags through updateView. updateView
 * makes a slot visible and binds its avatar, highlighted name and coloured one-year return. It
 * also wires a listener that logs the tap and opens asset detail. Tags beyond the third are
 * ignored, and slots without a driver stay hidden.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import app.util.Navigator
import app.util.SymbolUtils
import app.util.TextHelper
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.model.data.search.DriversPool
import com.fenmevia.android.model.data.search.IDriverSimple

class SearchResultDriversListVH(itemView: View) : BaseSearchResultVH(itemView) {

    private var driverOneContainer: View = itemView.findViewById(R.id.driver_one)
    private var driverTwoContainer: View = itemView.findViewById(R.id.driver_two)
    private var driverThreeContainer: View = itemView.findViewById(R.id.driver_three)

    private fun updateView(container: View, driver: IDriverSimple) {
        container.visibility = View.VISIBLE

        // Child views are looked up on every bind within the given slot, because all three slots
        // use the same ids.
        val avatar: AvatarImageView = container.findViewById(R.id.driver_avatar)
        val name: AppCompatTextView = container.findViewById(R.id.driver_name_tv)
        val performance: AppCompatTextView = container.findViewById(R.id.driver_performance_tv)
        avatar.bindAvatarDefaultType(driver.driverId, driver.nickname?.stripMarkTags(), driver.avatarPicture)
        name.text = driver.nickname?.toHighlightedHtml()

        // A null return becomes Float.MIN_VALUE, so yearPerformance is never null. The let below
        // therefore always runs, and the text and colour come from that tiny positive value.
        val yearPerformance = driver.return1year?.toFloat() ?: Float.MIN_VALUE
        performance.text = yearPerformance?.let {
            TextHelper.formatWithDefaults(it, true)
        }
        performance.setTextColor(SymbolUtils.getChangeColor(yearPerformance))

        val onClickListener = View.OnClickListener {
            MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "老司機_${driver.nickname?.stripMarkTags()}")
            Navigator.openAssetDetail(itemView.context as Activity, "", driver.driverId, driver.nickname)
        }
        avatar.setOnClickListener(onClickListener)
        container.setOnClickListener(onClickListener)
    }


    override fun bindData(item: Any?) {
        if (item !is DriversPool) {
            return
        }

        // All slots are reset first because a recycled row may have shown more drivers. For
        // example, a pool with two tags leaves the third slot hidden.
        driverOneContainer.visibility = View.GONE
        driverTwoContainer.visibility = View.GONE
        driverThreeContainer.visibility = View.GONE

        // Indices 3 and above match no branch and are dropped.
        item.tags.forEachIndexed { index, driver ->
            when (index) {
                0 -> updateView(driverOneContainer, driver)
                1 -> updateView(driverTwoContainer, driver)
                2 -> updateView(driverThreeContainer, driver)
            }
        }
    }
}

/*
 * Binds a single driver search result: avatar, highlighted nickname, a formatted risk level and
 * three metric cells. The cells hold the one-year return, the lowest month in the year and the
 * asset scale. They are looked up once in init, and each lookup is scoped to its own container
 * because the containers reuse the same primary and secondary text ids. The row and the avatar
 * share one click listener. It logs the stripped nickname and opens asset detail with an empty
 * first argument, the driver id and the raw nickname.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import app.quote.ext.setPercentColor
import app.util.Navigator
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.model.data.search.IDriverSimple
import java.util.Locale

class SearchResultDriverVH(itemView: View) : BaseSearchResultVH(itemView) {

    private val avatar: AvatarImageView = itemView.findViewById(R.id.driver_item_avatar)
    private val name: AppCompatTextView = itemView.findViewById(R.id.driver_item_name)
    private val riskLevel = itemView.findViewById<AppCompatTextView>(R.id.driver_item_risk_level)

    private val performanceValue: AppCompatTextView
    private val performanceText: AppCompatTextView

    private val lowestValue: AppCompatTextView
    private val lowestText: AppCompatTextView

    private val scaleValue: AppCompatTextView
    private val scaleText: AppCompatTextView

    init {
        // Each metric container shares the same primary/secondary sub-item layout
        val performanceContainer = itemView.findViewById<LinearLayout>(R.id.driver_item_performance)
        performanceValue = performanceContainer.findViewById(R.id.driver_sub_item_primary_text)
        performanceText = performanceContainer.findViewById(R.id.driver_sub_item_secondary_text)

        val lowestContainer = itemView.findViewById<LinearLayout>(R.id.driver_item_lowest)
        lowestValue = lowestContainer.findViewById(R.id.driver_sub_item_primary_text)
        lowestText = lowestContainer.findViewById(R.id.driver_sub_item_secondary_text)

        val scaleContainer = itemView.findViewById<LinearLayout>(R.id.driver_item_scale)
        scaleValue = scaleContainer.findViewById(R.id.driver_sub_item_primary_text)
        scaleText = scaleContainer.findViewById(R.id.driver_sub_item_secondary_text)
    }

    override fun bindData(item: Any?) {
        // The base implementation is empty, so this call has no effect on the binding.
        super.bindData(item)
        if (item !is IDriverSimple) {
            return
        }
        // The avatar receives the nickname with mark tags stripped, while the name label renders
        // those tags as highlighting.
        avatar.bindAvatarDefaultType(item.driverId, item.nickname?.stripMarkTags(), item.avatarPicture)
        name.text = item.nickname?.toHighlightedHtml()
        // Locale.US keeps number formatting independent of the device locale, and riskLevel fills
        // the placeholder in the resource string.
        riskLevel.text =
            String.format(Locale.US, MainApplication.getString(R.string.driver_item_risk_level), item.riskLevel)

        // A missing one-year return is passed on as Float.MIN_VALUE, the smallest positive
        // float, not null.
        val returnYear = item.return1year?.toFloat() ?: Float.MIN_VALUE
        performanceText.text = MainApplication.getString(R.string.driver_item_year_performance)
        performanceValue.setPercentColor(returnYear)

        // A missing lowest monthly performance falls back the same way, to Float.MIN_VALUE.
        val returnLowest = item.yearLowestPerformance?.toFloat() ?: Float.MIN_VALUE
        lowestText.text = MainApplication.getString(R.string.driver_item_lowest_month_in_year)
        lowestValue.setPercentColor(returnLowest)

        scaleText.text = MainApplication.getString(R.string.driver_item_performance_scale)
        // The asset level is shown exactly as supplied, with no formatting.
        scaleValue.text = item.assetLevel

        // The listener is rebuilt on each bind so that it captures the current item, and rebinding
        // a recycled row replaces it.
        val onClickListener = View.OnClickListener {
            MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK,
                "老司機_${item.nickname?.stripMarkTags()}")
            Navigator.openAssetDetail(
                itemView.context as Activity,
                "", item.driverId, item.nickname
            )
        }
        itemView.setOnClickListener(onClickListener)

        // Giving the avatar the same listener makes a tap on the avatar act like a tap on the row.
        avatar.setOnClickListener(onClickListener)
    }
}

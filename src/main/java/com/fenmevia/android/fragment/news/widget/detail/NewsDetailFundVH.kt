/*
 * Shows funds related to the current article inside a collapsible section. findViews sets the
 * section title and hides the title's ad icon and text. fillData cancels any earlier lookup and
 * then, on the main dispatcher, fetches related funds for the item's newsId. It rebuilds
 * wrapLayout with one RelatedFundView per fund, or hides the whole row when none come back.
 * fundJob holds the running lookup between binds.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.type.NewsDetailItemType
import app.news.detail.NewsDetailFundItem
import app.news.fund.RelatedFundView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewsDetailFundVH(parent: ViewGroup?, type: NewsDetailItemType?) : NewsDetailBaseCollapseVH<NewsDetailFundItem?>(parent, type) {

    private lateinit var titleAdIcon: AppCompatImageView
    private lateinit var titleAdContent: AppCompatTextView
    /**
     * Kept so the next fillData can cancel a lookup that is still running.
     */
    private var fundJob: Job? = null

    override fun findViews(view: View?) {
        super.findViews(view)
        titleTv.setText(R.string.lbl_common_related_fund)
        titleAdIcon = view!!.findViewById(R.id.titleAdIcon)
        titleAdContent = view.findViewById(R.id.titleAdContent)
        titleAdIcon.isVisible = false
        titleAdContent.isVisible = false
    }

    override fun fillData(item: NewsDetailFundItem?, position: Int) {
        // Cancelling first stops a recycled holder from showing funds fetched for the article it
        // was bound to before.
        fundJob?.cancel()
        // A null item or newsId launches nothing, so the row keeps whatever it showed last.
        item?.newsId?.let { newsId ->
            fundJob = CoroutineScope(Dispatchers.Main).launch {
                val dataList = MainApplication.app.fundCenter.fundManager.getNewsRelatedFund(newsId)

                val isVisible = dataList.isNotEmpty()

                if (isVisible) {
                    itemView.isVisible = true
                    // Clearing first stops views piling up across binds; three funds always give
                    // exactly three children.
                    wrapLayout.removeAllViews()
                    dataList.forEach {
                        val relatedFundView = RelatedFundView(itemView.context)
                        relatedFundView.setTheme(false)
                        // Every fund view gets the item's isSelected flag.
                        relatedFundView.bind(it, false, item.isSelected)
                        wrapLayout.addView(relatedFundView)
                    }

                    // Registered only after the children are added, so it sees the filled layout.
                    addOnGlobalLayoutListener()

                } else {
                    if (!isVisible) {
                        itemView.isVisible = false
                    }
                }

            }
        }

    }
}

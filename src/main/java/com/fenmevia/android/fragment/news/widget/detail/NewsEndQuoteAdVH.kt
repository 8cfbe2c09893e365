package com.fenmevia.android.fragment.news.widget.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.news.detail.EndQuoteItem
import com.fenmevia.android.R
import com.fenmevia.android.model.data.news.detail.NewsEndAD
import com.fenmevia.android.model.type.NewsDetailItemType
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsEndQuoteAdVH(parent: ViewGroup, type: NewsDetailItemType) :
    NewsDetailBaseViewHolder<EndQuoteItem?>(parent, type) {

    lateinit var txvNewsEndQuote: AppCompatTextView

    override fun findViews(v: View?) {
        txvNewsEndQuote = v!!.findViewById(R.id.txvNewsEndQuote)
    }

    /**
     * data must not be null. The text and click target stay unchanged until the ad for this quote
     * index arrives.
     */
    override fun fillData(data: EndQuoteItem?, position: Int) {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val end = NewsManager().getNewsEndQuoteAD(data!!.quoteIndex)
            txvNewsEndQuote.text = end.content
            txvNewsEndQuote.setOnClickListener { openEndQuoteAd(end) }
        }
    }

    private fun openEndQuoteAd(endAD: NewsEndAD) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(endAD.url))
        txvNewsEndQuote.context.startActivity(intent)
    }

}

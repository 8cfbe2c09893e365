/*
 * Embeds a recommendation widget in the article detail list and opens its links outside the app.
 * findViews stores the root view and finds the widget. fillData loads the item's url with a style
 * name picked from the night mode. It then installs a listener that turns each clicked URL into an
 * ACTION_VIEW intent, started from the stored root view's context.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import cc.popin.sdk.PopinRecommendView
import cc.popin.sdk.RecommendListener
import com.fenmevia.android.R
import com.fenmevia.android.model.type.NewsDetailItemType
import app.news.detail.PopinRecommendItem

class NewsDetailPopinRecommendVH(parent: ViewGroup, type: NewsDetailItemType) : NewsDetailBaseViewHolder<PopinRecommendItem?>(parent, type) {


    lateinit var parentView: View

    lateinit var popinRecommendView: PopinRecommendView

    override fun findViews(view: View?) {
        this.parentView = view!!
        popinRecommendView = parentView.findViewById(R.id.popinRecommend)

    }

    override fun fillData(item: PopinRecommendItem?, position: Int) {

        item?.let {
            // The dark style name is used only when the default mode is exactly MODE_NIGHT_YES;
            // follow-system and unspecified modes get the light name.
            popinRecommendView.load(it.url, if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES)
                "fenmevia_sdk"
            else
                "fenmevia_dark_sdk"
            )
        }
        // The listener is installed even when the item is null, replacing any listener from an
        // earlier bind.
        popinRecommendView.setListener(object : RecommendListener {
            override fun onViewSizeChanged(width: Int, height: Int) {
            }

            override fun onUrlClicked(webUrl: String) {

                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(webUrl)
                }
                parentView.context.startActivity(intent)
            }

            override fun onLoadFailed(message: String?, error: PopinRecommendView.ErrorInfo?) {

            }

        })
    }
}

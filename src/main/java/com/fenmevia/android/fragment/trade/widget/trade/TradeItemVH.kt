/*
 * Binds one trade item row. Icon, title and message come straight from the TradeItem. Each bind
 * gives the buy button a new click listener that captures this item and vendorId. On click, a
 * non-empty vendorId selects the androidUrlWithId path, where vendorId is formatted into the URL.
 * Otherwise the plain url is opened and an analytics event is logged. Both paths need a session
 * token and open the login screen without one.
 */
package com.fenmevia.android.fragment.trade.widget.trade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import app.account.UserSession

import analytics.AnalyticsAction

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.model.data.bundle.trade.TradeItem
import com.facebook.drawee.view.SimpleDraweeView

import java.util.Locale


class TradeItemVH(itemView: View) : BaseTradeVH(itemView) {
    private var tradeItemIcon: SimpleDraweeView = itemView.findViewById(R.id.trade_item_icon)
    private var tradeItemTitleTv: AppCompatTextView = itemView.findViewById(R.id.trade_item_text)
    private var tradeItemSubTitleTv: AppCompatTextView = itemView.findViewById(R.id.trade_item_sub_text)
    private var tradeItemBuyBtn: AppCompatButton = itemView.findViewById(R.id.trade_button_buy)
    override fun bindData(data: Any?, vendorId: String?) {
        if (data is TradeItem) {
            // A null icon URL, or a blank one, clears the image so a recycled
            // row doesn't show another item's icon.
            if (data.iconUrl != null && !data.iconUrl!!.isBlank()) {
                tradeItemIcon.setImageURI(Uri.parse(data.iconUrl))
            } else {
                tradeItemIcon.setImageURI(null as String?)
            }
            // With a vendor id the vendor's own link is opened, otherwise the plain trade URL
            tradeItemBuyBtn.setOnClickListener {
                if (!TextUtils.isEmpty(vendorId)) {
                    // When vendorId is set but this URL is empty, a click does nothing; the plain
                    // url is not tried as a fallback.
                    if (!TextUtils.isEmpty(data.androidUrlWithId) && data.androidUrlWithId != null) {
                        if (UserSession.hasToken()) {
                            // androidUrlWithId is a format pattern with vendorId as its single
                            // argument, e.g. a pattern holding %s with vendorId "12" puts "12" in
                            // place of %s.
                            val newUrl = String.format(Locale.US, data.androidUrlWithId!!, vendorId)
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                            itemView.context.startActivity(intent)
                        } else {
                            // The context is cast to Activity, so the row must be inflated with an
                            // Activity context or the click throws.
                            LoginActivity.start(itemView.context as Activity)
                        }
                    }
                } else if ((!TextUtils.isEmpty(data.url))) {
                    if (UserSession.hasToken()) {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
                        itemView.context.startActivity(i)
                        // The label joins a fixed prefix, type, name and identityId with
                        // underscores; only the plain-url branch logs an event.
                        val label = "下單_" + data.type + "_" + data.name + "_" + UserSession.identityId
                        MainApplication.getInstance().logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, label)
                    } else {
                        LoginActivity.start(itemView.context as Activity)
                    }
                }
            }
            tradeItemTitleTv.text = data.name
            tradeItemSubTitleTv.text = data.message
        }
    }
}

/*
 * Subclass of CYNativeCustomTemplateAdView whose initView inflates widget_ad_custom_cryto_news
 * into itself, passes the inflated tree to bindViews and then sets hasImage to true.
 */
package com.fenmevia.android.common.widget.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.fenmevia.android.R

class CYNativeCrytoNewsTemplateAdView(
    context: Context,
    attrs: AttributeSet
) : CYNativeCustomTemplateAdView(context, attrs) {

    override fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.widget_ad_custom_cryto_news, this, true)
        bindViews(view)
        hasImage = true
    }
}

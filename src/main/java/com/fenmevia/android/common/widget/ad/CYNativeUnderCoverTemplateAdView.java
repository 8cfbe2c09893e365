/*
 * Reuses CYNativeCustomTemplateAdView unchanged except for the inflated layout.
 */
package com.fenmevia.android.common.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.fenmevia.android.R;

public class CYNativeUnderCoverTemplateAdView extends CYNativeCustomTemplateAdView {

    public CYNativeUnderCoverTemplateAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ad_custom_news_under_cover,this,true);
        bindViews(view);
        hasImage = true;
    }
}

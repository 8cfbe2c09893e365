/*
 * Binds a keyword native ad whose unit comes from the item and reports clicks on it. findViews
 * only looks up the ad view. Every fillData sets the unit again, installs a new click callback
 * that captures that item, and calls showAd. The callback acts only on onCustomAdClicked and picks
 * the paid action when the captured item's isSelected() is false. It then sends a logEvent label
 * and a sendTrackingEvent string, both carrying the ad title and the third callback value.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.ad.CYNativeKeywordCustomTemplateAdView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailAdKeywordNativeItem;

/**
 * 新聞頁 關鍵字廣告 Native ViewHolder
 */
public class NewsDetailAdKeywordNativeVH extends NewsDetailBaseViewHolder<NewsDetailAdKeywordNativeItem> {
    private CYNativeKeywordCustomTemplateAdView adView;

    public NewsDetailAdKeywordNativeVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.keyword_native_ad_container);
    }

    @Override
    public void fillData(NewsDetailAdKeywordNativeItem newsDetailAdKeywordNativeItem, int position) {
        String adUnitId = "/AD_NETWORK_CODE/" + newsDetailAdKeywordNativeItem.getAdUnitId();
        adView.setAdmobAdUnitId(adUnitId);
        adView.setOnClickAdListener((eventName, adTitle, s) -> {
            if (eventName.equalsIgnoreCase("onCustomAdClicked")) {
                Context context = itemView.getContext();
                if (context != null) {
                    AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                    // The item is read at click time through the lambda's capture, so no field is
                    // needed to hold the free or paid state.
                    if (!newsDetailAdKeywordNativeItem.isSelected()) {
                        action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                    }
                    String android_id = Settings.Secure.getString(
                            itemView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String location = "關鍵字廣告_原生_2_%1$s_%2$s_%3$s";
                    // With title T, id a1 and s S, the label is 關鍵字廣告_原生_2_T_a1_S and the tracking
                    // string ends &@loc=2&@tit=T&@s=S.
                    String label = String.format(Locale.US, location, adTitle, android_id, s);
                    MainApplication.getInstance().logEvent(action, label);
                    String msg = "act=關鍵字廣告&@typ=原生&@loc=2&@tit=%1$s&@s=%2$s";
                    msg = String.format(Locale.US, msg, adTitle, s);
                    MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), msg);
                }
            }
        });
        adView.showAd();
    }
}

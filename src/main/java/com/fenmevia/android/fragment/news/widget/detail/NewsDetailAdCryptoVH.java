/*
 * Shows a custom-template native ad in the news detail list and reports clicks on it. Each
 * findViews call fixes the ad unit and template, installs a click callback and calls showAd.
 * fillData only stores whether the bound item is free. The callback ignores every event except
 * onCustomAdClicked. For a click it builds a device and time label and sends both analytics calls,
 * using the paid action when the stored flag is false.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.ad.CYNativeCustomTemplateAdView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailAdCryptoItem;

/**
 * 新聞頁 虛擬貨幣廣告 ViewHolder
 */
public class NewsDetailAdCryptoVH extends NewsDetailBaseViewHolder<NewsDetailAdCryptoItem> {

    private CYNativeCustomTemplateAdView adView;
    /**
     * Written on each bind from isSelected() and read at click time, so the item bound most
     * recently decides the action.
     */
    private boolean isFreeNews = true;

    public NewsDetailAdCryptoVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.news_detail_crypto_ad_view);
        adView.setAdmobAdUnitId("/AD_NETWORK_CODE/app_news_blockchain_textnative");
        adView.setOnClickAdListener((eventName, adTitle, s) -> {
            if (eventName.equalsIgnoreCase("onCustomAdClicked")) {
                Context context = itemView.getContext();
                if (context != null) {
                    String android_id = Settings.Secure.getString(
                            itemView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // Only seconds are kept: 12345678 ms gives 12345, so the label reads
                    // 虛擬貨幣廣告_2_a1_12345 for an id of a1.
                    long timestamp = System.currentTimeMillis() / 1000;
                    String location = "虛擬貨幣廣告_2_%1$s_%2$s";
                    String label = String.format(Locale.US, location, android_id, String.valueOf(timestamp));
                    AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                    if (!isFreeNews) {
                        action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                    }
                    MainApplication.getInstance().logEvent(action, label);
                    MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), "typ=Banner&@loc=2");
                }
            }
        });
        adView.setTemplateId("AD_TEMPLATE_ID");
        adView.showAd();
    }

    @Override
    public void fillData(NewsDetailAdCryptoItem newsDetailAdCryptoItem, int position) {
        isFreeNews = newsDetailAdCryptoItem.isSelected();
    }
}

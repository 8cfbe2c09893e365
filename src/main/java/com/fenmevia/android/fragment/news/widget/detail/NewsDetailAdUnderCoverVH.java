/*
 * Shows a native ad below the article cover in detail style and reports clicks. findViews sets a
 * fixed unit, turns on the detail style and installs a click callback, then calls showAd last, so
 * every setting is in place before the ad is shown. fillData only stores the free flag from
 * isSelected(), which the callback reads when a click arrives. Each reported click carries the ad
 * title and the third callback value in both the logEvent label and the tracking string.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.ad.CYNativeUnderCoverTemplateAdView;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailAdUnderCoverItem;

/**
 * 新聞頁 原生廣告 ViewHolder
 */
public class NewsDetailAdUnderCoverVH extends NewsDetailBaseViewHolder<NewsDetailAdUnderCoverItem> {

    private CYNativeUnderCoverTemplateAdView adView;
    /**
     * Starts as free. Each bind overwrites it, so the latest item decides the action.
     */
    private boolean isFreeNews = true;

    public NewsDetailAdUnderCoverVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.news_detail_ad);
        adView.setAdmobAdUnitId("/AD_NETWORK_CODE/app_news_article_textnative/app_news_article_textnative_Android");
        adView.setDetailStyle(true);
        adView.setOnClickAdListener((eventName, adTitle, s) -> {
            // Other event names from the ad view are ignored.
            if (eventName.equalsIgnoreCase("onCustomAdClicked")) {
                Context context = itemView.getContext();
                if (context != null) {
                    String android_id = Settings.Secure.getString(
                            itemView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String location = "原生廣告_1_%1$s_%2$s_%3$s";
                    // Title T, id a1 and s S give 原生廣告_1_T_a1_S, and the tracking string ends
                    // @tit=T&@spo=S.
                    String label = String.format(Locale.US, location, adTitle, android_id, s);
                    AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                    if (!isFreeNews) {
                        action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                    }
                    MainApplication.getInstance().logEvent(action, label);
                    String msg = "typ=原生廣告&@loc=1&@tit=%1$s&@spo=%2$s";
                    msg = String.format(Locale.US, msg, adTitle, s);
                    MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), msg);
                }
            }
        });
        adView.showAd();
    }

    @Override
    public void fillData(NewsDetailAdUnderCoverItem newsDetailAdUnderCoverItem, int position) {
        isFreeNews = newsDetailAdUnderCoverItem.isSelected();
    }
}

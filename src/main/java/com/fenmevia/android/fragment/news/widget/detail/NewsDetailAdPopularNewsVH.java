/*
 * Shows a native ad in the popular-news area of a news page and reports clicks. findViews sets a
 * fixed unit, installs a click callback and calls showAd. fillData only updates the free flag that
 * the callback reads. On onCustomAdClicked it sends a label with the ad title, ANDROID_ID and
 * third callback value, and a tracking string with the title and that value.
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
import app.news.detail.NewsDetailAdPopularNewsItem;

/**
 * 新聞頁 廣告 大家都在看什麼  ViewHolder
 */
public class NewsDetailAdPopularNewsVH extends NewsDetailBaseViewHolder<NewsDetailAdPopularNewsItem> {

    private CYNativeCustomTemplateAdView adView;
    /**
     * Starts as free. The latest bind's isSelected() value decides between the two click actions.
     */
    private boolean isFreeNews = true;

    public NewsDetailAdPopularNewsVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.native_popular_news_ad);
        adView.setAdmobAdUnitId("/AD_NETWORK_CODE/app_news_article_native");
        adView.setOnClickAdListener((eventName, adTitle, s) -> {
            if (eventName.equalsIgnoreCase("onCustomAdClicked")) {
                Context context = itemView.getContext();
                if (context != null) {
                    String android_id = Settings.Secure.getString(
                            itemView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // Uses the same unit, label and tracking strings as NewsDetailAdRelatedNewsVH,
                    // so both report location 1.
                    String location = "相關新聞廣告_原生_1_%1$s_%2$s_%3$s";
                    // With title T, id a1 and s S this gives 相關新聞廣告_原生_1_T_a1_S, and the tracking
                    // string gets @tit=T&@spo=S.
                    String label = String.format(Locale.US, location, adTitle, android_id, s);
                    AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                    if (!isFreeNews) {
                        action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                    }
                    MainApplication.getInstance().logEvent(action, label);
                    String msg = "act=相關新聞廣告&@typ=原生&@loc=1&@tit=%1$s&@spo=%2$s";
                    msg = String.format(Locale.US, msg, adTitle, s);
                    MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), msg);
                }
            }
        });
        adView.showAd();
    }

    @Override
    public void fillData(NewsDetailAdPopularNewsItem newsDetailRelatedNewsAdItem, int position) {
        isFreeNews = newsDetailRelatedNewsAdItem.isSelected();
    }
}

/*
 * Shows an Ad Manager banner in a news-detail list row and reports when the ad is opened.
 * findViews finds the layout's ad view, attaches a listener and starts one load, unless a load on
 * this holder has already succeeded. fillData only records whether the bound item counts as free.
 * The listener reads that flag when the ad opens, so the latest bind decides the analytics action.
 * Each open goes to MainApplication twice: logEvent with a per-device label and sendTrackingEvent
 * with a fixed location string.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailAdAboveRelatedItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;

/**
 * 新聞區 廣告 相關新聞上方 ViewHolder
 */
public class NewsDetailAdAboveRelatedNewsVH extends NewsDetailBaseViewHolder<NewsDetailAdAboveRelatedItem> {
    String TAG = NewsDetailAdAboveRelatedNewsVH.class.getSimpleName();

    private AdManagerAdView adView;

    /**
     * Set true only by onAdLoaded. A failed load leaves it false, so a later findViews call on
     * this holder would attach a new listener and request again.
     */
    private boolean isAdLoaded = false;
    /**
     * Copied from the item's isSelected() on each bind. True files opens as NEWS_ARTICLE_CLICK and
     * false as PAID_NEWS_ARTICLE_CLICK. It stays free until the first bind.
     */
    private boolean isFreeNews = true;

    public NewsDetailAdAboveRelatedNewsVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.news_detail_above_post_ad_view);
        if (!isAdLoaded) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    Log.d(TAG, "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = " + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "NewsDetailAdAboveRelatedNewsVH onAdLoaded");
                    isAdLoaded = true;
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                    Context context = itemView.getContext();
                    if (context != null) {
                        String android_id = Settings.Secure.getString(
                                itemView.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // The label joins the device's ANDROID_ID and whole seconds. With an id of
                        // a1 and 12345678 ms the result is Banner廣告_2_a1_12345.
                        long timestamp = System.currentTimeMillis() / 1000;
                        String location = "Banner廣告_2_%1$s_%2$s";
                        String label = String.format(Locale.US, location, android_id, String.valueOf(timestamp));
                        AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                        if (!isFreeNews) {
                            action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                        }
                        MainApplication.getInstance().logEvent(action, label);
                        // The tracking string carries no device or time data, only the banner type
                        // and slot 2, the slot that also appears in the label.
                        MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), "typ=Banner&@loc=2");
                    }
                }

                @Override
                public void onAdClicked() {
                }
            });
            new RequestConfiguration.Builder();

            AdManagerAdRequest adRequestData = new AdManagerAdRequest.Builder()
                    .build();
            adView.loadAd(adRequestData);
        }
    }

    @Override
    public void fillData(NewsDetailAdAboveRelatedItem newsDetailAdItem, int position) {
        isFreeNews = newsDetailAdItem.isSelected();
    }
}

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

import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailAdAboveRelatedItem;
import l8.c_2;
import l8.l_2;
import l8.q_2;

/**
 * 新聞區 廣告 相關新聞上方 ViewHolder
 */
public class NewsDetailAdAboveRelatedNewsVH extends NewsDetailBaseViewHolder<NewsDetailAdAboveRelatedItem> {
    /**
     * Tag for the Log.d calls in the listener below.
     */
    String TAG = NewsDetailAdAboveRelatedNewsVH.class.getSimpleName();

    private AdManagerAdView adView;

    private boolean isAdLoaded = false;
    /**
     * Defaults to true, so a click before fillData runs is logged as NEWS_ARTICLE_CLICK. Only a
     * false value switches to the paid action.
     */
    private boolean isFreeNews = true;

    public NewsDetailAdAboveRelatedNewsVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.news_detail_above_post_ad_view);
        // Once n() has set isAdLoaded, a later findViews call on this holder attaches no new
        // listener and sends no new request.
        if (!isAdLoaded) {
            adView.setAdListener(new c_2() {
                @Override
                public void k(l_2 errorCode) {
                    Log.d(TAG, "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = " + errorCode);
                }

                @Override
                public void n() {
                    Log.d(TAG, "NewsDetailAdAboveRelatedNewsVH onAdLoaded");
                    // This is the only place the flag turns true. k() only logs, so after a
                    // failure the next findViews tries again.
                    isAdLoaded = true;
                }

                @Override
                public void f() {
                }

                @Override
                public void q() {
                    Context context = itemView.getContext();
                    if (context != null) {
                        String android_id = Settings.Secure.getString(
                                itemView.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // Whole seconds since the epoch, so 1234567 ms becomes 1234.
                        long timestamp = System.currentTimeMillis() / 1000;
                        String location = "Banner廣告_2_%1$s_%2$s";
                        // Label reads Banner廣告_2_<android_id>_<seconds>. The 2 matches loc=2 in
                        // the tracking string below.
                        String label = String.format(Locale.US, location, android_id, String.valueOf(timestamp));
                        AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                        if (!isFreeNews) {
                            action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                        }
                        MainApplication.getInstance().logEvent(action, label);
                        MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), "typ=Banner&@loc=2");
                    }
                }

                @Override
                public void s0() {
                }
            });
            new q_2.a_2();

            m8.a_2 adRequestData = new m8.a_2.a_3()
                    .c();
            adView.e(adRequestData);
        }
    }

    @Override
    public void fillData(NewsDetailAdAboveRelatedItem newsDetailAdItem, int position) {
        isFreeNews = newsDetailAdItem.isSelected();
    }
}

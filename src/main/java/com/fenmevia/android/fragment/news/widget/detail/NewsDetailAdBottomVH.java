/*
 * Loads an Ad Manager banner at the bottom of the news detail list and records ad opens for
 * analytics. findViews binds the layout's ad view, registers a listener and requests an ad, and
 * skips both once a load on this holder has succeeded. fillData stores only the item's free or
 * paid flag. The listener reads that flag when the ad opens, so the latest bind wins. Each open
 * makes a logEvent call with a device and time label and a sendTrackingEvent call tagged as slot
 * 3.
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
import app.news.detail.NewsDetailAdBottomItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;

/**
 * 新聞區底部廣告 ViewHolder
 */
public class NewsDetailAdBottomVH extends NewsDetailBaseViewHolder<NewsDetailAdBottomItem> {
    private AdManagerAdView adView;

    String TAG = NewsDetailAdBottomVH.class.getSimpleName();
    /**
     * Only onAdLoaded sets this to true, and nothing sets it back. After one successful load,
     * findViews leaves the view and its listener as they are.
     */
    private boolean isAdLoaded = false;
    /**
     * Mirrors isSelected() of the last bound item. False switches the open event to
     * PAID_NEWS_ARTICLE_CLICK.
     */
    private boolean isFreeNews = true;

    public NewsDetailAdBottomVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adView = view.findViewById(R.id.news_detail_bottom_ad_view);
        if (!isAdLoaded) {

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    Log.d(TAG, "NewsDetailAdBottomVH onAdFailedToLoad errorCode = " + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    isAdLoaded = true;
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                    Context context = itemView.getContext();
                    // Both analytics calls run only when the row's view still has a context.
                    if (context != null) {
                        String android_id = Settings.Secure.getString(
                                itemView.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // Dividing by 1000 keeps whole seconds: 12345678 ms becomes 12345, giving
                        // Banner廣告_3_a1_12345 for an id of a1.
                        long timestamp = System.currentTimeMillis() / 1000;
                        String location = "Banner廣告_3_%1$s_%2$s";
                        String label = String.format(Locale.US, location, android_id, String.valueOf(timestamp));
                        AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                        if (!isFreeNews) {
                            action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                        }
                        MainApplication.getInstance().logEvent(action, label);
                        MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), "typ=Banner&@loc=3");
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
    public void fillData(NewsDetailAdBottomItem newsDetailAdBottomItem, int position) {
        isFreeNews = newsDetailAdBottomItem.isSelected();
    }
}

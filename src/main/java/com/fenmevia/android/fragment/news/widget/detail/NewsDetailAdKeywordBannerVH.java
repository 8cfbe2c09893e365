/*
 * Shows a keyword-driven medium-rectangle Ad Manager banner whose ad unit comes from the bound
 * item. findViews builds the ad view in code and adds it to the layout container. fillData hides
 * the container when the item has no unit and swaps in a fresh ad view when the unit changes. It
 * starts a load only on a view that has no unit yet. loadAD assigns the unit, attaches a listener
 * and sends the request, and each open is reported with the paid or free action read from
 * boundItem.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Locale;

import analytics.AnalyticsAction;
import app.news.detail.NewsDetailAdKeywordBannerItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;

/**
 * 新聞頁 關鍵字廣告 Banner ViewHolder
 */
public class NewsDetailAdKeywordBannerVH extends NewsDetailBaseViewHolder<NewsDetailAdKeywordBannerItem> {
    private AdManagerAdView adView;
    private LinearLayout adContainer;

    /**
     * Tracks a successful load on the current ad view only. resetAdView clears it so the
     * replacement view can load.
     */
    private boolean isAdLoaded = false;
    private NewsDetailAdKeywordBannerItem boundItem;

    public NewsDetailAdKeywordBannerVH(ViewGroup parent, NewsDetailItemType itemViewType) {
        super(parent, itemViewType);
    }

    @Override
    protected void findViews(View view) {
        adContainer = view.findViewById(R.id.keyword_banner_ad_container);

        // The view is built here, not inflated, so its size is set before the first load. Medium
        // rectangle matches what resetAdView uses.
        adView = new AdManagerAdView(view.getContext());
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adContainer.addView(adView);

    }

    @Override
    public void fillData(NewsDetailAdKeywordBannerItem newsDetailAdKeywordBannerItem, int position) {
        // Prefixes the item's unit with the network path: an item unit of k1 gives
        // /AD_NETWORK_CODE/k1.
        String adUnitId = "/AD_NETWORK_CODE/" + newsDetailAdKeywordBannerItem.getAdUnitId();
        // Stored before the empty check, so even a hidden row keeps the latest item for the
        // listener.
        boundItem = newsDetailAdKeywordBannerItem;
        if (TextUtils.isEmpty(newsDetailAdKeywordBannerItem.getAdUnitId())) {
            adContainer.setVisibility(View.GONE);
        } else {
            // Trace: the first bind with k1 loads. A rebind with k1 finds the same unit and loads
            // nothing. A rebind with k2 differs, so the view is replaced and k2 loads.
            if (!TextUtils.isEmpty(adView.getAdUnitId()) && !adUnitId.equals(adView.getAdUnitId())) {
                resetAdView();
            }
            // Loads only when the view has neither finished a load nor been given a unit id. A
            // holder rebound to another unit gets a new ad view.
            if (!isAdLoaded && TextUtils.isEmpty(adView.getAdUnitId())) {
                loadAD(newsDetailAdKeywordBannerItem, adUnitId);
            }
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The old view leaves the container and is destroyed before its replacement is sized and
     * added. The flag is cleared so the next check in fillData loads into the new view.
     */
    private void resetAdView() {
        adContainer.removeView(adView);
        adView.destroy();
        adView = new AdManagerAdView(itemView.getContext());
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adContainer.addView(adView);
        isAdLoaded = false;
    }

    /**
     * The listener reads the item bound last. Its isSelected() decides free or paid
     * for every later click on this view.
     */
    private void loadAD(NewsDetailAdKeywordBannerItem newsDetailAdKeywordBannerItem, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                Context context = itemView.getContext();
                if (context != null) {
                    AnalyticsAction action = AnalyticsAction.NEWS_ARTICLE_CLICK;
                    if (!boundItem.isSelected()) {
                        action = AnalyticsAction.PAID_NEWS_ARTICLE_CLICK;
                    }
                    MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), "act=關鍵字廣告&@typ=Banner&@loc=1");
                    String android_id = Settings.Secure.getString(
                            itemView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // This label has no timestamp: an id of a1 gives 關鍵字廣告_Banner_1_a1.
                    String location = "關鍵字廣告_Banner_1_%1$s";
                    String label = String.format(Locale.US, location, android_id);
                    MainApplication.getInstance().logEvent(action, label);
                }
            }

            @Override
            public void onAdLoaded() {
                isAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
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

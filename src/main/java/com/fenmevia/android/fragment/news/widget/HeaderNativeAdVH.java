/*
 * Binds a header native ad into a news row, but only when the bound object is a
 * NewsHeaderNativeAd. It sets the ad unit, routes selected ad callbacks to the given listener and
 * refreshes the view.
 */
package com.fenmevia.android.fragment.news.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.NewsTab;
import com.fenmevia.android.common.widget.ad.CYNativeSmallBannerCustomTemplateAdView;
import com.fenmevia.android.model.data.ad.NewsHeaderNativeAd;

import app.listener.ItemActionListener;

public class HeaderNativeAdVH extends BaseNewsVH {

    private CYNativeSmallBannerCustomTemplateAdView adView;

    public HeaderNativeAdVH(@NonNull View itemView) {
        super(itemView);
        adView = (CYNativeSmallBannerCustomTemplateAdView) itemView.findViewById(R.id.news_header_ad);
    }

    private ItemActionListener onAdLayoutChangedListener;

    /**
     * Objects of any other type, null included, leave the holder exactly as it was last bound.
     */
    public void bindData(Object object, NewsTab type, ItemActionListener listener) {
        if (object instanceof NewsHeaderNativeAd) {
            onAdLayoutChangedListener = listener;
            NewsHeaderNativeAd nativeAd = (NewsHeaderNativeAd) object;
            adView.setAdmobAdUnitId(nativeAd.getAdUnit());
            // The callback arguments are named tag, id and title here and are forwarded in the
            // order they arrive.
            adView.setOnClickAdListener((tag, id, title) -> {
                // Only load failures and user closes reach the listener; custom ad clicks fall
                // into a branch that does nothing.
                if (tag.equalsIgnoreCase("onCustomAdClicked") && itemView.getContext() != null) {

                } else if (tag.equalsIgnoreCase("onAdFailedToLoad") || tag.equalsIgnoreCase("onAdClosedByUser")) {
                    if (onAdLayoutChangedListener != null) {
                        onAdLayoutChangedListener.onItemAction(tag, id, title);
                    }
                }

            });
            // Refresh runs after the unit id and callback are in place.
            adView.refresh();
        }
    }
}

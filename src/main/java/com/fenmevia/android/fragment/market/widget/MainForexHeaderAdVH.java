/*
 * Binds a native small-banner ad into a header row: it sets the ad unit from the data, forwards
 * selected ad callbacks to a listener, then asks the view to refresh.
 */
package com.fenmevia.android.fragment.market.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.ad.CYNativeSmallBannerCustomTemplateAdView;
import com.fenmevia.android.model.data.ad.MarketHeaderNativeAd;

import app.listener.ItemActionListener;

public class MainForexHeaderAdVH extends BaseMainForexVH {

    private CYNativeSmallBannerCustomTemplateAdView adView;

    public MainForexHeaderAdVH(@NonNull View itemView) {
        super(itemView);
        // The ad view is looked up once per holder by the news_header_ad id, which the inflated
        // layout must contain.
        adView = (CYNativeSmallBannerCustomTemplateAdView) itemView.findViewById(R.id.news_header_ad);
    }

    private ItemActionListener onAdLayoutChangedListener;

    public void bindData(MarketHeaderNativeAd object, ItemActionListener listener) {
        // The listener lives in a field that is read when a callback fires, so rebinding changes
        // which listener gets later events.
        onAdLayoutChangedListener = listener;
        adView.setAdmobAdUnitId(object.getAdUnit());
        adView.setOnClickAdListener((type, title, sponsor) -> {
            // Custom ad clicks do nothing here; only load failures and user closes are passed on,
            // with the callback arguments in the order they arrive.
            if (type.equalsIgnoreCase("onCustomAdClicked") && itemView.getContext() != null) {

            } else if (type.equalsIgnoreCase("onAdFailedToLoad") || type.equalsIgnoreCase("onAdClosedByUser")) {
                if (onAdLayoutChangedListener != null) {
                    onAdLayoutChangedListener.onItemAction(type, title, sponsor);
                }
            }

        });
        // Refresh is started only after the unit id and callback are set on the view.
        adView.refresh();
    }
}

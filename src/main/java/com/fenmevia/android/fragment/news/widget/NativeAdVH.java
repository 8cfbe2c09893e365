/*
 * Shows an in-list native ad. When the ad is clicked, it logs one analytics event and sends one
 * tracking event that describe the slot, title and sponsor. The isFree flag chooses the action
 * used for both.
 */
package com.fenmevia.android.fragment.news.widget;

import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.ad.CYNativeCustomTemplateAdView;
import com.fenmevia.android.model.data.ad.NativeAd;

import java.util.Locale;

import analytics.AnalyticsAction;

public class NativeAdVH extends BaseNewsVH {

    private CYNativeCustomTemplateAdView adView;

    public NativeAdVH(@NonNull View itemView) {
        super(itemView);
        adView = (CYNativeCustomTemplateAdView) itemView.findViewById(R.id.custom_ad_view);
    }

    public void bindData(NativeAd nativeAd, boolean isFree) {
        adView.setAdmobAdUnitId(nativeAd.getAdUnit());
        adView.setHasImage(nativeAd.isHasImage());
        adView.setOnClickAdListener((type, title, sponsor) -> {
            if (type.equalsIgnoreCase("onCustomAdClicked") && itemView.getContext() != null) {
                // The ANDROID_ID from Settings.Secure goes only into the analytics label, not into
                // the tracking string.
                String androidId = Settings.Secure.getString(itemView.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The slot number comes from the adapter position through integer division:
                // position 7 gives (7+1)/4 = 2, and position -1 (no position) gives 0.
                String currentPos = String.valueOf((getAdapterPosition() + 1) / 4);
                String contentCustomEvent = String.format(Locale.US, "原生廣告_%1$s_%2$s_%3$s_%4$s",
                        currentPos, title, androidId, sponsor);
                AnalyticsAction action = AnalyticsAction.NEWS_LIST_CLICK;
                // Free lists log NEWS_LIST_CLICK and others log PAID_NEWS_LIST_CLICK; the same
                // action also supplies the tracking category and action.
                if (!isFree)
                    action = AnalyticsAction.PAID_NEWS_LIST_CLICK;
                MainApplication.getInstance().logEvent(action, contentCustomEvent);

                String event = String.format(Locale.US,
                        "typ=原生廣告&@loc=%1$s&@tit=%2$s&@spo=%3$s",
                        currentPos, title, sponsor);
                MainApplication.getInstance().sendTrackingEvent(action.getCategory(), action.getAction(), event);
            }

        });
        adView.showAd();
    }
}

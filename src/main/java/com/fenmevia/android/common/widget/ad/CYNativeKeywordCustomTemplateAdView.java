/*
 * Shows a text-only custom-format native ad with a headline and a sponsor line. showAd rebinds the
 * ad it already holds or posts a load; the loader binds Title and Sponsor. A tap on the view
 * reports the URL asset click, and the custom-click callback opens that asset's text in
 * WebActivity. Lifecycle events go to an optional OnAdEventListener once an ad is held. Unlike the
 * image view, the template id is fixed and the view is not hidden at creation.
 */
package com.fenmevia.android.common.widget.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.WebActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import listener.OnAdEventListener;
import app.util.Logger2;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class CYNativeKeywordCustomTemplateAdView extends LinearLayout {
    private static final String TAG = CYNativeKeywordCustomTemplateAdView.class.getSimpleName();
    /**
     * Custom format id used for every load; this class has no setter for it.
     */
    private String templateId = "11796669";
    private String admobAdUnitId;
    /**
     * Set in onAdLoaded; both loadAdIfNeeded and the final check in loadAd skip the request once
     * it is true.
     */
    private boolean adLoaded = false;
    protected AppCompatTextView headlineText;
    protected AppCompatTextView advertiserText;
    private NativeCustomFormatAd nativeAd;
    // Event listener
    private OnAdEventListener onClickAdListener;

    public CYNativeKeywordCustomTemplateAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ad_keyword_custom_template, this, true);
        bindViews(view);
    }

    /**
     * Only the two text views are bound; the view's own visibility is left as the layout defines
     * it.
     */
    private void bindViews(View adView) {
        headlineText = adView.findViewById(R.id.ad_headline);
        advertiserText = adView.findViewById(R.id.ad_advertiser);

    }

    public void setOnClickAdListener(OnAdEventListener listener) {
        this.onClickAdListener = listener;
    }

    /**
     * A Handler built without a Looper uses the calling thread's looper, so showAd must be called
     * from a looper thread.
     */
    public void showAd() {
        if (nativeAd == null) {
            new Handler().post(CYNativeKeywordCustomTemplateAdView.this::loadAdIfNeeded);
        } else {
            bindNativeAd(nativeAd);
        }
    }

    public void setAdmobAdUnitId(String adUnitId) {
        admobAdUnitId = adUnitId;
    }

    /**
     * Nothing is sent without both a listener and a held ad; a missing Title or Sponsor is sent as
     * an empty string.
     */
    private void sendEvent(String event) {
        Logger2.logDebug(TAG, "sendEvent:", event);
        if (onClickAdListener != null) {

            if (nativeAd != null) {
                String title = nativeAd.getText("Title") != null ? nativeAd.getText("Title").toString() : "";
                String sponsor = nativeAd.getText("Sponsor") != null ? nativeAd.getText("Sponsor").toString() : "";
                onClickAdListener.onAdEvent(event, title, sponsor);
            }
        }
    }

    private void loadAdIfNeeded() {
        if (!adLoaded)
            loadAd();
    }

    /**
     * An empty unit id is replaced by a fixed default, which is kept for later loads.
     */
    private void loadAd() {
        if (TextUtils.isEmpty(admobAdUnitId)) {
            admobAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        } else {
            Logger2.logDebug(TAG, "admobAdUnitId is not null -- ", admobAdUnitId);
        }

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), admobAdUnitId);
        AdLoader adLoader = builder.forCustomFormatAd(templateId, this::handleNativeAdLoaded,
                this::openWebUrl).
                withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(final LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Collapses the view so a failed slot takes no space.
                        setVisibility(GONE);
                        sendEvent("onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        sendEvent("onAdOpened");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        sendEvent("onAdImpression");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        sendEvent("onAdClosed");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        sendEvent("onAdClicked");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // From here on, showAd without a held ad no longer requests an ad.
                        adLoaded = true;
                        setVisibility(VISIBLE);
                        sendEvent("onAdLoaded");
                    }
                }).build();

        // Checked again here so that a direct call to loadAd also sends no request once an ad has
        // loaded.
        if (!adLoaded)
            adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the delivered ad, then reports it; a null ad produces an event only if an earlier ad
     * is held.
     */
    private void handleNativeAdLoaded(NativeCustomFormatAd nad) {
        if (nad != null)
            bindNativeAd(nad);

        sendEvent("onUnifiedNativeAdLoaded");
    }

    /**
     * The asset's text is passed as "WebViewUrlTag"; the context must be an Activity for the cast,
     * and a failed launch shows a toast.
     */
    private void openWebUrl(NativeCustomFormatAd nad, String tag) {
        String urlString = nad.getText(tag).toString();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("WebViewUrlTag", urlString);
            WebActivity.launch(((Activity) getContext()), bundle);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "無法開啟", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindNativeAd(NativeCustomFormatAd nativeAd) {
        this.nativeAd = nativeAd;
        headlineText.setText(nativeAd.getText("Title"));
        // Defaults to an empty string so that an ad without Sponsor clears any earlier advertiser
        // text.
        String advertise = "";
        if (nativeAd.getText("Sponsor") != null) {
            advertise = nativeAd.getText("Sponsor").toString();
        }
        advertiserText.setText(advertise);

        // A click listener is set only when the URL text is non-empty.
        if (!TextUtils.isEmpty(nativeAd.getText("URL")))
            setOnClickListener(v -> handleAdClick(nativeAd, v));
        // Records an impression on every bind, including rebinds.
        nativeAd.recordImpression();
    }

    private void handleAdClick(NativeCustomFormatAd nativeAd, View v) {
        Logger2.logDebug(TAG, "click ", "URL");
        nativeAd.performClick("URL");
        sendEvent("onCustomAdClicked");
    }

}

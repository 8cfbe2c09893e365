/*
 * Shows one custom-format Google Mobile Ads native ad with a headline and an optional cover image.
 * showAd either rebinds the ad it already holds or posts a one-time load to the main thread. The
 * loader's callback binds the ad, and a tap on the view reports a click on the ad's URL asset; the
 * custom-click callback opens that asset's text in WebActivity. Lifecycle events go to an optional
 * OnAdEventListener with the ad's title and sponsor. The view starts invisible, becomes visible
 * once a load succeeds, and collapses on failure.
 */
package com.fenmevia.android.common.widget.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.WebActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;

import listener.OnAdEventListener;
import app.util.Logger2;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class CYNativeCustomTemplateAdView extends LinearLayout {
    private static final String TAG = CYNativeCustomTemplateAdView.class.getSimpleName();
    /**
     * Custom format id passed to forCustomFormatAd; setTemplateId replaces it, and only loads
     * started afterwards use the new value.
     */
    private String templateId = "11796669";
    private String admobAdUnitId;
    /**
     * Set only by onAdLoaded; once true, loadAdIfNeeded skips any further request from this view.
     */
    private boolean adLoaded = false;
    protected LinearLayout adMediaContainer;
    /**
     * Read by bindNativeAd to decide whether the cover image is updated at all; setHasImage also
     * toggles the media container.
     */
    protected boolean hasImage;
    private View adDivider;
    private LinearLayout adContainer;
    protected ImageView adImage;
    protected MediaView adMedia;
    protected AppCompatTextView headlineText;
    private AppCompatTextView indicatorText;
    /**
     * Last bound ad; showAd reuses it instead of loading, and sendEvent stays silent until it is
     * set.
     */
    private NativeCustomFormatAd nativeAd;
    // Event listener
    private OnAdEventListener onClickAdListener;

    public CYNativeCustomTemplateAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    /**
     * A subclass may override this to inflate another layout, but that layout needs the same view
     * ids because bindViews and the later methods look the views up by them. It runs from the
     * constructor, before any subclass field initializers.
     */
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ad_custom_template,this,true);
        bindViews(view);
        hasImage = true;
    }

    protected void bindViews(View adView) {
        adDivider = adView.findViewById(R.id.ad_divider);
        adContainer = adView.findViewById(R.id.ad_container);
        adMediaContainer = adView.findViewById(R.id.ad_media_container);
        adMedia = adView.findViewById(R.id.ad_media);
        adImage = adView.findViewById(R.id.ad_image);
        headlineText = adView.findViewById(R.id.ad_headline);
        indicatorText = adView.findViewById(R.id.ad_indicator_text);

        // INVISIBLE rather than GONE, so the slot keeps its space while the ad loads; onAdLoaded
        // shows it.
        setVisibility(View.INVISIBLE);
    }

    public void setOnClickAdListener(OnAdEventListener onClickAdListener) {
        this.onClickAdListener = onClickAdListener;
    }

    /**
     * With no ad held, the load is posted to the main looper and runs after the caller returns;
     * with an ad held, the views are rebound and another impression is recorded.
     */
    public void showAd() {
        if (nativeAd == null) {
            new Handler(Looper.getMainLooper()).post(CYNativeCustomTemplateAdView.this::loadAdIfNeeded);
        } else {
            bindNativeAd(nativeAd);
        }
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setAdmobAdUnitId(String adUnitId) {
        admobAdUnitId = adUnitId;
    }

    /**
     * Detail pages hide the divider and the image area, use the grey background and align the
     * indicator to the end; other pages get the reverse. The views are used without null checks,
     * so this must follow initView.
     */
    public void setDetailStyle(boolean isDetailPage) {
        adDivider.setVisibility(isDetailPage?GONE:VISIBLE);
        setHasImage(!isDetailPage);
        adContainer.setBackgroundColor(AppUtils.getColor(isDetailPage?R.color.normal_grey_f8:R.color.bg_normal_white));
        indicatorText.setGravity(isDetailPage?Gravity.END:Gravity.START);
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
        // The null check lets this run before the views are bound; the flag is still stored for
        // bindNativeAd.
        if (adMediaContainer!=null)
            adMediaContainer.setVisibility(hasImage?VISIBLE:GONE);
    }

    private void loadAdIfNeeded() {
        if (!adLoaded)
            loadAd();
    }

    /**
     * A null or empty unit id is replaced by a fixed default, and that default stays in the field
     * for later loads.
     */
    private void loadAd() {
        if (TextUtils.isEmpty(admobAdUnitId)) {
            admobAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        } else {
            Logger2.logDebug(TAG, "admobAdUnitId is not null -- ", admobAdUnitId);
        }

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), admobAdUnitId);
        // Registers two callbacks for templateId: handleNativeAdLoaded receives the ad, and
        // openWebUrl receives custom clicks with the name of the clicked asset.
        AdLoader adLoader = builder.forCustomFormatAd(templateId, this::handleNativeAdLoaded,
                this::openWebUrl).
                withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build()).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(final LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // GONE frees the slot's space; the event reaches the listener only if an
                        // earlier ad is still held.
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
                        // Marks the view loaded so later showAd calls without a held ad do not
                        // request again.
                        adLoaded = true;
                        setVisibility(VISIBLE);
                        sendEvent("onAdLoaded");
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * sendEvent needs a held ad, so a null delivery reports onUnifiedNativeAdLoaded only when an
     * earlier ad was kept.
     */
    private void handleNativeAdLoaded(NativeCustomFormatAd nad) {
        if (nad != null)
            bindNativeAd(nad);

        sendEvent("onUnifiedNativeAdLoaded");
    }

    /**
     * Sends the named asset's text to WebActivity under "WebViewUrlTag"; the context is cast to
     * Activity. If no activity can be started, a short toast is shown instead.
     */
    private void openWebUrl(NativeCustomFormatAd nad, String tag) {
        String urlString = nad.getText(tag).toString();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("WebViewUrlTag", urlString);
            WebActivity.launch(((Activity)getContext()), bundle);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "無法開啟", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindNativeAd(NativeCustomFormatAd nativeAd) {
        // Stored first so that sendEvent and later showAd calls see this ad.
        this.nativeAd = nativeAd;
        headlineText .setText(nativeAd.getText("Title"));
        // With hasImage false, adImage is left in whatever state it already had.
        if (hasImage){
            if (nativeAd.getImage("Cover") != null) {
                adImage.setImageDrawable(nativeAd.getImage("Cover").getDrawable());
                adImage.setVisibility(VISIBLE);
            } else {
                adImage.setVisibility(GONE);
            }
        }
        // The MediaView is always hidden; only the static Cover image is used.
        adMedia.setVisibility(GONE);
        // The whole view becomes clickable only when the ad has a non-empty URL text.
        if (!TextUtils.isEmpty(nativeAd.getText("URL")))
            setOnClickListener(v -> handleAdClick(nativeAd, v));
        // An impression is recorded on every bind, including rebinds from showAd.
        nativeAd.recordImpression();
    }

    /**
     * Reports a click on the URL asset to the SDK, then tells the listener.
     */
    private void handleAdClick(NativeCustomFormatAd nativeAd, View v) {
        Logger2.logDebug(TAG, "click ", "URL");
        nativeAd.performClick("URL");
        sendEvent("onCustomAdClicked");
    }

    /**
     * Sends the event name with the Title and Sponsor texts, each empty when missing. Nothing is
     * sent while the listener or the ad is unset, so a failure before any ad arrives is silent.
     */
    private void sendEvent(String event) {
        Logger2.logDebug(TAG, "sendEvent:", event);
        if (onClickAdListener != null && nativeAd != null) {
            String title = nativeAd.getText("Title") != null ? nativeAd.getText("Title").toString() : "";
            String sponsor = nativeAd.getText("Sponsor") != null ? nativeAd.getText("Sponsor").toString() : "";
            onClickAdListener.onAdEvent(event, title, sponsor);
        }
    }

}

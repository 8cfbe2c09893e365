/*
 * Deprecated listener through which a native adapter reports load failure, readiness, taps,
 * opening and closing, recorded impressions, app events and delivery of its filled
 * MediationNativeAdMapper. Every method takes the reporting adapter first.
 */
package ads.mediation.callbacks;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import ads.AdFailure;
import formats.TemplateAd;

@Deprecated
public interface MediationNativeListener {

    void onAdFailedToLoad(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter, @RecentlyNonNull AdFailure errorCode);

    void onAdReady(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter);

    void onAdTapped(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter);

    /**
     * Passes the mapper whose fields hold the loaded ad's assets.
     */
    void onMapperLoaded(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter, @RecentlyNonNull MediationNativeAdMapper mapper);

    /**
     * The second argument is a TemplateAd and the third a string.
     */
    void onAppEventReceived(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter, @RecentlyNonNull TemplateAd name, @RecentlyNonNull String info);

    void onAdImpressionRecorded(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter, @RecentlyNonNull TemplateAd event);

    void onAdOpened(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter);

    void onAdClosed(@RecentlyNonNull MediationNativeAdapter mediationNativeAdapter);}

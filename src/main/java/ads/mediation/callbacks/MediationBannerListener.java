/*
 * Deprecated listener through which a banner adapter reports its lifecycle: ready, failed with an
 * AdFailure, tapped, dismissed and exited, plus named custom events. Every method takes the
 * reporting adapter as its first argument.
 */
package ads.mediation.callbacks;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import ads.AdFailure;

@Deprecated
public interface MediationBannerListener {

    void onAdReady(@RecentlyNonNull MediationBannerAdapter mediationBannerAdapter);

    void onAdFailed(@RecentlyNonNull MediationBannerAdapter mediationBannerAdapter, @RecentlyNonNull AdFailure errorCode);

    void onAdTapped(@RecentlyNonNull MediationBannerAdapter mediationBannerAdapter);

    void onAdDismissed(@RecentlyNonNull MediationBannerAdapter mediationBannerAdapter);

    /**
     * Carries an event name and a string payload along with the adapter.
     */
    void onCustomEvent(@RecentlyNonNull MediationBannerAdapter adapter, @RecentlyNonNull String eventName, @RecentlyNonNull String event);

    void onAdExited(@RecentlyNonNull MediationBannerAdapter mediationBannerAdapter);}

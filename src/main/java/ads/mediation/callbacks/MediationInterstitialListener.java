/*
 * Deprecated listener for interstitial adapter events: failure, opened, clicked and closed, each
 * receiving the reporting adapter first.
 */
package ads.mediation.callbacks;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import ads.AdFailure;

@Deprecated
public interface MediationInterstitialListener {
    /**
     * @deprecated Use {@link #onAdFailedWithError(MediationInterstitialAdapter, AdFailure)}
     */

    @Deprecated
    void onAdFailedWithCode(@RecentlyNonNull MediationInterstitialAdapter adapter, int errorCode);

    /**
     * Failure report that passes an AdFailure object rather than the bare int code of the
     * deprecated onAdFailedWithCode.
     */
    void onAdFailedWithError(@RecentlyNonNull MediationInterstitialAdapter adapter, @RecentlyNonNull AdFailure errorCode);

    void onAdOpened(@RecentlyNonNull MediationInterstitialAdapter adapter);

    void onAdClicked(@RecentlyNonNull MediationInterstitialAdapter adapter);

    void onAdClosed(@RecentlyNonNull MediationInterstitialAdapter adapter);}

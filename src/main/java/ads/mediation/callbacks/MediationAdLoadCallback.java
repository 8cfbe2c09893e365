/*
 * Generic load callback declaring only a failure report carrying an AdFailure.
 */
package ads.mediation.callbacks;

import androidx.annotation.RecentlyNonNull;

import ads.AdFailure;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {

    void onFailedToLoad(@RecentlyNonNull AdFailure error);}

/*
 * Rewarded-ad mediation configuration that hands its common settings to MediationAdConfig and
 * keeps the rewarded video listener in a final field.
 */
package ads.mediation.callbacks;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import ads.RewardedVideoListener;

public class RewardedMediationConfiguration extends MediationAdConfig {

    private final RewardedVideoListener listener;

    public RewardedMediationConfiguration(@RecentlyNonNull Context context, @RecentlyNonNull String adString, @RecentlyNonNull Bundle configBundle, @RecentlyNonNull Bundle networkExtrasBundle, boolean isTesting, Location location, int tagForChildDirectedTreatment, int maxAdContentRating, @RecentlyNonNull String rewardedVideoAdUnitId, RewardedVideoListener rewardedVideoAdListener, @RecentlyNonNull String watermark) {
        // Passes the ad unit id and the watermark as the ninth and tenth superclass arguments; the
        // listener is kept here and not forwarded.
        super(context, adString, configBundle, networkExtrasBundle, isTesting, location, tagForChildDirectedTreatment, maxAdContentRating, rewardedVideoAdUnitId, watermark);
        this.listener = rewardedVideoAdListener;} }

/*
 * Native-ad mediation configuration: forwards context, ad string, server and network bundles, test
 * flag, location, child-directed tag, content rating, watermark and rewards URL to
 * MediationAdConfig, then keeps the d20 argument in a final field.
 */
package ads.mediation.callbacks;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.d20;

public class NativeMediationConfiguration extends MediationAdConfig {

    private final d20 nativeAdOptions;

    public NativeMediationConfiguration(Context context, String adString, Bundle serverParameters, Bundle networkExtras, boolean isTesting, Location location, int tagForChildDirectedTreatment, int maxAdContentRating, String watermark, String rewardsCallbackUrl, d20 nativeAdOptions) {
        super(context, adString, serverParameters, networkExtras, isTesting, location, tagForChildDirectedTreatment, maxAdContentRating, watermark, rewardsCallbackUrl);
        this.nativeAdOptions = nativeAdOptions;}}

/*
 * Pairs an AdapterInfo with a custom-event extras Bundle, storing both references unchanged in
 * final fields set once by the constructor.
 */
package ads.mediation.callbacks;

import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import ads.AdapterInfo;

public class AdapterConfiguration {

    private final AdapterInfo adapterInfo;

    private final Bundle extras;

    public AdapterConfiguration(@RecentlyNonNull AdapterInfo adapterInfo, @RecentlyNonNull Bundle customEventExtras) {
        this.adapterInfo = adapterInfo;
        this.extras = customEventExtras;}}

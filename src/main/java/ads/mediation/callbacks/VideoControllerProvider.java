/*
 * Single-method interface whose getter returns an rx instance.
 */
package ads.mediation.callbacks;

import com.google.android.gms.internal.ads.rx;

public interface VideoControllerProvider {

    rx getVideoController();}

/*
 * Deprecated ad request that adds native ad settings, the multiple-image and AdChoices flags,
 * custom targeting flags and video settings to MediationAdRequest.
 */
package ads.mediation.callbacks;

import androidx.annotation.RecentlyNonNull;

import java.util.Map;

import formats.NativeAdSettings;
import video.VideoSettings;

@Deprecated
public interface ExtendedMediationAdRequest extends MediationAdRequest {

    @Deprecated
    @RecentlyNonNull
    NativeAdSettings getNativeAdOptions();

    boolean isMultipleImagesRequested();

    boolean isAdChoicesPresent();

    @RecentlyNonNull
    Map<String, Boolean> getCustomTargetingFlags();

    VideoSettings getVideoOptions();}

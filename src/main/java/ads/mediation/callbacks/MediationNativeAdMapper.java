/*
 * Abstract mapper that holds a mediated native ad's assets and gives subclasses hooks for its
 * views. Subclasses fill text, icon, images, rating, store, price, video controller and extra data
 * through final setters, and each getter returns the stored reference as is, so a field never set
 * comes back null despite the non-null annotations. Only trackViews must be implemented;
 * impression recording, untracking and cleanup default to doing nothing, and current time and
 * duration default to 0.
 */
package ads.mediation.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.RecentlyNonNull;

import java.util.List;
import java.util.Map;

import ads.VideoControl;
import formats.NativeImage;

public abstract class MediationNativeAdMapper {

    private View adChoicesContent;
    private String advertiser;
    private String body;
    private String callToAction;
    private String headline;
    private NativeImage icon;
    private List<NativeImage> images;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;
    private String price;
    /**
     * Boxed so an unset rating stays null rather than 0; a caller that unboxes it throws if no
     * rating was set.
     */
    private Double starRating;
    private String store;
    private Object extraData;
    private boolean videoContent;
    private View mediaView;
    private VideoControl videoController;
    /**
     * Created eagerly and never reassigned in this class, so getExtras always returns this same
     * non-null Bundle, which callers fill in place.
     */
    private Bundle extras=new Bundle();
    private float mediaContentAspectRatio;

    public MediationNativeAdMapper() {}

    @RecentlyNonNull
    public final String getAdvertiser() {
        return this.advertiser;}

    @RecentlyNonNull
    public final String getBody() {
        return this.body;}

    @RecentlyNonNull
    public final String getCallToAction() {
        return this.callToAction;}

    @RecentlyNonNull
    public final String getHeadline() {
        return this.headline;}

    @RecentlyNonNull
    public final NativeImage getIcon() {
        return this.icon;}

    @RecentlyNonNull
    public final List<NativeImage> getImages() {
        return this.images;}

    @RecentlyNonNull
    public final String getPrice() {
        return this.price;}

    @RecentlyNonNull
    public final Double getStarRating() {
        return this.starRating;}

    @RecentlyNonNull
    public final String getStore() {
        return this.store;}

    @RecentlyNonNull
    public final Bundle getExtras() {
        return this.extras;}

    public final boolean isOverrideImpressionRecording() {
        return this.overrideImpressionRecording;}

    /**
     * Non-final and backed by no setter, so a subclass reports true by overriding it; the base
     * returns false.
     */
    public boolean isOverrideClickHandling() {
        return this.overrideClickHandling;}

    @RecentlyNonNull
    public final Object getExtraData() {
        return this.extraData;}

    public final void setExtraData(@RecentlyNonNull Object extraData) {
        this.extraData=extraData;}

    /**
     * Base returns 0; override to report a real playback position.
     */
    public float getCurrentTime() {
        return 0.0F;}

    public final void setAdvertiser(@RecentlyNonNull String advertiser) {
        this.advertiser=advertiser;}

    public final void setBody(@RecentlyNonNull String body) {
        this.body=body;}

    public final void setCallToAction(@RecentlyNonNull String callToAction) {
        this.callToAction=callToAction;}

    public final void setHeadline(@RecentlyNonNull String headline) {
        this.headline=headline;}

    public final void setIcon(@RecentlyNonNull NativeImage icon) {
        this.icon=icon;}

    public final void setImages(@RecentlyNonNull List<NativeImage> images) {
        this.images=images;}

    public final void setOverrideImpressionRecording(boolean override) {
        this.overrideImpressionRecording=override;}

    public final void setPrice(@RecentlyNonNull String price) {
        this.price=price;}

    public final void setStarRating(@RecentlyNonNull Double starRating) {
        this.starRating=starRating;}

    public final void setStore(@RecentlyNonNull String store) {
        this.store=store;}

    public final void setVideoContent(boolean videoContent) {
        this.videoContent=videoContent;}

    public final boolean isVideoContent() {
        return this.videoContent;}

    /**
     * Overridable; the base returns null because nothing in this class assigns the field.
     */
    @RecentlyNonNull
    public View getAdChoicesContent() {
        return this.adChoicesContent;}

    /**
     * Base returns 0 because nothing here assigns the ratio; override to supply one.
     */
    public float getMediaContentAspectRatio() {
        return this.mediaContentAspectRatio;}

    @RecentlyNonNull
    public final View getMediaView() {
        return this.mediaView;}

    @RecentlyNonNull
    public final VideoControl getVideoController() {
        return this.videoController;}

    public final void setVideoController(@RecentlyNonNull VideoControl videoController) {
        this.videoController=videoController;}

    public float getDuration() {return 0.0F;}

    public void recordImpression(@RecentlyNonNull View impressionView) {}

    /**
     * The one abstract member: receives the container plus the asset views split into clickable
     * and non-clickable maps keyed by string.
     */
    public abstract void trackViews(@RecentlyNonNull View containerView, @RecentlyNonNull Map<String, View> clickableAssetViews, @RecentlyNonNull Map<String, View> nonClickableAssetViews);

    /**
     * Default no-op, like recordImpression and cleanUp, so subclasses override only the hooks they
     * need.
     */
    public void untrackViews(@RecentlyNonNull View containerView) {}

    public void cleanUp() {}}

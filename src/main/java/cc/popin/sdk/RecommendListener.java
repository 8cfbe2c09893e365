package cc.popin.sdk;

/**
 * RecommendListener
 * You will handle events from the SDK by this class.
 */
public interface RecommendListener {
    /**
     * This method is called when size of SDK's view has changed.
     * @param width Width of view
     * @param height Height of view
     */
    void onViewSizeChanged(int width, int height);

    /**
     * This method is called when user clicked a content in recommendation view.
     * @param url The content's URL that is clicked by user.
     */
    void onUrlClicked(String url);

    /**
     * This method is called a short delay after a page load ends, a load is skipped for lack of
     * network, or the view's size changes.
     * @param url The last url that is loaded inner view
     * @param errorInfo The last error, or null if there was none
     */
    void onLoadFailed(String url, PopinRecommendView.ErrorInfo errorInfo);
}

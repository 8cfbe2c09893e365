/*
 * Builds a VideoManager in the constructor and hands back that one instance from the getter. The
 * protected field lets a subclass swap it.
 */
package app.config;

import com.fenmevia.android.network.manager.video.manager.VideoManager;

public class VideoManagerHolder {

    protected VideoManager videoManager;

    public VideoManagerHolder() {
        videoManager = new VideoManager();
    } // VideoManagerHolder

    public VideoManager getVideoManager() {
        return videoManager;
    } // getVideoManager

} // VideoManagerHolder

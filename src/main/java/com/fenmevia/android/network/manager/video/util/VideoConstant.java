/*
 * Builds the video API path constants from a shared base. API_GET_VIDEOS resolves to
 * /video/api/v1/videos, the same path VideoService calls.
 */
package com.fenmevia.android.network.manager.video.util;

public class VideoConstant {

    private static final String BASE_ENDPOINT = "/video/api/v1";

    private static final String ENDPOINT_VIDEOS_V1_BASE = BASE_ENDPOINT + "/videos";

    public static final String API_GET_VIDEOS = ENDPOINT_VIDEOS_V1_BASE;
}

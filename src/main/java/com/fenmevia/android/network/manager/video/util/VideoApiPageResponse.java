/*
 * Top-level video API envelope whose items field holds the paginated VideoApiInnerResponse rather
 * than a bare payload.
 */
package com.fenmevia.android.network.manager.video.util;

import com.google.gson.annotations.SerializedName;

public class VideoApiPageResponse<T>
{
    @SerializedName("message") protected String message;
    /**
     * The -1 default stays when status_code is absent, and getStatusCode also maps an explicit
     * null to -1, so both cases read the same.
     */
    @SerializedName("status_code") protected Number statusCode = -1;
    @SerializedName("items") protected VideoApiInnerResponse<T> items;

    public VideoApiInnerResponse<T> getItems()
    {
        return items;
    }

    public String getMessage()
    {
        return message;
    }

    public int getStatusCode()
    {
        if (statusCode != null)
        {
            return statusCode.intValue();
        }
        else
        {
            return -1;
        }
    }
}

/*
 * Same envelope as VideoApiPageResponse, except that the payload of type T sits directly under
 * items with no pagination block. The status code reads as -1 when it is missing or null.
 */
package com.fenmevia.android.network.manager.video.util;

import com.google.gson.annotations.SerializedName;

public class VideoApiResponse<T>
{
    @SerializedName("message") protected String message;
    @SerializedName("status_code") protected Number statusCode = -1;
    @SerializedName("items") protected T items;

    public T getItems()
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

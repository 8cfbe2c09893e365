/*
 * Holds the pagination block inside a video API response: the page's data list under data, plus
 * metadata such as the current page, the item range, the totals and the next and previous page
 * URLs. The numeric getters narrow Gson's Number to int and return 0 when a field is absent. The
 * URL getters return the string as it is, which may be null.
 */
package com.fenmevia.android.network.manager.video.util;

import com.google.gson.annotations.SerializedName;

public class VideoApiInnerResponse<T>
{
    @SerializedName("current_page") protected Number current_page;
    @SerializedName("data") protected T result;
    @SerializedName("from") protected Number from;
    @SerializedName("last_page") protected Number last_page;
    @SerializedName("next_page_url") protected String next_page_url;
    @SerializedName("per_page") protected Number per_page;
    @SerializedName("prev_page_url") protected String prev_page_url;
    @SerializedName("to") protected Number to;
    @SerializedName("total") protected Number total;

    public int getCurrent_page()
    {
        return current_page != null ? current_page.intValue() : 0;
    }

    public int getFrom()
    {
        return from != null ? from.intValue() : 0;
    }

    public int getLast_page()
    {
        return last_page != null ? last_page.intValue() : 0;
    }

    /**
     * VideoManager treats a null or empty value here as the end of the list.
     */
    public String getNext_page_url()
    {
        return next_page_url;
    }

    public int getPer_page()
    {
        return per_page != null ? per_page.intValue() : 0;
    }

    public String getPrev_page_url()
    {
        return prev_page_url;
    }

    public T getResult()
    {
        return result;
    }

    public int getTo()
    {
        return to != null ? to.intValue() : 0;
    }

    public int getTotal()
    {
        return total != null ? total.intValue() : 0;
    }
}

/*
 * Generic envelope that Gson fills from an STP response, holding a status code, a message, a Meta
 * and a payload of type T under items. The STP service interfaces use it as their Call result
 * type.
 */
package com.fenmevia.android.network.manager.stp.util;

import com.fenmevia.android.model.data.stp.Meta;
import com.google.gson.annotations.SerializedName;

public class StpApiResponse<T>
{
    @SerializedName("statusCode") protected Number statusCode;
    @SerializedName("message") protected String message;
    @SerializedName("meta") protected Meta meta;
    @SerializedName("items") protected T items;

    public StpApiResponse(Number statusCode,
                          String message,
                          Meta meta,
                          T items)
    {
        this.statusCode = statusCode;
        this.message = message;
        this.meta = meta;
        this.items = items;
    }

    public T getItems()
    {
        return items;
    }

    public String getMessage()
    {
        return message;
    }

    public Meta getMeta()
    {
        return meta;
    }

    /**
     * Narrows the stored Number to int, so a value parsed as 200.0 becomes 200. A missing
     * statusCode yields -1, which no real HTTP status uses, so callers can tell an absent code
     * apart.
     */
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

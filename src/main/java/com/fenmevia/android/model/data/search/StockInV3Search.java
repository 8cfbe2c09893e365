/*
 * Gson model of one stock hit in the newer search results, holding code, name, link, symbol and a
 * keyword-match number.
 */
package com.fenmevia.android.model.data.search;

import com.google.gson.annotations.SerializedName;

public class StockInV3Search {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("symbol")
    private String symbol;

    @SerializedName("abbrWithKwd")
    private Number abbrWithKwd;

    /**
     * A missing abbrWithKwd reads as 0, and a fractional value is truncated by intValue.
     */
    public int getAbbrWithKwd() {
        return abbrWithKwd != null ? abbrWithKwd.intValue() : 0;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUrl() {
        return url;
    }
}

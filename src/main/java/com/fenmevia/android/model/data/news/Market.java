package com.fenmevia.android.model.data.news;

import com.google.gson.annotations.SerializedName;

/**
 * A market quote an article mentions: its name, its code and the symbol its quote is fetched by.
 */
public class Market {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("symbol")
    private String symbol;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}

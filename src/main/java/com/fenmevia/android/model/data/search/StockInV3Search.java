package com.fenmevia.android.model.data.search;

import json.JsonKey;

public class StockInV3Search {

    @JsonKey("code")
    private String code;

    @JsonKey("name")
    private String name;

    @JsonKey("url")
    private String url;

    @JsonKey("symbol")
    private String symbol;

    @JsonKey("abbrWithKwd")
    private Number abbrWithKwd;

    /**
     * A null abbrWithKwd gives 0; a fractional value is cut to int.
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

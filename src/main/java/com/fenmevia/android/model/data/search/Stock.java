/*
 * Gson model of one stock hit in search results, holding code, abbreviation, symbol and class. Its
 * keyword-match numbers are returned as 0 in place of null.
 */
package com.fenmevia.android.model.data.search;

import com.google.gson.annotations.SerializedName;

public class Stock {
    @SerializedName("code")
    private String code;

    @SerializedName("codeWithKwd")
    private Number codeWithKwd;

    @SerializedName("abbr")
    private String abbr;

    @SerializedName("abbrWithKwd")
    private Number abbrWithKwd;

    @SerializedName("symbol")
    private String symbol;

    /**
     * The JSON key "class" is a Java keyword, so it maps to symbolClass.
     */
    @SerializedName("class")
    private String symbolClass;

    public String getAbbr() {
        return abbr;
    }

    public int getAbbrWithKwd() {
        return abbrWithKwd != null ? abbrWithKwd.intValue() : 0;
    }

    public String getCode() {
        return code;
    }

    /**
     * Although declared as Number, the result is always a boxed int, and null becomes 0.
     */
    public Number getCodeWithKwd() {
        return codeWithKwd != null ? codeWithKwd.intValue() : 0;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSymbolClass() {
        return symbolClass;
    }
}

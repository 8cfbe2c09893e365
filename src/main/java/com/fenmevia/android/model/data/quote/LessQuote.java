/*
 * Holds a compact quote for one symbol, read by Gson from numeric-string keys, with prices rounded
 * through SymbolUtils and matching display strings. getSymbol prefers requestedSymbolId whenever
 * it is non-empty.
 */
package com.fenmevia.android.model.data.quote;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.SymbolUtils;
import app.util.TextHelper;

public class LessQuote {

    /**
     * 類似商品代號
     */
    @SerializedName("0")
    private String symbol;

    /**
     * 類似商品名稱
     */
    @SerializedName("200009")
    private String symbolName;

    @SerializedName("6")
    private Number close;

    @SerializedName("11")
    private Number open;

    /**
     * Accepts either key, so a response using the numeric code or the name fills this same field.
     */
    @SerializedName(value = "800002", alternate = "isTrading")
    private Number isTrading;

    @SerializedName("21")
    private Number lastClose;

    @SerializedName("56")
    private Number changePercent;

    /**
     * Requested symbol id; preferred over symbol when present
     */
    @SerializedName("800013")
    private String requestedSymbolId;

    public float getChangePercent() {
        return SymbolUtils.toRoundedPrice(changePercent);
    }

    public String getChangePercentDisplayString() {
        return getChangePercentDisplayString(true);
    }

    public float getClose() {
        return SymbolUtils.toRoundedPrice(close);
    }

    /**
     * Formats the raw close against the quoted symbol field, not getSymbol, so requestedSymbolId
     * does not affect formatting.
     */
    public String getCloseDisplayString() {
        return SymbolUtils.formatPrice(close, symbol);
    }

    public float getLastClose() {
        return SymbolUtils.toRoundedPrice(lastClose);
    }

    /**
     * Returns the unrounded value, or Float.MIN_VALUE when lastClose is missing; that constant is
     * the smallest positive float, not a negative one.
     */
    public Float getLastCloseAccurate() {
        if (lastClose != null) {
            return lastClose.floatValue();
        } else {
            return Float.MIN_VALUE;
        }
    }

    public float getOpen() {
        return SymbolUtils.toRoundedPrice(open);
    }

    public String getSymbol() {
        return TextUtils.isEmpty(requestedSymbolId) ? symbol: requestedSymbolId;
    }

    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Only a present value whose intValue is 1 counts as trading; a missing value, 0 or 2 all give
     * false.
     */
    public boolean isTrading() {
        return isTrading != null && isTrading.intValue() == 1;
    }

    /**
     * A Float.MIN_VALUE from getChangePercent is treated as no value and shows "-"; any other
     * value goes to TextHelper.formatSigned together with the flag, which the no-argument overload
     * sets to true.
     */
    public String getChangePercentDisplayString(boolean isSignedDisplayed) {
            if (getChangePercent() != Float.MIN_VALUE) {
                return TextHelper.formatSigned(getChangePercent(), isSignedDisplayed);
            } else {
                return "-";
            }
    }
}

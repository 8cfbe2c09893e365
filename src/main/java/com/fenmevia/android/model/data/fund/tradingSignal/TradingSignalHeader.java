/*
 * Type with no state; its constructor takes no arguments and does nothing.
 */
package com.fenmevia.android.model.data.fund.tradingSignal;

public class TradingSignalHeader {

    public TradingSignalHeader() {
    }
}

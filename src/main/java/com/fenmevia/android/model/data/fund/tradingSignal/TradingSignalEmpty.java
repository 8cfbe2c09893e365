/*
 * Type with no fields or methods; it carries only its class identity.
 */
package com.fenmevia.android.model.data.fund.tradingSignal;

public class TradingSignalEmpty {
}

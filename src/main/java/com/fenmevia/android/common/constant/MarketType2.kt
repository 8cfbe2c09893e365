/*
 * Maps the market-type strings the server sends to enum values, with UNKNOWN as the fallback.
 */
package com.fenmevia.android.common.constant

enum class MarketType2(val serverString: String) {
    STOCK("STOCK"),
    INDEX("INDEX"),
    FUTURES("FUTURES"),
    FOREX("FOREX"),
    FUND("FUND"),
    EOD("EOD"),
    UNKNOWN("")

    ;

    companion object {
        /**
         * Matches ignoring case, so "stock" gives STOCK; null or any unmatched string gives
         * UNKNOWN.
         */
        fun fromServerString(serverString: String?): MarketType2 {
            for (it in MarketType2.values()) {
                if (it.serverString.equals(serverString, true)) {
                    return it
                }
            }
            return UNKNOWN;
        }
    }
}

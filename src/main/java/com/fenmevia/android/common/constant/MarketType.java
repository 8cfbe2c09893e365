/*
 * Maps market codes from the server to constants, comparing ignoring case in declaration order and
 * falling back to UNKNOWN.
 */
package com.fenmevia.android.common.constant;

public enum MarketType {

    TWS("TWS"),
    TWG("TWG"),
    TWF("TWF"),
    USS("USS"),
    HKS("HKS"),
    CNS("CNS"),
    FX("FX"),
    GI("GI"),
    EOD("EOD"),
    CC("CC"),
    UNKNOWN("");

    private String serverString;

    MarketType(String serverString) {
        this.serverString = serverString;
    }

    /**
     * For example "tws" gives TWS, and null gives UNKNOWN because equalsIgnoreCase(null) is false.
     */
    public static MarketType fromServerString(String marketString) {
        for (MarketType market : values()) {
            if (market.serverString.equalsIgnoreCase(marketString)) {
                return market;
            }
        }
        return UNKNOWN;
    }

    public String getServerString() {
        return serverString;
    }
}

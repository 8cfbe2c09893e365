/*
 * Names the product categories exchanged with the server. Every serverString equals its constant's
 * name except UNKNOWN, whose string is empty.
 */
package com.fenmevia.android.common.constant

enum class ProductType(val serverString: String) {
    FUND("FUND"),
    QUOTE("QUOTE"),
    TW("TW"),
    US("US"),
    CN("CN"),
    HK("HK"),
    CHK("CHK"),
    ETF("ETF"),
    FX("FX"),
    CC("CC"),
    INDEX("INDEX"),
    G_INDEX("G_INDEX"),
    TW_INDEX("TW_INDEX"),
    FUTURE("FUTURE"),
    GLOBAL("GLOBAL"),
    NEWS("NEWS"),
    TAG("TAG"),
    EOD("EOD"),
    UNKNOWN("")
}

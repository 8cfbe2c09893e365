/*
 * Maps cryptocurrency codes received from the server to enum constants and their drawable icons.
 * fromServerSymbolCode scans values() in declaration order and stops at the first constant whose
 * code matches ignoring case, falling back to UNKNOWN; getIconRes then supplies the icon for the
 * chosen constant.
 */
package com.fenmevia.android.common.constant;

import com.fenmevia.android.R;

public enum CryptoSymbol {

    ADA("ADA", R.drawable.ic_crypto_ada),
    ADR("ADR", R.drawable.ic_crypto_adr),
    BCH("BCH", R.drawable.ic_crypto_bch),
    BTC("BTC", R.drawable.ic_crypto_btc),
    BTG("BTG", R.drawable.ic_crypto_btg),
    BTS("BTS", R.drawable.ic_crypto_bts),
    DASH("DASH", R.drawable.ic_crypto_dash),
    ETC("ETC", R.drawable.ic_crypto_etc),
    ETH("ETH", R.drawable.ic_crypto_eth),
    EOS("EOS", R.drawable.ic_crypto_eos),
    HSR("HSR", R.drawable.ic_crypto_hsr),
    ICX("ICX", R.drawable.ic_crypto_icx),
    IOT("IOT", R.drawable.ic_crypto_iot),
    LSK("LSK", R.drawable.ic_crypto_lsk),
    LTC("LTC", R.drawable.ic_crypto_ltc),
    NEO("NEO", R.drawable.ic_crypto_neo),
    NXT("NXT", R.drawable.ic_crypto_nxt),
    OMG("OMG", R.drawable.ic_crypto_omg),
    PPT("PPT", R.drawable.ic_crypto_ppt),
    QTUM("QTUM", R.drawable.ic_crypto_qtum),
    STRAT("STRAT", R.drawable.ic_crypto_strat),
    TRX("TRX", R.drawable.ic_crypto_trx),
    USDT("USDT", R.drawable.ic_crypto_usdt),
    WAVES("WAVES", R.drawable.ic_crypto_waves),
    XEM("XEM", R.drawable.ic_crypto_xem),
    XLM("XLM", R.drawable.ic_crypto_xlm),
    XMR("XMR", R.drawable.ic_crypto_xmr),
    XRB("XRB", R.drawable.ic_crypto_xrb),
    XVG("XVG", R.drawable.ic_crypto_xvg),
    ZEC("ZEC", R.drawable.ic_crypto_zec),
    XRP("XRP", R.drawable.cc_ripple),
    /**
     * Fallback for unmatched codes; its -1 takes the place of a drawable id, so callers should
     * check for -1 before loading an icon.
     */
    UNKNOWN("", -1);

    String serverSymbolCode;

    int iconRes;

    CryptoSymbol(
        String serverSymbolCode,
        int iconRes
    ) {
        this.serverSymbolCode = serverSymbolCode;
        this.iconRes = iconRes;
    }

    /**
     * Case-insensitive: "btc" and "BTC" both give BTC. A null code matches nothing because
     * String.equalsIgnoreCase returns false for null, so it yields UNKNOWN.
     */
    public static CryptoSymbol fromServerSymbolCode(String code) {
        CryptoSymbol result = UNKNOWN;
        for (CryptoSymbol symbol : values()) {
            if (symbol.serverSymbolCode.equalsIgnoreCase(code)) {
                result = symbol;
                break;
            }
        }

        return result;
    }

    public int getIconRes() {
        return iconRes;
    }
}

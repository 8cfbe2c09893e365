/*
 * Defines the news tabs. Each tab pairs the key the server uses for it with a title resource, a
 * default image and whether the user may edit it. findByKey turns a server key back into a tab.
 * displayName resolves the title each time it is read.
 */
package com.fenmevia.android.common.constant

import androidx.annotation.StringRes
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

/**
 * Only FOLLOW, HEADLINE and EDITOR_PICK have isCanEdit false; every other tab is editable.
 * defaultImage holds a drawable resource id.
 */
enum class NewsTab(val serverKeyString: String, @StringRes val tabStringRes: Int, val defaultImage: Int, val isCanEdit: Boolean) {
    // news tab
    FOLLOW("follow", R.string.news_tab_news_follow, R.drawable.newsimg_dummy_breaking, false),
    HEADLINE("headline", R.string.news_tab_headline, R.drawable.newsimg_dummy_breaking, false),
    /**
     * EDITOR_PICK uses the server key news24h and the splash drawable as its image, and it is also
     * findByKey's fallback.
     */
    EDITOR_PICK("news24h", R.string.news_tab_editor_pick, R.drawable.anue_phx_news_splash, false),
            TW_STOCK("tw_stock", R.string.news_tab_tw_stock, R.drawable.newsimg_dummy_twstock, true),
    ANUE_LIVE("anue_live", R.string.news_tab_anue_live, true),
    /**
     * This key holds two comma-separated names, but findByKey compares the whole string. A key
     * returns US_STOCK only when it equals the combined string, ignoring case.
     */
    US_STOCK("us_stock,us_stock_live", R.string.news_tab_us_stock, true),
    BC("bc", R.string.news_tab_bc, true),
    VIDEO("video", R.string.news_tab_video, true),
    /**
     * This key is also combined; "eu_asia_stock" on its own matches EU_ASIA_STOCK further down,
     * not this tab.
     */
    WD_MACRO("eu_asia_stock,wd_macro", R.string.news_tab_wd_macro, R.drawable.newsimg_dummy_econ, true),
    LIVE("bc_live", R.string.news_tab_live, true),
    TUTORIAL("bc_tutorial", R.string.news_tab_tutorial, true),
    FUND("fund", R.string.news_tab_fund, R.drawable.newsimg_dummy_funds, true),
    FENMEVIA_HOUSE("cnyeshouse", R.string.news_tab_cnyeshouse, R.drawable.newsimg_dummy_realestate, true),
    POPULAR("popular", R.string.news_tab_popular, R.drawable.newsimg_dummy_hits, true),
            MAG("mag", R.string.news_tab_magazine, true),
    CELEBRITY_AREA("celebrity_area", R.string.news_tab_celebrity_area, R.drawable.newsimg_dummy_newworld, true),
            WD_STOCK("wd_stock", R.string.news_tab_wd_stock, R.drawable.newsimg_dummy_intlstock, true),
    FUTURE("future", R.string.news_tab_future, R.drawable.newsimg_dummy_futures, true),
            FOREX("forex", R.string.news_tab_forex, R.drawable.newsimg_dummy_currency, true),
            TW_STOCK_NEWS("tw_stock_news", R.string.news_tab_tw_stock_news, true),
            TW_MACRO("tw_macro", R.string.news_tab_tw_macro, true),
            TW_QUO("tw_quo", R.string.news_tab_tw_quo, true),
            TW_CALC("tw_calc", R.string.news_tab_tw_calc, true),
    TW_BULL("tw_bull", R.string.news_tab_tw_bull, true),
    EME_BULL("eme_bull", R.string.news_tab_eme_bull, true),
    EU_ASIA_STOCK("eu_asia_stock", R.string.news_tab_eu_asia_stock, true),
            CN_MACRO("cn_macro", R.string.news_tab_cn_macro, true),
            CN_STOCK("cn_stock", R.string.news_tab_cn_stock, true),
            SH_STOCK("sh_stock", R.string.news_tab_sh_stock, true),
            HK_STOCK("hk_stock", R.string.news_tab_hk_stock, true),
    PRECIOUS_METALS("precious_metals", R.string.news_tab_precious_metals, true),
            ENERGY("energy", R.string.news_tab_energy, true),
    FUTU_PRODUCE("futu_produce", R.string.news_tab_futu_produce, true),
            FUTU_BOND("futu_bond", R.string.news_tab_futu_bond, true),
            TECH("tech", R.string.news_tab_tech, true),
            TRADITIONAL("traditional", R.string.news_tab_traditional, true),
            GREEN("green", R.string.news_tab_green, true),
            STARTUP("startup", R.string.news_tab_startup, true),
            TW_MONEY("tw_money", R.string.news_tab_tw_money, true),
    SPENDING("spending", R.string.news_tab_spending, true),
            TW_INSURANCE("tw_insurance", R.string.news_tab_tw_insurance, true),
            TW_HOUSE_NEWS("tw_housenews", R.string.news_tab_tw_housenews, true),
            CN_HOUSE_NEWS("cn_housenews", R.string.news_tab_cn_housenews, true),
            HK_HOUSE_NEWS("hk_housenews", R.string.news_tab_hk_housenews, true),
            WD_HOUSE_NEWS("wd_housenews", R.string.news_tab_wd_housenews, true)
    ;

    /**
     * Secondary constructor for tabs given without an image; it supplies newsimg_dummy_breaking as
     * defaultImage.
     */
    constructor(serverKeyString: String, tabStringRes: Int, isCanEdit: Boolean) : this(serverKeyString, tabStringRes, R.drawable.newsimg_dummy_breaking, isCanEdit)

    /**
     * Resolved through MainApplication on each read rather than stored.
     */
    val displayName: String
        get() = MainApplication.getString(tabStringRes)

    companion object {
        // Scans values() in declaration order and returns the first tab whose key equals the
        // argument ignoring case, so "HEADLINE" gives HEADLINE.
        fun findByKey(key: String): NewsTab {
            StringBuilder().append("key = ").append(key)
            for (tab in values()) {
                if (key.equals(tab.serverKeyString, true)) {
                    return tab
                }
            }
            // Any unmatched key, an empty one included, falls back to EDITOR_PICK instead of
            // failing.
            return EDITOR_PICK
        }
    }
}

/*
 * Defines the analytics events the app can record, each as a fixed pair of a category string and
 * an action string that getCategory and getAction return. Several constants carry the same pair,
 * so a reported category and action alone cannot tell them apart: MARKET_LIST_CLICK and
 * MARKET_ZALDERIX_CLICK both give "zalderix_list" and "click", and NAVIGATION_CLICK, SETTING_CLICK
 * and SEARCH all give "navigation" and "click".
 */
package analytics

/**
 * Both strings are set only through each constant's constructor arguments; nothing in this enum
 * reassigns them after that.
 */
enum class AnalyticsAction(
        private var category: String,
        private
        var action: String
) {
    // Bottom Navigation
    BOTTOM_TAB_CLICK("bottomtab", "click"),
    /**
     * Shares its category and action with SETTING_CLICK and SEARCH further down.
     */
    NAVIGATION_CLICK("navigation", "click"),
    NAVIGATION_SCROLL("navigation", "scroll"),

    // News List
    NEWS_LIST_CLICK("news_list", "click"),
    NEWS_LIST_SCROLL("news_list", "scroll"),
    NEWS_LIST_SLIDE("news_list", "slide"),

    // News Article
    NEWS_ARTICLE_CLICK("news_article", "click"),
    NEWS_ARTICLE_SCROLL("news_article", "scroll"),

    /**
     * Carousel entries reuse list categories, so CAROUSEL_US_STOCK_LIST_CLICK reports the same
     * pair as US_STOCK_CLICK, and CAROUSEL_CRYPTO_STOCK_LIST_CLICK the same as
     * MARKET_CRYPTO_CLICK.
     */
    CAROUSEL_US_STOCK_LIST_CLICK("usstock_list", "click"),
    CAROUSEL_CRYPTO_STOCK_LIST_CLICK("crypto_list", "click"),
    CAROUSEL_PORTFOLIO_LIST_CLICK("portfolio_list", "click"),

    // Market List
    MARKET_LIST_CLICK("zalderix_list", "click"),
    MARKET_LIST_SLIDE("zalderix_list", "slide"),

    // Market Info
    MARKET_INFO_CLICK("market_info", "click"),
    /**
     * Carries the same pair as CAROUSEL_PORTFOLIO_LIST_CLICK.
     */
    PORTFOLIO_LIST_CLICK("portfolio_list", "click"),
    MARKET_INFO_SLIDE("market_info", "slide"),

    // Portfolio List
    PORTFOLIO_LIST_SCROLL("portfolio_list", "click"),
    PORTFOLIO_LIST_SLIDE("portfolio_list", "click"),

    // Portfolio Info
    PORTFOLIO_INFO_CLICK("portfolio_info", "click"),
    PORTFOLIO_INFO_SLIDE("portfolio_info", "click"),

    // Discuss List
    DISCUSS_LIST_CLICK("discuss_list", "click"),
    DISCUSS_LIST_SLIDE("discuss_list", "slide"),

    // Discuss Info
    DISCUSS_INFO_CLICK("discuss_info", "click"),

    // Others
    SETTING_CLICK("navigation", "click"),
    /**
     * Reports exactly what NAVIGATION_CLICK reports.
     */
    SEARCH("navigation", "click"),

    // Push
    PUSH("news_article", "click"),

    // Event
    EVENT("event", "click"),

    // 交易
    TRADE_LIST_CLICK("trade_list", "click"),

    // 雞湯
    TUTORIAL_CLICK("tutorial", "click"),

    // 標籤
    TAG_LIST_CLICK("tag_list", "click"),
    TAG_MANAGER_CLICK("tag_manager", "click"),

    // 他人資訊
    OTHER_INFO_CLICK("other_info", "click"),

    // App Link
    APP_LINK_CLICK("applink", "click"),

    // 付費內容
    PAID_NEWS_LIST_CLICK("paynews_list", "click"),
    PAID_NEWS_ARTICLE_CLICK("paynews_article", "click"),

    // Property List
    PROPERTY_LIST_CLICK("property_list", "click"),
    PROPERTY_LIST_SCROLL("property_list", "scroll"),

    // Fund Compare Result
    FUND_COMPARE_RESULT_CLICK("fund_comparing_result", "click"),
    // 主題基金
    FUND_THEME_OVERVIEW("InvestThemePage","Arrivals"),
    // Market
    MARKET_V20_CLICK("market_list", "click"),
    /**
     * Gives the same category and action as MARKET_LIST_CLICK.
     */
    MARKET_ZALDERIX_CLICK("zalderix_list", "click"),
    MARKET_ZALDERIX_OVERVIEW("overview_zalderix_list", "click"),
    MARKET_PORTFOLIO_CLICK("personal_zalderix_list", "click"),
    MARKET_CRYPTO_CLICK("crypto_list", "click"),

    // Fund
    FUND_LIST_CLICK("fund_list", "click"),
    /**
     * Fund sub-list categories are built as "fund_list_" plus a sub-list name, while topic and hot
     * lists use their own "fund_" prefixes.
     */
    FUND_TOPIC_CLICK("fund_topic", "click"),
    FUND_RANKING_CLICK("fund_list_fund_ranking", "click"),
    FUND_STOCK_CLICK("fund_list_stock", "click"),
    FUND_MONEY_CLICK("fund_list_money", "click"),
    FUND_BONDS_CLICK("fund_list_bonds", "click"),
    FUND_BALANCED_CLICK("fund_list_balanced", "click"),
    FUND_FIXED_INCOME_CLICK("fund_list_fixed_income", "click"),
    FUND_SEARCH_CLICK("fund_list_fund_search", "click"),
    FUND_HOT_CLICK("fund_hot", "click"),
    FUND_HOT_BEST_SELLING_CLICK("fund_hot_best_selling", "click"),
    FUND_HOT_RISING_CLICK("fund_hot_rising", "click"),
    FUND_HOT_TOP_HOLDING_CLICK("fund_hot_top_holding", "click"),

    // US Stock
    US_STOCK_CLICK("usstock_list", "click"),
    /**
     * US stock sub-lists follow the pattern "usstock_list_" plus a suffix, and suffixes such as
     * "Dow", "ADR" and "ETF" keep their capital letters.
     */
    US_STOCK_NAHUSS_CLICK("usstock_list_hot_usstock", "click"),
    US_STOCK_USSTOCK_CLICK("usstock_list_stock", "click"),
    US_STOCK_DJI30_CLICK("usstock_list_Dow", "click"),
    US_STOCK_SEMICONDUCTOR_CLICK("usstock_list_semi_conductor", "click"),
    US_STOCK_DEBT_CLICK("usstock_list_debt", "click"),
    US_STOCK_ADR_CLICK("usstock_list_ADR", "click"),
    US_STOCK_ETF_CLICK("usstock_list_ETF", "click");

    /**
     * Returns the first constructor string, for example "news_list" for NEWS_LIST_CLICK.
     */
    fun getCategory(): String {
        return category
    }

    /**
     * Returns the second constructor string, for example "scroll" for NEWS_LIST_SCROLL.
     */
    fun getAction(): String {
        return action
    }

}

package app.fund.model

/**
 * The ad row of the personal dashboard.
 */
class MarketPortfolioAd

package app.fund.model

/**
 * The fund-categories row of the market fund section.
 */
class FundCatalog

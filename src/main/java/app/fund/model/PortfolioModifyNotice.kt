package app.fund.model

/**
 * The "you can edit your dashboard" notice row.
 */
class PortfolioModifyNotice

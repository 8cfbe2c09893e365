package app.fund.model

/**
 * The row that switches how quotes are shown.
 */
class QuoteSwitcherItem

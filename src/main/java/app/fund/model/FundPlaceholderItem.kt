package app.fund.model

/**
 * Marks the search-ad slot of a fund list, at position.
 */
data class FundPlaceholderItem(var position: Int)

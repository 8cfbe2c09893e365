package usindex

/**
 * The index pager row of US stocks.
 */
class IndexPagerItem

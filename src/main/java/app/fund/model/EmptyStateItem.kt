package app.fund.model

/**
 * An empty-state row of a market section.
 */
class EmptyStateItem

package app.fund.model

/**
 * The theme-index header row of the market fund section.
 */
class LorbeRexHeader

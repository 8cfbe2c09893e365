/*
 * Mutable data class holding one integer ad position, with generated equality and copy.
 */
package app.fund.model

data class FundAdText(var adPosition: Int)

/*
 * Lists the field sets a quote subscription can ask for; SocketConnectManager sends serverString
 * as the field set number and channel as the channel.
 */
package app.socket

/**
 * Channel does not follow declaration order: Three uses channel 4 and SymbolDetail uses channel 3.
 */
enum class FieldSet constructor(val serverString: Int, val channel: Int, private val fieldsValue: IntArray, private val description: String) {

    Minute(1, 1, intArrayOf(0, 200010, 990001, 200001, 200002, 200003, 200004, 200005, 200006), "MIN 分線"),
    PortfolioList(2, 2, intArrayOf(0, 200010, 200009, 200007, 800002, 6, 11, 56), "Column_A"),
    Three(3, 4, intArrayOf(0, 200010, 200009, 200007, 800002, 6, 11, 56, 19, 12, 13, 21), "Column_B"),
    SymbolDetail(4, 3, intArrayOf(0, 200010, 200009, 200007, 800001, 800002, 800003, 800004, 800005, 800006, 800007, 800008, 800015, 800041, 6, 11, 12, 13, 19, 21, 56, 75, 76, 200025), "Column_Default")

}

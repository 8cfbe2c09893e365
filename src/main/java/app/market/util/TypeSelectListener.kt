/*
 * Callback that passes a newly selected index to a listener.
 */
package app.market.util

interface TypeSelectListener {
    fun onIndexChanged(index: Int)
}

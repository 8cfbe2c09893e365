/*
 * Callback that a list row uses to report which position became selected.
 */
package app.fund.ui

interface SelectionListener {
    fun onSelectionChanged(position: Int)
}

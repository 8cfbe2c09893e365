/*
 * The adapter side of drag and swipe: moves a row between two positions, or removes one.
 */
package app.itemtouch

interface ItemTouchAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int)
}

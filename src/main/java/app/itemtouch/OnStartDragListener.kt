package app.itemtouch

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when a row's drag handle is pressed and when the dragged row is let go.
 */
interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {}

    fun onItemClear(viewHolder: RecyclerView.ViewHolder?) {}
}

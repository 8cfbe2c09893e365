/*
 * Connects ItemTouchHelper to an ItemTouchAdapter. Vertical drags become onItemMove calls with the
 * source and target adapter positions. Holders that implement ItemTouchCallback are told when they
 * are picked up and when the gesture ends.
 */
package app.itemtouch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves rows of an ItemTouchAdapter up and down by drag (started from a handle) and removes
 * them by swipe.
 */
class AdapterItemTouchCallback(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    /**
     * A long press starts nothing, so a drag begins only when code calls startDrag on the helper,
     * for example from a handle's touch.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    /**
     * Only UP and DOWN drags are allowed. The swipe flags are 0, so no swipe gesture starts and
     * the user never triggers onSwiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state carries no picked-up row, and the release is handled in clearView, so
        // only active states notify the holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is ItemTouchCallback) {
            viewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Lets the base class reset the row's drawing first, and then the row restores its own
        // look.
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is ItemTouchCallback) {
            viewHolder.onItemClear()
        }
    }
}

package app.itemtouch

/** A row told when it is picked up and let go. */
interface ItemTouchCallback {
    fun onItemSelected()

    fun onItemClear()
}

/*
 * Base type for list items that carry their position, starting at 0.
 */
package com.ixvito.library.control.RecyclerView.holder

open class PositionHolder {
    var position = 0
}

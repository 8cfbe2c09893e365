package app.listener

import android.view.View

fun interface OnItemClickListener {
    fun onItemClick(view: View?, item: Any?)
}

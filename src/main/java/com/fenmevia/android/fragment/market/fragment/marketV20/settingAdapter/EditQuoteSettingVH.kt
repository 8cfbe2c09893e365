/*
 * Binds one quote row in an editable list: its name, a mask shown when the quote cannot be edited,
 * and an add or remove button whose icon and click action follow isEnable. Enabled quotes also get
 * a drag handle; touching it down asks the OnStartDragListener to start dragging this holder. When
 * the drag ends, onItemClear hands the holder back to the same listener. Both listeners are stored
 * on every bind, so the latest bind wins.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.settingAdapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.fragment.setting.widget.BaseEditVH
import com.fenmevia.android.model.data.quote.Quote

import app.listener.CategoryClickListener
import app.itemtouch.ItemTouchCallback
import app.itemtouch.OnStartDragListener

class EditQuoteSettingVH(itemView: View) :
    BaseEditVH(itemView), ItemTouchCallback {
    private val maskView = itemView.findViewById<View>(R.id.news_category_mask)
    private val itemAddRemove = itemView.findViewById<AppCompatImageView>(R.id.itemAddRemove)
    private val quoteName = itemView.findViewById<AppCompatTextView>(R.id.quoteName)
    private val itemDragView = itemView.findViewById<AppCompatImageView>(R.id.itemDragView)
    private var onClickFollowListener: CategoryClickListener? = null
    private var onStartDragListener: OnStartDragListener? = null

    @SuppressLint("ClickableViewAccessibility")
    fun bindData(quote: Quote, onClickFollowListener: CategoryClickListener?, onStartDragListener: OnStartDragListener?) {
        this.onClickFollowListener = onClickFollowListener
        this.onStartDragListener = onStartDragListener
        quoteName.text = quote.symbolName
        val z = !quote.isCanEdit
        maskView.visibility = if (z) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (quote.isEnable) {
            itemAddRemove.setImageResource(R.drawable.icon_remove_red)
            itemDragView.visibility = View.VISIBLE
            // The listener returns false, leaving the touch unconsumed so other handlers still
            // receive it; only ACTION_DOWN starts a drag.
            val dragTouchListener = View.OnTouchListener { view, event->
                        if (event.action ==  MotionEvent.ACTION_DOWN) {
                            if (onStartDragListener != null) {
                                onStartDragListener.onStartDrag(this)
                            }
                        }
                        false
                    }

            itemDragView.setOnTouchListener(dragTouchListener)

        } else if (!quote.isEnable) {
            itemAddRemove.setImageResource(R.drawable.icon_add_blue)
            itemDragView.visibility = View.GONE
        }
        // The lambda captures this bind's quote, so the click acts on isEnable as it was at bind
        // time. It sends an empty first argument and the symbol name.
        itemAddRemove.setOnClickListener { view ->
            if (onClickFollowListener != null) {
                if (quote.isEnable) {
                    onClickFollowListener.onUnfollow("", quote.symbolName)
                } else if (!quote.isEnable) {
                    onClickFollowListener.onFollow("", quote.symbolName)
                }
            }
        }
    }

    override fun onItemSelected() {
    }

    /**
     * Uses the listener from the latest bindData and does nothing if that was null.
     */
    override fun onItemClear() {
        if (onStartDragListener != null) {
            onStartDragListener!!.onItemClear(this)
        }
    }
}

/*
 * Binds one row of the editable news category list: it shows the name, masks categories whose
 * NewsTab can't be edited, and picks the add or minus icon from whether the category is enabled.
 * Editable enabled rows show a drag handle that asks the OnStartDragListener to start a drag on
 * touch-down, and onItemClear passes the end of that drag back to the same listener. Tapping the
 * icon reports follow or unfollow to the CategoryClickListener, for editable tabs only.
 */
package com.fenmevia.android.fragment.setting.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.listener.CategoryClickListener
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.NewsCategory
import app.itemtouch.ItemTouchCallback
import app.itemtouch.OnStartDragListener

class EditCategorySettingVH(itemView: View) : BaseEditVH(itemView), ItemTouchCallback {

    private var onClickFollowListener: CategoryClickListener? = null
    private var onStartDragListener: OnStartDragListener? = null

    private var categoryName: AppCompatTextView =
        itemView.findViewById(R.id.news_category_name)


    private var maskView: View = itemView.findViewById(R.id.news_category_mask)

    private var categoryAddRemove: AppCompatImageView =
        itemView.findViewById(R.id.news_category_add_or_remove)
    private var itemDragView: AppCompatImageView =
        itemView.findViewById(R.id.itemDragView)

    @SuppressLint("ClickableViewAccessibility")
    fun bindData(
        newsCategory: NewsCategory,
        onClickFollowListener: CategoryClickListener?,
        onStartDragListener: OnStartDragListener?
    ) {
        this.onClickFollowListener = onClickFollowListener
        this.onStartDragListener = onStartDragListener

        // The slug maps to a NewsTab whose isCanEdit drives the mask, the icon, the drag handle
        // and the click guard below.
        val newsTab = NewsTab.findByKey(newsCategory.slug)

        categoryName.text = newsCategory.name

        maskView.visibility =
            if (newsTab.isCanEdit) {
                View.GONE
            } else {
                View.VISIBLE
            }

        if (newsCategory.isEnable) {
            when (newsTab.isCanEdit) {
                true -> {
                    categoryAddRemove.setImageResource(R.drawable.icon_minus_2)
                    itemDragView.visibility = View.VISIBLE
                    itemDragView.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            onStartDragListener?.onStartDrag(this)
                        }
                        // Returning false leaves the touch unconsumed, so the handle's other touch
                        // handling still runs.
                        false
                    }
                }

                false -> {
                    categoryAddRemove.setImageResource(R.drawable.icon_minus_2_grey)
                    itemDragView.visibility = View.GONE
                    itemDragView.setOnTouchListener(null)
                }
            }
        } else {
            // Disabled categories show the add icon and no drag handle, whether or not they are
            // editable.
            categoryAddRemove.setImageResource(R.drawable.icon_add_2)
            itemDragView.visibility = View.GONE
        }

        categoryAddRemove.setOnClickListener {
            if (onClickFollowListener != null && newsTab.isCanEdit) {

                // An enabled category calls onFollow and a disabled one calls onUnfollow, each
                // with an empty first argument and the slug.
                if (newsCategory.isEnable) {
                    onClickFollowListener.onFollow("", newsCategory.slug)
                } else {
                    onClickFollowListener.onUnfollow("", newsCategory.slug)
                }
            }
        }
    }

    /**
     * Selection needs no visual change for this row.
     */
    override fun onItemSelected() {
    }

    override fun onItemClear() {
        onStartDragListener?.onItemClear(this)
    }
}

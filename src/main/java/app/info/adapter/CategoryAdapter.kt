/*
 * Shows an editable list of news categories and passes its edits back to NewsCategoryManager. The
 * adapter works on the list it takes from categoriesCopy. Drags swap entries in that list through
 * onItemMove. Toggles go through updateCategory, which sets the flag and then calls refreshItems
 * to hand the whole list to the manager. resetCategories fetches the manager's list again after it
 * changed underneath.
 */
package app.info.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.NewsCategoryManager
import app.itemtouch.ItemTouchAdapter
import app.itemtouch.OnStartDragListener
import app.listener.CategoryClickListener
import com.fenmevia.android.R
import com.fenmevia.android.fragment.setting.widget.EditCategorySettingVH
import com.fenmevia.android.model.data.NewsCategory
import java.util.Collections

/**
 * The news categories in the manager's order, each switched on or off and dragged into place; every
 * change is kept through NewsCategoryManager.
 */
class CategoryAdapter : RecyclerView.Adapter<EditCategorySettingVH>(), ItemTouchAdapter {

    /**
     * Taken from the manager at construction and replaced only by resetCategories, while
     * onItemMove and updateCategory change it in place. getInstance() must not return null here,
     * or construction throws.
     */
    private var categories: ArrayList<NewsCategory> = NewsCategoryManager.getInstance()!!.categoriesCopy
    private var clickListener: CategoryClickListener? = null
    private var dragListener: OnStartDragListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditCategorySettingVH =
        EditCategorySettingVH(LayoutInflater.from(parent.context).inflate(R.layout.widget_vh_edit_category_list_item, parent, false))

    override fun onBindViewHolder(holder: EditCategorySettingVH, position: Int) {
        holder.bindData(categories[position], clickListener, dragListener)
    }

    override fun getItemCount(): Int = categories.size

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps the two entries rather than moving one. For neighbouring rows this is the same as
        // a move, so moving [A,B,C] from 1 to 2 gives [A,C,B].
        Collections.swap(categories, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Returning true tells ItemTouchHelper the move took place, so it keeps tracking the
        // dragged row at its new position.
        return true
    }

    /**
     * AdapterItemTouchCallback sets the swipe flags to 0, so no swipe reaches this and nothing is
     * removed.
     */
    override fun onItemDismiss(position: Int) {
    }

    fun setCategoryClickListener(listener: CategoryClickListener?) {
        clickListener = listener
    }

    fun setDragListener(listener: OnStartDragListener?) {
        dragListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCategory(enable: Boolean, slug: String) {
        // A slug that is not in the list changes nothing but still saves and redraws. If slugs
        // repeat, only the first match is switched.
        categories.firstOrNull { it.slug == slug }?.setEnable(enable)
        refreshItems()
    }

    /** Keeps the shown order and switches. */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshItems() {
        // Hands the list to the manager with its shown order and current switches before
        // redrawing.
        NewsCategoryManager.getInstance()!!.setCategories(categories)
        notifyDataSetChanged()
    }

    /** Shows the manager's list again, after it went back to the defaults. */
    @SuppressLint("NotifyDataSetChanged")
    fun resetCategories() {
        // Replaces the list instead of refilling it, so the rows show whatever the manager now
        // holds.
        categories = NewsCategoryManager.getInstance()!!.categoriesCopy
        notifyDataSetChanged()
    }
}

/*
 * A settings screen for news categories. It lists them in a RecyclerView through CategoryAdapter
 * and sends follow and unfollow clicks back into that adapter by slug. It also attaches an
 * ItemTouchHelper, built on AdapterItemTouchCallback, for drag reordering. The adapter asks for a
 * drag through OnStartDragListener, and this fragment hands the request to the helper; onItemClear
 * then refreshes the adapter. In the title bar, close finishes the activity, and the right-hand
 * text restores the default categories in NewsCategoryManager and then in the adapter.
 */
package app.info

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.NewsCategoryManager
import app.base.TitleBarFragment
import app.info.adapter.CategoryAdapter
import app.listener.CategoryClickListener
import app.itemtouch.AdapterItemTouchCallback
import app.itemtouch.OnStartDragListener
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R

class CategorySettingFragment : TitleBarFragment(), OnStartDragListener {

    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in onMainViewCreated; onResetClick, onItemClear and the drag flow all use it, so
     * they depend on that having run first.
     */
    private lateinit var adapter: CategoryAdapter
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getMainViewLayout(): Int {
        return R.layout.container_category_setting
    }

    override fun getScreenName(): String {
        return "category_setting"
    }

    override fun getTitleResId(): Int? {
        return R.string.news_category_title
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_cancel)
        titleLeftImage.setOnClickListener(this::onCloseClick)
        titleLeftImage.visibility = View.VISIBLE
        titleRightText.setText(R.string.news_category_recovery_default)
        titleRightText.setOnClickListener(this::onResetClick)
        titleRightText.setTextColor(AppUtils.getColor(R.color.normal_grey_55))
        titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
    }

    override fun onMainViewCreated(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = CategoryAdapter()
        adapter.setCategoryClickListener(object : CategoryClickListener {
            // The first argument is ignored; onFollow passes false and onUnfollow passes true to
            // updateCategory for the given slug.
            override fun onFollow(noUse: String, slug: String) {
                adapter.updateCategory(false, slug)
            }

            override fun onUnfollow(noUse: String, slug: String) {
                adapter.updateCategory(true, slug)
            }
        })
        adapter.setDragListener(this)
        // The callback is given the adapter, so the touch helper's drag events reach the same list
        // the RecyclerView shows.
        val callback = AdapterItemTouchCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
        recyclerView?.adapter = adapter
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null holder is ignored, so no drag starts.
        if (viewHolder != null) {
            itemTouchHelper?.startDrag(viewHolder)
        }
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onResetClick(view: View) {
        // The !! throws if getInstance returns null; the manager is reloaded before the adapter
        // resets.
        NewsCategoryManager.getInstance()!!.reloadDefaultCategories()
        adapter.resetCategories()
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Clearing any holder triggers a full refreshItems, whichever holder it was.
     */
    override fun onItemClear(viewHolder: RecyclerView.ViewHolder?) {
        adapter.refreshItems()
    }
}

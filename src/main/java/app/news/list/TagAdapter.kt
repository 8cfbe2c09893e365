/*
 * Holds tag search results in its own list and binds each one to a SearchTagResultVH together with
 * the current listener. setItems replaces the whole list and redraws every row. addItems appends a
 * page and announces only the inserted range, so rows already shown keep their state.
 */
package app.news.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.ResultListener
import com.fenmevia.android.R
import com.fenmevia.android.fragment.tag.widget.SearchTagResultVH
import com.fenmevia.android.model.data.search.SearchTagResult

/**
 * The tag search results of the tag management screen; a row's click goes to the listener.
 */
class TagAdapter : RecyclerView.Adapter<SearchTagResultVH>() {

    private val items = ArrayList<SearchTagResult>()
    /**
     * Passed at bind time, so a listener set later reaches only rows bound after the change.
     */
    private var listener: ResultListener? = null

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<SearchTagResult>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<SearchTagResult>) {
        val start = items.size
        items.addAll(list)
        // start is the old size, so appending 3 items to 10 announces positions 10 to 12, and an
        // empty list announces a range of zero.
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchTagResultVH(
        LayoutInflater.from(parent.context).inflate(R.layout.widget_vh_search_tag_result_item, parent, false))

    override fun onBindViewHolder(holder: SearchTagResultVH, position: Int) = holder.bindData(items[position], listener)

    override fun getItemCount() = items.size
}

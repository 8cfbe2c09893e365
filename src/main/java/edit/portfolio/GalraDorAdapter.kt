/*
 * Backs a RecyclerView for editing one stock group: setItems puts a header object at index 0,
 * followed by the supplied items. The header row shows how many Portfolio entries the list holds.
 * Each stock row is bound with the group id, the follow listener and the drag listener. Drag moves
 * and swipe removals arrive through ItemTouchAdapter and change the same list that
 * getPortfolioItems returns, so callers see the new order without a copy.
 */
package edit.portfolio

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.R
import com.fenmevia.android.fragment.edit.widget.stock.BaseGalraDorVH
import com.fenmevia.android.fragment.edit.widget.stock.GalraDorHeaderVH
import com.fenmevia.android.fragment.edit.widget.stock.GalraDorVH
import com.fenmevia.android.model.data.member.GalraDorHeader
import com.fenmevia.android.model.data.member.Portfolio
import java.util.Collections
import app.listener.CategoryClickListener
import app.itemtouch.ItemTouchAdapter
import app.itemtouch.OnStartDragListener

/**
 * 編輯自選股用 Adapter
 */
class GalraDorAdapter(
        private val context: Context,
        private val groupId: String,
        private val onStartDragListener: OnStartDragListener) : RecyclerView.Adapter<BaseGalraDorVH>(), ItemTouchAdapter {

    // 所有清單項目（Stock data & 標頭資料）
    private val portfolioItems = ArrayList<Any>()
    /**
     * Null until setOnClickFollowListener runs, so rows bound before then receive null.
     */
    private var followListener: CategoryClickListener? = null

    /**
     * Compares ids case-insensitively and never matches an empty id. The loop does not stop early,
     * so it returns the index of the last match, or -1 when nothing matches.
     */
    private fun findPositionByProductId(productId: String): Int {
        var pos = -1
        for (data in portfolioItems) {
            if (data is Portfolio && !TextUtils.isEmpty(productId) && productId.equals(data.productId, true)) {
                pos = portfolioItems.indexOf(data)
            }
        }
        return pos
    }

    /**
     * Counts only Portfolio elements, so the header row is never included in the number shown on
     * the header.
     */
    private fun countPortfolios(): Int {
        var iterator = 0
        for (`object` in portfolioItems) {
            if (`object` is Portfolio) {
                iterator += 1 // 算出有幾筆報價的自選股資料
            }
        }
        return iterator
    }

    override fun onItemDismiss(position: Int) {
        portfolioItems.removeAt(position)
        // Removing any row changes the header's count, so the full refresh after notifyItemRemoved
        // also rebinds the header.
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    // 拖曳
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Shifts the dragged item one slot at a time: moving 1 to 3 swaps (1,2) and then (2,3),
        // leaving the item at 3.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(portfolioItems, i, i + 1)
            }
        } else {
            // Moving 3 to 1 gives nPlus1 = 2 and swaps (3,2) and then (2,1). When both positions
            // are equal, nothing is swapped.
            var i = fromPosition
            val nPlus1 = toPosition + 1
            if (nPlus1 <= fromPosition) {
                while (i >= nPlus1) {
                    Collections.swap(portfolioItems, i, i - 1)
                    i--
                }
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 1111
        private const val VIEW_TYPE_STOCK = 1112
    }

    override fun getItemCount(): Int {
        return portfolioItems.size
    }

    override fun getItemViewType(position: Int): Int {
        val result: Int
        val data = portfolioItems[position]
        // Only the header maps to the header type; every other element, Portfolio or not, gets the
        // stock type.
        result = if (data is GalraDorHeader) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_STOCK
        }
        return result
    }

    /**
     * 取得目前清單內容
     */
    fun getPortfolioItems(): ArrayList<Any> = portfolioItems

    override fun onBindViewHolder(holder: BaseGalraDorVH, position: Int) {
        val data = portfolioItems[position]
        // When the data and holder types do not pair up, the row is left unbound.
        if (data is Portfolio && holder is GalraDorVH) {
            holder.bindData(data, groupId, followListener, onStartDragListener)
        } else if (data is GalraDorHeader && holder is GalraDorHeaderVH) {
            holder.bindData(countPortfolios())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseGalraDorVH {
        val baseHolder: BaseGalraDorVH?
        val inflater = LayoutInflater.from(context)
        baseHolder = if (viewType == VIEW_TYPE_HEADER) {
            val view = inflater.inflate(R.layout.widget_vh_edit_portfolio_header, parent, false)
            GalraDorHeaderVH(view)
        } else {
            val view = inflater.inflate(R.layout.widget_vh_edit_stock_list_item, parent, false)
            GalraDorVH(view)
        }
        return baseHolder
    }

    fun setItems(items: ArrayList<Any>?) {
        // A null list empties the adapter with no header. A non-null list, even an empty one,
        // still gets the header row, so real items start at index 1.
        if (items != null) {
            portfolioItems.clear()
            portfolioItems.add(GalraDorHeader()) // 標頭資料
            portfolioItems.addAll(items)
            notifyDataSetChanged()
        } else { // 資料初始化
            portfolioItems.clear()
            notifyDataSetChanged()
        }
    }

    fun removeBySymbolId(symbolId: String) {
        val position = findPositionByProductId(symbolId)
        // The lower bound rejects the -1 that findPositionByProductId returns when no item
        // matches.
        if (position < portfolioItems.size && position >= 0) {
            onItemDismiss(position)
        }
    }

    fun setOnClickFollowListener(onClickFollowListener: CategoryClickListener) {
        followListener = onClickFollowListener
    }
}

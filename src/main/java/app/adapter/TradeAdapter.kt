/*
 * Shows a trade list in which the class of each item selects one of five fixed view-type ints from
 * 1111 to 1115, and each int has its own layout and holder. Every bind also receives the sourceKey
 * given to the constructor. Items only accumulate through addItems, and clearItems empties the
 * list without notifying, so replacing the content means calling clearItems and then addItems.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.R
import com.fenmevia.android.fragment.trade.widget.trade.BaseTradeVH
import com.fenmevia.android.fragment.trade.widget.trade.TradeFooterVH
import com.fenmevia.android.fragment.trade.widget.trade.TradeHeaderVH
import com.fenmevia.android.fragment.trade.widget.trade.TradeItemVH
import com.fenmevia.android.fragment.trade.widget.trade.TradeNativeAdVH
import com.fenmevia.android.fragment.trade.widget.trade.TradeSeparatorVH
import com.fenmevia.android.model.data.bundle.trade.TradeFooter
import com.fenmevia.android.model.data.bundle.trade.TradeHeader
import com.fenmevia.android.model.data.bundle.trade.TradeNativeAd
import com.fenmevia.android.model.data.bundle.trade.TradeSeparator

class TradeAdapter(sourceKey: String?) : RecyclerView.Adapter<BaseTradeVH>() {
    private val sourceKey: String?
    private val items: MutableList<Any> = ArrayList()

    init {
        this.sourceKey = sourceKey
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * For example, a TradeNativeAd gives 1114, and any class not listed here gives 1112, the plain
     * trade row.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any = items.get(position)
        if (item is TradeSeparator) {
            return 1111
        }
        return if (item is TradeNativeAd) {
            1114
        } else if (item is TradeHeader) {
            1113
        } else if (item is TradeFooter) {
            1115
        } else {
            1112
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTradeVH {
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())
        // getItemViewType only yields these five values; any other int falls back to the plain
        // list-item row.
        return when (viewType) {
            1111 -> TradeSeparatorVH(inflater.inflate(R.layout.widget_vh_trade_separator, parent, false))
            1113 -> TradeHeaderVH(inflater.inflate(R.layout.widget_vh_trade_header, parent, false))
            1114 -> TradeNativeAdVH(inflater.inflate(R.layout.widget_vh_native_ad_in_trade, parent, false))
            1115 -> TradeFooterVH(inflater.inflate(R.layout.widget_vh_trade_footer, parent, false))
            1112 -> TradeItemVH(inflater.inflate(R.layout.widget_vh_trade_list_item, parent, false))
            else -> TradeItemVH(inflater.inflate(R.layout.widget_vh_trade_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseTradeVH, position: Int) {
        // The same sourceKey goes to every row.
        holder.bindData(items.get(position), sourceKey)
    }

    /**
     * Appends rather than replaces. A null list adds nothing but still triggers a full notify.
     */
    fun addItems(items: ArrayList<Any>?) {
        if (items != null) {
            this.items.addAll(items)
        } else {
            this.items.addAll(ArrayList<Any>())
        }
        notifyDataSetChanged()
    }

    /**
     * Does not notify.
     */
    fun clearItems() {
        items.clear()
    }

    companion object {
    }
}

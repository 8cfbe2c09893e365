/*
 * A RecyclerView adapter for a screen where the user picks and orders market tabs. It keeps two
 * lists, selectedMarkets and unselectedMarkets, and flattens them into items as a title row, the
 * selected markets, a divider row, then the unselected markets. persistAndRebuild sorts the
 * unselected list, rebuilds items, writes both lists to LocalPreferences as JSON and posts a full
 * refresh. Row taps move a market between the lists through persistAndRebuild. Drag moves and
 * dismissals change selectedMarkets and items in step without saving.
 */
package app.ixtevel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.market.MarketZaldeRixFragment
import app.market.adapter.StockMarketTabAdapter.MarketTab
import app.itemtouch.ItemTouchAdapter
import app.itemtouch.OnStartDragListener
import app.listener.OnItemClickListener
import prefs.LocalPreferences
import analytics.AnalyticsAction

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.fragment.marketV20.adapter.marketEditAdapter.BaseVH

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Collections

class IxteVelAdapter(private val context: Context?) :
    RecyclerView.Adapter<BaseVH>(), ItemTouchAdapter {

    /**
     * TitleItem and DividerItem are compared by identity, so the single titleItem and dividerItem
     * instances mark their rows; the data classes compare by market, so contains, remove and
     * indexOf match any wrapper holding the same tab.
     */
    class TitleItem
    class DividerItem
    data class TypeSelectedMarket(val market: MarketTab)
    data class TypeUnselectedMarket(val market: MarketTab)

    companion object {
        /**
         * The divider row uses TITLE_EDIT; each constant picks one layout in onCreateViewHolder.
         */
        private const val TITLE = 100
        private const val TITLE_EDIT = 101
        private const val SELECTED_MARKET = 102
        private const val UNSELECTED_MARKET = 103
    }

    private var itemClickListener: OnItemClickListener? = null
    private var dragListener: OnStartDragListener? = null
    private var editMode = false
    /**
     * Layout: index 0 is the title, 1..selectedMarkets.size are selected markets, then the
     * divider, then unselected markets, so a selected row at position p is selectedMarkets[p - 1].
     */
    private val items: MutableList<Any> = ArrayList()
    private val titleItem =
        TitleItem()
    private val dividerItem =
        DividerItem()
    private var selectedMarkets: MutableList<TypeSelectedMarket> = mutableListOf()
    private var unselectedMarkets: MutableList<TypeUnselectedMarket> = mutableListOf()

    init {
        // context must be non-null here and in every other `context!!` use.
        val store = LocalPreferences.getInstance(context!!)
        val sm = store.getString("SELECTED_MARKET", "")
        val us = store.getString("UNSELECTED_MARKET", "")
        // When a selected list is stored, both lists are replaced by the parsed JSON; otherwise
        // five default tabs are selected and every other tab is unselected, in values() order.
        if (sm.isNotEmpty()) {
            selectedMarkets = Gson().fromJson(sm, SelectedMarketToken().type)
            unselectedMarkets = Gson().fromJson(us, UnselectedMarketToken().type)
        } else if (selectedMarkets.size + unselectedMarkets.size == 0) {
            selectedMarkets.add(TypeSelectedMarket(MarketTab.PORTFOLIO))
            selectedMarkets.add(TypeSelectedMarket(MarketTab.TOTAL))
            selectedMarkets.add(TypeSelectedMarket(MarketTab.GLOBAL))
            selectedMarkets.add(TypeSelectedMarket(MarketTab.FUTURES_INDEX))
            selectedMarkets.add(TypeSelectedMarket(MarketTab.TAI_FOREX))
            MarketTab.values().toList().forEach {
                // contains works because TypeSelectedMarket equality is by market.
                if (!selectedMarkets.contains(TypeSelectedMarket(it)))
                    unselectedMarkets.add(TypeUnselectedMarket(it))
            }
        }

        // Called from init so the defaults are written to storage and shown at once.
        persistAndRebuild()
    }

    private fun persistAndRebuild() {
        // Sorting by ordinal sends a market removed from the selected list back to its enum slot
        // instead of leaving it at the end.
        if (unselectedMarkets.size > 1) {
            unselectedMarkets.sortWith(MarketOrdinalComparator())
        }
        items.clear()
        items.add(titleItem)

        items.addAll(selectedMarkets)
        items.add(dividerItem)
        items.addAll(unselectedMarkets)

        val store = LocalPreferences.getInstance(context!!)
        store.putString("SELECTED_MARKET", Gson().toJson(selectedMarkets))
        store.putString("UNSELECTED_MARKET", Gson().toJson(unselectedMarkets))

        // Positions may all shift after the rebuild, so the whole list is refreshed.
        postNotify()
    }

    override fun onItemDismiss(position: Int) {
        // Only selectedMarkets and items change here; the stored lists stay as they were until
        // the next persistAndRebuild.
        selectedMarkets.removeAt(position - 1)
        // The model index is one less than the adapter position because of the title row; position
        // 3 removes selectedMarkets[2].
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Targets outside 3..selectedMarkets.size are refused, and returning false tells the
        // touch helper the move did not happen.
        if (toPosition !in 3..selectedMarkets.size) return false
        // Adjacent swaps shift the dragged entry one step at a time; moving 3 to 5 swaps selected
        // (2,3),(3,4) and items (3,4),(4,5), and moving 5 to 3 swaps selected (4,3),(3,2) and
        // items (5,4),(4,3).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(selectedMarkets, i - 1, i)
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(selectedMarkets, i - 1, i - 2)
                Collections.swap(items, i, i - 1)
            }
        }
        // A single move notice lets RecyclerView animate the drag; the new order is saved only
        // when persistAndRebuild next runs.
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun getItemCount(): Int = items.size

    /**
     * Maps each row object to its view type; any other object falls back to the title type.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is TitleItem -> TITLE
        is DividerItem -> TITLE_EDIT
        is TypeSelectedMarket -> SELECTED_MARKET
        is TypeUnselectedMarket -> UNSELECTED_MARKET
        else -> TITLE
    }

    /**
     * Returns -1 when the market is not in the selected list.
     */
    fun indexOfSelected(item: TypeSelectedMarket) = selectedMarkets.indexOf(item)

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        val item = items[position]
        when (item) {
            is TitleItem -> {
                val editBtn = holder.itemView.findViewById<TextView>(R.id.txvZaldeRixEdit)
                // The log event is sent only when entering edit mode; a full refresh follows
                // because the button text and every selected row's cancel icon depend on editMode.
                editBtn.setOnClickListener {
                    // click edit
                    if (!editMode) {
                        MainApplication.app.logEvent(
                            AnalyticsAction.MARKET_ZALDERIX_OVERVIEW,
                            "總覽分類設定_編輯"
                        )
                    }
                    editMode = !editMode
                    postNotify()
                }
                val btnText = if (editMode) R.string.zalderix_popup_edit_complete
                else R.string.zalderix_popup_edit
                editBtn.text = MainApplication.getString(btnText)
            }
            is TypeSelectedMarket -> {
                val title = holder.itemView.findViewById<TextView>(R.id.txvMarketName)
                val cancel = holder.itemView.findViewById<AppCompatImageView>(R.id.iconCancel)
                title.text = context!!.getText(item.market.stringRes)
                // The market whose shown name equals MarketZaldeRixFragment.savedTabName is drawn
                // red, all others black.
                title.setTextColor(
                    if (MarketZaldeRixFragment.savedTabName == title.text)
                        title.context.getColor(R.color.sys_anue_red)
                    else title.context.getColor(R.color.black)
                )
                // Portfolio and total are pinned and cannot be removed
                val hardcore =
                    item.market == MarketTab.PORTFOLIO || item.market == MarketTab.TOTAL
                // The cancel icon appears only for removable markets while editing.
                if (hardcore) {
                    cancel.visibility = View.GONE

                } else {
                    cancel.visibility = if (editMode) {
                        View.VISIBLE
                    } else View.GONE
                }

                // In edit mode a tap moves a removable market to the unselected list; outside edit
                // mode the tap is logged and passed to itemClickListener with the item.
                holder.itemView.setOnClickListener {
                    if (editMode) {
                        if (!hardcore) {
                            // move out from selected
                            selectedMarkets.remove(item)
                            unselectedMarkets.add(TypeUnselectedMarket(item.market))
                            persistAndRebuild()
                        }
                    } else {
                        MainApplication.app.logEvent(
                            AnalyticsAction.MARKET_ZALDERIX_OVERVIEW,
                            "總覽分類設定_${MainApplication.getString(item.market.stringRes)}"
                        )
                        itemClickListener?.onItemClick(it, item)
                    }
                }
                // Any press on a selected row asks dragListener to start a drag; returning false
                // leaves the event unconsumed so the click listener still gets it.
                holder.itemView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        dragListener?.onStartDrag(holder)
                    }
                    false
                }
            }
            is TypeUnselectedMarket -> {
                val title = holder.itemView.findViewById<TextView>(R.id.txvMarketName)
                title.text = context!!.getText(item.market.stringRes)
                // Works with or without edit mode and appends the market to the end of the
                // selected list.
                holder.itemView.setOnClickListener {
                    // move out from unselected
                    unselectedMarkets.remove(item)
                    selectedMarkets.add(TypeSelectedMarket(item.market))
                    persistAndRebuild()
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH = when (viewType) {
        TITLE -> {
            inflateHolder(R.layout.widget_vh_market_setting_title)
        }
        TITLE_EDIT -> {
            inflateHolder(R.layout.widget_vh_market_setting_title_edit)
        }
        SELECTED_MARKET -> {
            inflateHolder(R.layout.widget_vh_market_setting_market)
        }
        UNSELECTED_MARKET -> {
            inflateHolder(R.layout.widget_vh_market_setting_market_edit)
        }
        else -> {
            inflateHolder(R.layout.widget_vh_market_setting_title)
        }
    }


    private fun inflateHolder(layoutId: Int): BaseVH {
        // With no parent passed, the root view's layout_ attributes are not applied.
        val cell = LayoutInflater.from(context).inflate(layoutId, null)
        return BaseVH(cell)
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setDragListener(listener: OnStartDragListener?) {
        dragListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun postNotify() {
        // The refresh is posted to the main looper, so it runs on a later loop turn rather than
        // inside the click handler or constructor that asked for it.
        Handler(Looper.getMainLooper()).post {
            notifyDataSetChanged()
        }
    }

    /**
     * These tokens carry the generic list type so Gson builds lists of the wrapper classes.
     */
    class SelectedMarketToken : TypeToken<ArrayList<TypeSelectedMarket>>()
    class UnselectedMarketToken : TypeToken<ArrayList<TypeUnselectedMarket>>()

    /**
     * Orders unselected markets by their MarketTab declaration order.
     */
    class MarketOrdinalComparator : Comparator<TypeUnselectedMarket> {
        override fun compare(o1: TypeUnselectedMarket, o2: TypeUnselectedMarket): Int {
            return o1.market.ordinal.compareTo(o2.market.ordinal)
        }
    }
}

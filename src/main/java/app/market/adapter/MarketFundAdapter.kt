/*
 * Builds a fund market list out of up to three sections (fund ranking, hot-buy funds and fund
 * themes), each made of a title row, a header row and data rows, plus an optional FundCatalog row.
 * Each set method stores its section's title, list and a new header, then calls rebuildItems.
 * rebuildItems drops everything except catalog rows and re-adds the sections in a fixed order,
 * with an EmptyStateItem spacer before the hot-buy and theme sections. The append methods write
 * straight into items without storing anything, so their rows last only until the next rebuild.
 * getItemViewType turns the class of each item into an int from 1000 to 1006, which selects the
 * layout and holder.
 */
package app.market.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.fragment.market.widget.MarketTitleVH
import com.fenmevia.android.fragment.market.widget.marketV20.LorbeRexVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketFundCatalogVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketFundVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketProductMarginVH
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundRanking
import app.fund.model.EmptyStateItem
import app.fund.model.FundCatalog
import com.fenmevia.android.model.data.fund.performance.FundPerformanceHeader
import app.fund.model.FundSearchCondition
import app.fund.model.LorbeRexHeader
import app.fund.model.QuoteHolder

class MarketFundAdapter(context: Context?) : RecyclerView.Adapter<BaseQuoteVH>() {
    private val context: Context?
    private val items: MutableList<Any> = ArrayList<Any>()
    private var fundRankList: List<FundDetail> = ArrayList<FundDetail>()
    private var hotBuyFundList: List<FundRanking> = ArrayList<FundRanking>()
    private var lorbeRexList: List<QuoteHolder> = ArrayList<QuoteHolder>()
    private var fundRankTitle: FundSearchCondition? = null
    private var hotBuyFundTitle: FundSearchCondition? = null
    private var lorbeRexTitle: FundSearchCondition? = null
    /**
     * These headers are only read once the matching title is non-null, and each set method assigns
     * the title and header together, so rebuildItems never reaches an uninitialized one.
     */
    private lateinit var fundRankPerformanceHeader: FundPerformanceHeader
    private lateinit var hotBuyFundPerformanceHeader: FundPerformanceHeader
    private lateinit var lorbeRexHeader: LorbeRexHeader

    init {
        this.context = context
    }

    /**
     * For example, with a catalog row, three ranked funds, two hot-buy funds and no themes, the
     * list becomes: catalog, ranking title, header, three funds, spacer, hot-buy title, header,
     * two funds. With no ranking section, the spacer sits directly under the catalog.
     */
    private fun rebuildItems() {
        // Keep only the catalog row, everything else is rebuilt below
        items.removeAll { it !is FundCatalog }

        if (fundRankTitle != null && !fundRankList.isEmpty()) {
            items.add(fundRankTitle!!)
            items.add(fundRankPerformanceHeader)
            // Renumbers from 1 on every rebuild, so indices follow the stored list order.
            fundRankList.forEachIndexed { index, node ->
                node.setIndex(index + 1)
            }
            items.addAll(fundRankList)
        }

        if (hotBuyFundTitle != null && !hotBuyFundList.isEmpty()) {
            items.add(EmptyStateItem())
            items.add(hotBuyFundTitle!!)
            items.add(hotBuyFundPerformanceHeader)
            hotBuyFundList.forEachIndexed { index, node ->
                node.setIndex(index + 1)
            }
            items.addAll(hotBuyFundList)
        }

        // Theme rows are not numbered.
        if (lorbeRexTitle != null && !lorbeRexList.isEmpty()) {
            items.add(EmptyStateItem())
            items.add(lorbeRexTitle!!)
            items.add(lorbeRexHeader)
            items.addAll(lorbeRexList)
        }

        refresh()
    }

    fun refresh() {
        this.notifyDataSetChanged()
    }

    fun addCatalog() {
        items.add(0, FundCatalog())
        refresh()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Checks run top to bottom. FundDetail and FundRanking share one holder type, and an unmatched
     * object gets 1003, so it is drawn with the catalog holder.
     */
    override fun getItemViewType(position: Int): Int {
        val obj: Any? = items.get(position)

        if (obj is FundSearchCondition) {
            return 1002
        } else if (obj is FundCatalog) {
            return 1003
        } else if (obj is LorbeRexHeader) {
            return 1000
        } else if (obj is FundPerformanceHeader) {
            return 1001
        } else if (obj is QuoteHolder) {
            return 1005
        } else if (obj is FundDetail || obj is FundRanking) {
            return 1004
        } else if (obj is EmptyStateItem) {
            return 1006
        }

        return 1003
    }


    /**
     * Skips any ranking whose fenmeviaId is already present among the FundRanking rows. The index
     * comes from the position in the incoming list, so skipped entries leave gaps: if the second
     * of three is skipped, the others get 1 and 3. This does not notify, so the caller must call
     * refresh().
     */
    fun appendFundRankings(fundRankingList: List<FundRanking>) {
        // Collects ids from every FundRanking already in items, including hot-buy rows. The set is
        // not updated inside the loop, so two incoming entries with the same id are both added.
        val orderKeys: MutableSet<String> = HashSet<String>()
        for (item in items) {
            if (item is FundRanking) {
                orderKeys.add(item.getFenmeviaId())
            }
        }

        fundRankingList.forEachIndexed { index, ranking ->
            if (!orderKeys.contains(ranking.getFenmeviaId())) {
                ranking.setIndex(index + 1)
                // Rows added here are not kept in hotBuyFundList, so the next rebuild drops them.
                items.add(ranking)
            }
        }
    }

    /**
     * Replaces the whole hot-buy section and rebuilds the full list. The list is kept by
     * reference, so later rebuilds re-add and renumber these same objects.
     */
    fun setHotBuyFunds(hotBuyFundTitle: FundSearchCondition, hotBuyFundList: List<FundRanking>) {
        this.hotBuyFundTitle = hotBuyFundTitle
        this.hotBuyFundPerformanceHeader = FundPerformanceHeader()
        this.hotBuyFundList = hotBuyFundList
        hotBuyFundList.forEachIndexed { index, node ->
            node.setIndex(index + 1)
        }
        rebuildItems()
    }

    /**
     * Same pattern as setHotBuyFunds, for the ranking section, which always comes first.
     */
    fun setFundRankList(fundRankTitle: FundSearchCondition, fundRankList: List<FundDetail>) {
        this.fundRankTitle = fundRankTitle
        this.fundRankPerformanceHeader = FundPerformanceHeader()
        this.fundRankList = fundRankList
        fundRankList.forEachIndexed { index, node ->
            node.setIndex(index + 1)
        }
        rebuildItems()
    }

    /**
     * These rows have no title and are not stored in lorbeRexList, so they disappear on the next
     * rebuild.
     */
    fun appendFundThemes(lorbeRexList: List<QuoteHolder>) {
        items.add(LorbeRexHeader())
        items.addAll(lorbeRexList)
        refresh()
    }

    /**
     * Same pattern, for the theme section, which always comes last.
     */
    fun setFundThemes(lorbeRexTitle: FundSearchCondition, lorbeRexList: List<QuoteHolder>) {
        this.lorbeRexTitle = lorbeRexTitle
        this.lorbeRexHeader = LorbeRexHeader()
        this.lorbeRexList = lorbeRexList
        rebuildItems()
    }

    /**
     * Also removes the catalog row. The stored titles and lists stay, so the next set call's
     * rebuild brings back every section set before, but not the catalog.
     */
    fun clearItems() {
        items.clear()
        refresh()
    }

    fun hasLorbeRex(): Boolean {
        // Only a title row of type LORBEREX counts. Theme rows added by appendFundThemes alone do
        // not.
        return items.any { obj -> obj is FundSearchCondition && obj.listType == FundSearchCondition.FundListType.LORBEREX }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQuoteVH {
        var view: View?
        when (viewType) {
            // Both header types (1001 here and 1000 below) use a plain BaseQuoteVH, and
            // onBindViewHolder binds nothing to it, so these rows show the layout as inflated.
            1001 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_fund_performance_header, parent, false)
                return BaseQuoteVH(view)
            }

            1002 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_vh_market_title, parent, false)
                return MarketTitleVH(view)
            }

            1003 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_vh_market_fund_catalog, parent, false)
                return MarketFundCatalogVH(view)
            }

            1000 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_fund_theme_header, parent, false)
                return BaseQuoteVH(view)
            }

            1005 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_vh_fund_theme_list_item, parent, false)
                return LorbeRexVH(view)
            }

            1004 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_vh_fund_simple, parent, false)
                return MarketFundVH(view)
            }

            1006 -> {
                view = LayoutInflater.from(context).inflate(R.layout.widget_vh_market_product_margin, parent, false)
                return MarketProductMarginVH(view)
            }

            else -> return MarketTitleVH(
                LayoutInflater.from(context).inflate(
                    R.layout.widget_vh_market_title,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseQuoteVH, position: Int) {
        val obj: Any? = items.get(position)
        val context: Context = holder.itemView.getContext()
        // The hosting view's context must be an Activity, or this cast throws.
        val activity = context as Activity

        // Holders are matched by their class. Plain BaseQuoteVH and MarketProductMarginVH rows
        // fall through every branch and get no data.
        if (holder is MarketFundCatalogVH) {
            holder.bindData(activity)
        } else if (holder is MarketTitleVH) {
            holder.bindTitleData(obj as FundSearchCondition, false)
        } else if (holder is LorbeRexVH) {
            holder.bindData(activity, (obj as QuoteHolder).quote)
        } else if (holder is MarketFundVH) {
            // A MarketFundVH item that is neither FundDetail nor FundRanking is left unbound.
            if (obj is FundDetail) {
                holder.bindFundDetail(obj)
            } else if (obj is FundRanking) {
                holder.bindFundRanking(obj)
            }
        }
    }

    companion object {
    }
}

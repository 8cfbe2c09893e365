/*
 * Backs a RecyclerView editor for the quotes of a set of market categories, with a size row at
 * position 0, then enabled quotes, then a "more quote" header, then disabled quotes. Categories
 * are registered with setTypeGroups and their quotes arrive through putTypeQuotes, which triggers
 * a rebuild that marks quotes missing from the saved portfolio list as disabled. Toggling a quote
 * with setQuoteEnabled moves it across the header and saves the enabled quotes under the key of
 * the first category. Drag moves from ItemTouchAdapter are accepted only inside the enabled block.
 */
package galrador

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itemtouch.ItemTouchAdapter
import app.itemtouch.OnStartDragListener
import app.listener.CategoryClickListener
import app.market.util.PortfolioUtils
import app.portfolio2.PortfolioSettings
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.fragment.market.fragment.marketV20.model.data.GalraDorShowSize
import com.fenmevia.android.fragment.market.fragment.marketV20.settingAdapter.EditCategoryShowVH
import com.fenmevia.android.fragment.market.fragment.marketV20.settingAdapter.EditQuoteSettingVH
import com.fenmevia.android.fragment.setting.widget.BaseEditVH
import com.fenmevia.android.fragment.setting.widget.EditHeaderVH
import com.fenmevia.android.model.data.EditNewsCategoryHeaderObject
import com.fenmevia.android.model.data.NewsCategory
import com.fenmevia.android.model.data.quote.Quote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Collections

class GalraDorSettingAdapter :
    RecyclerView.Adapter<BaseEditVH>(),
    ItemTouchAdapter {

    private var quoteListener: CategoryClickListener? = null
    private var quoteClickListener: OnStartDragListener? = null

    /**
     * Position 0 always holds the size row, so drag targets start at 1.
     */
    private var minMovablePosition = 1

    private val logTag = "EditPortSetAdapter"
    private var typeGroups: List<MarketCategory> = ArrayList()
    /**
     * The number of entries in this map decides when putTypeQuotes rebuilds the list.
     */
    private val quotesByType = mutableMapOf<MarketCategory, List<Quote>>()

    /**
     * Mixed list of GalraDorShowSize, Quote and header objects; an index here is the adapter
     * position.
     */
    private val displayItems = mutableListOf<Any>()
    override fun getItemCount(): Int = displayItems.size
    /**
     * The view type is chosen by the item's runtime class, and unknown classes fall back to the
     * product-item type.
     */
    override fun getItemViewType(position: Int): Int = when {
        displayItems[position] is GalraDorShowSize -> TYPE_SHOW_SETTING
        displayItems[position] is NewsCategory -> TYPE_NEWS_PRODUCT_ITEM
        displayItems[position] is EditNewsCategoryHeaderObject -> TYPE_NEWS_CATEGORY_HEADER_ITEM
        else -> TYPE_NEWS_PRODUCT_ITEM
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun rebuildDisplayItems() {
        // The storage key comes from typeGroups[0], so this throws if setTypeGroups was given an
        // empty list.
        CoroutineScope(Dispatchers.Main).launch {
            val portfolioQuotes = PortfolioSettings
                .instance.loadQuotes(
                    PortfolioUtils.getTypeGroupKey(
                        typeGroups[0]
                    )
                )
            val portfolioSymbolList = ArrayList<String>()
            portfolioQuotes?.forEach {
                // The `!!` throws if any saved quote has a null symbol.
                portfolioSymbolList.add(it.getSymbol()!!)
            }
            val allQuotes = buildQuoteList()
            val list = PortfolioUtils.geneSavedQuotes(typeGroups)
            val moreQuotes = ArrayList<Quote>()
            // Quotes not in the saved list are disabled and go below the header. For example,
            // saved A and B with all quotes A, B and C leaves only C disabled.
            allQuotes.forEach {
                if (!portfolioSymbolList.contains(it.getSymbol())) {
                    it.isEnable = false
                    moreQuotes.add(it)
                }
            }
            // The resulting order is the size row, the saved list, the header, then the disabled
            // quotes.
            displayItems.clear()
            displayItems.addAll(list)
            displayItems.add(EditNewsCategoryHeaderObject(MainApplication.getResString(R.string.portfolio_quote_more_quote)))
            displayItems.addAll(moreQuotes)
            val insertPortfolioShowPosition = 0

            // The size row is inserted last at index 0, which shifts every other item down by one.
            displayItems.add(insertPortfolioShowPosition, GalraDorShowSize())
            notifyDataSetChanged()
        }
    }

    /**
     * Flattens every category's quotes in the map's insertion order, since mutableMapOf keeps
     * insertion order.
     */
    private fun buildQuoteList(): MutableList<Quote> {
        val list = mutableListOf<Quote>()
        quotesByType.entries.forEach { entity ->
            entity.value.forEach {
                list.add(it)
            }
        }
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEditVH {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch inflates the category list layout but still uses the quote holder.
        return when (viewType) {
            TYPE_NEWS_CATEGORY_HEADER_ITEM -> EditHeaderVH(
                inflater.inflate(R.layout.widget_vh_new_category_header, parent, false)
            )

            TYPE_NEWS_PRODUCT_ITEM -> EditQuoteSettingVH(
                inflater.inflate(
                    R.layout.widget_vh_edit_product_list_item,
                    parent,
                    false
                )
            )

            TYPE_SHOW_SETTING -> EditCategoryShowVH(
                inflater.inflate(
                    R.layout.widget_vh_edit_category_show,
                    parent,
                    false
                )
            )

            else -> EditQuoteSettingVH(
                inflater.inflate(
                    R.layout.widget_vh_edit_category_list_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Handles only the first quote whose symbolName matches ignoring case. The return below also
     * stops the iterator before it can run over the list that enableQuote or disableQuote just
     * changed, which would otherwise throw ConcurrentModificationException.
     */
    fun setQuoteEnabled(enabled: Boolean, symbolName: String?) {
        try {
            displayItems.forEachIndexed { _, item ->
                if (item is Quote && item.symbolName.equals(symbolName, true)) {
                    item.isEnable = enabled
                    if (enabled) {
                        enableQuote(item)
                    } else {
                        disableQuote(item)
                    }
                    // Enabled quotes are saved in display order, so drag order is persisted too.
                    val filterListAllData = displayItems.filterIsInstance<Quote>().filter { it.isEnable }
                    val newFavQuoteList: List<Quote> = filterListAllData.filterIsInstance<Quote>()
                    PortfolioSettings
                        .instance.saveQuotes(
                            PortfolioUtils.getTypeGroupKey(
                                typeGroups[0]
                            ),
                            newFavQuoteList
                        )
                    notifyDataSetChanged()
                    return@setQuoteEnabled
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the same figure that onBindViewHolder passes to the size row.
     */
    fun getEnabledQuoteCount(): Int {
        return displayItems.filterIsInstance<Quote>().filter { it.isEnable }.size
    }

    /**
     * Stores a copy of the caller's list. setTypeGroups already adds an entry for every group, so
     * after it each call here meets the size check and rebuilds.
     */
    fun putTypeQuotes(type: MarketCategory, list: List<Quote>) {
        val newList = list.toMutableList()
        quotesByType[type] = newList
        if (quotesByType.size == typeGroups.size) {
            CoroutineScope(Dispatchers.Main).launch {
                rebuildDisplayItems()
            }
        }
    }

    fun setTypeGroups(tyGroup: List<MarketCategory>) {
        typeGroups = tyGroup
        // buildQuoteList reads the map as it stands at each step, so each group is seeded with the
        // quotes stored before it.
        typeGroups.forEach {
            quotesByType[it] = buildQuoteList()
        }
    }

    override fun onBindViewHolder(holder: BaseEditVH, position: Int) {
        val item = displayItems[position]
        // A holder whose class does not match its item is left unbound.
        if (item is GalraDorShowSize && holder is EditCategoryShowVH) {
            holder.bindData(displayItems.filterIsInstance<Quote>().filter { it.isEnable }.size)
        } else if (item is Quote && holder is EditQuoteSettingVH) {
            holder.bindData(item, quoteListener, quoteClickListener)
        } else if (item is EditNewsCategoryHeaderObject && holder is EditHeaderVH) {
            holder.bindData(item)
        }
    }


    /**
     * Rebuilds the list from PortfolioUtils' initial store list instead of the saved one, then
     * persists the result.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun restoreSavedQuoteList() {
        CoroutineScope(Dispatchers.Main).launch {
            val allQuotes = buildQuoteList()
            val list = PortfolioUtils.createAndReturnInitStoreQuotesByTypeGroup(typeGroups)
            // Null symbol names become empty strings for this comparison.
            val symbolNames = list.map { it.symbolName ?: "" }

            displayItems.clear()
            displayItems.addAll(list)
            allQuotes.forEach {
                if (!symbolNames.contains(it.symbolName)) {
                    it.isEnable = false
                    displayItems.add(it)
                }
            }
            // The header goes right after the last enabled quote. For example, [A on, B on, C off]
            // gives 1 + 1 = 2. With no enabled quote, indexOfLast returns -1 and the header goes
            // to 0.
            val headerPosition = displayItems.indexOfLast {
                it is Quote && it.isEnable
            } + 1

            displayItems.add(headerPosition, EditNewsCategoryHeaderObject(MainApplication.getResString(R.string.portfolio_quote_more_quote)))
            val insertPortfolioShowPosition = 0

            // Drops any earlier size row so exactly one ends up at index 0.
            displayItems.removeAll { it is GalraDorShowSize }
            displayItems.add(insertPortfolioShowPosition, GalraDorShowSize())
            saveEnabledQuotes()
            notifyDataSetChanged()
        }

    }

    fun setQuoteListener(listener: CategoryClickListener?) {
        quoteListener = listener
    }

    fun setQuoteClickListener(listener: OnStartDragListener?) {
        quoteClickListener = listener
    }


    /**
     * Removes the row only; the header and size row are not repositioned and nothing is saved.
     */
    override fun onItemDismiss(position: Int) {
        displayItems.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The target must lie in [1, header index), which keeps it between the size row and the
        // header.
        val headerPosition = displayItems.indexOfLast {
            it is EditNewsCategoryHeaderObject
        }
        // Only allow moving within the enabled quotes, above the "more quotes" header
        if (toPosition in minMovablePosition until headerPosition) {
            // Moves the item with adjacent swaps, so the items in between shift by one. For
            // example, moving 1 to 3 swaps (1,2) and then (2,3), and moving 4 to 2 swaps (4,3) and
            // then (3,2).
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(displayItems, i, i + 1)
                }
            } else if (toPosition + 1 <= fromPosition) {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(displayItems, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        return false
    }

    /**
     * Saves enabled quotes in display order under the first category's key, so typeGroups must be
     * non-empty.
     */
    fun saveEnabledQuotes() {
        val enabledQuotes = displayItems.filterIsInstance<Quote>().filter { item -> item.isEnable }

        PortfolioSettings
            .instance.saveQuotes(
                PortfolioUtils.getTypeGroupKey(
                    typeGroups[0]
                ),
                enabledQuotes.filterIsInstance<Quote>()
            )
    }

    /**
     * For example, [S, A, B, H, C] with A disabled becomes [S, B, A, H, C] after inserting at the
     * header's index. The header is then removed and re-added after B, giving [S, B, H, A, C], so
     * A becomes the first disabled quote.
     */
    private fun disableQuote(quote: Quote) {
        displayItems.remove(quote)
        quote.isEnable = false
        val headerPosition = displayItems.indexOfLast {
            it is EditNewsCategoryHeaderObject
        }
        displayItems.add(headerPosition, quote)

        // The header is rebuilt from scratch so that only one header remains, placed right after
        // the last enabled quote.
        displayItems.removeAll { it is EditNewsCategoryHeaderObject }
        val headerPosition1 = displayItems.indexOfLast {
            it is Quote && it.isEnable
        } + 1
        displayItems.add(headerPosition1, EditNewsCategoryHeaderObject(MainApplication.getResString(R.string.portfolio_quote_more_quote)))

        val insertPortfolioShowPosition = 0
        // The size row is removed and re-added so exactly one stays at index 0.
        displayItems.removeAll { it is GalraDorShowSize }
        displayItems.add(insertPortfolioShowPosition, GalraDorShowSize())
    }

    /**
     * For example, [S, B, H, A, C] with C enabled becomes [S, B, C, H, A]. C goes after the last
     * enabled quote B, and the header is then re-placed after C.
     */
    private fun enableQuote(quote: Quote) {
        displayItems.remove(quote)
        quote.isEnable = true
        val headerPosition = displayItems.indexOfLast {
            it is Quote && it.isEnable
        } + 1
        displayItems.add(headerPosition, quote)

        // The header is removed and re-added after the new last enabled quote, with the same steps
        // as in disableQuote.
        displayItems.removeAll { it is EditNewsCategoryHeaderObject }
        val headerPosition1 = displayItems.indexOfLast {
            it is Quote && it.isEnable
        } + 1
        displayItems.add(headerPosition1, EditNewsCategoryHeaderObject(MainApplication.getResString(R.string.portfolio_quote_more_quote)))

        val insertPortfolioShowPosition = 0
        displayItems.removeAll { it is GalraDorShowSize }
        displayItems.add(insertPortfolioShowPosition, GalraDorShowSize())
    }

    /**
     * These view-type ids are shared by getItemViewType and onCreateViewHolder.
     */
    companion object {
        const val TYPE_SHOW_SETTING = 1000
        const val TYPE_NEWS_CATEGORY_HEADER_ITEM = 1001
        const val TYPE_NEWS_PRODUCT_ITEM = 1002
    }
}

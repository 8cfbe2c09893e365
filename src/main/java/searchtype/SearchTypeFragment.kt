/*
 * Searches quotes by typed text and returns the tapped symbol to the calling activity. The search
 * button sends a request tagged with logTag, and the answer arrives later as an event on the
 * search manager's bus. onEvent fills the list only when the answer matches. Registration follows
 * onResume and onPause, so events that arrive while the screen is paused are not seen.
 */
package searchtype

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.quote.ext.stripMarkTags
import app.search.SearchQuoteType
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.search.widget.stock.SearchTagStockVH
import com.fenmevia.android.model.data.search.SearchQuoteResult
import com.fenmevia.android.network.manager.ess.manager.SearchManager

/**
 * The symbol picker (SearchActivity type 1004): the typed text searches quotes, and the row tapped
 * goes back to the caller as the activity result (symbol id and name).
 */
class SearchTypeFragment : TitleBarFragment() {

    private lateinit var inputField: AppCompatEditText
    private val results = ArrayList<SearchQuoteResult>()

    private val adapter = object : RecyclerView.Adapter<SearchTagStockVH>() {
        override fun getItemCount() = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchTagStockVH(
            LayoutInflater.from(parent.context).inflate(R.layout.widget_vh_search_result_list_item, parent, false))

        // Each bind attaches a click handler that casts the tapped item back to SearchQuoteResult
        // and ends the screen with it.
        override fun onBindViewHolder(holder: SearchTagStockVH, position: Int) =
            holder.bindData(results[position]) { _, item -> onSymbolPicked(item as SearchQuoteResult) }
    }

    override fun getMainViewLayout() = R.layout.container_search_all

    /**
     * Returning null leaves out the base title bar; the back arrow comes from this screen's own
     * layout.
     */
    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun onMainViewCreated(view: View) {
        view.findViewById<View>(R.id.title_bar_img_left).setOnClickListener { activity?.finish() }
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        inputField = view.findViewById(R.id.search_input_field)
        view.findViewById<View>(R.id.search_button).setOnClickListener { search() }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
    }

    private fun search() {
        // Surrounding spaces are trimmed. Blank text sends no request and leaves the old results
        // in place.
        val keyword = inputField.text?.toString()?.trim() ?: ""
        if (keyword.isNotEmpty()) {
            // logTag is what onEvent later compares with event.from.
            MainApplication.app.essServiceCenter.searchManager.searchQuote(keyword, SearchQuoteType.ALL.categoryTypes, 1, logTag)
        }
    }

    fun onEvent(event: SearchManager.EventGetSearchQuote) {
        // Only this screen's request for the text still typed fills the list.
        if (event.isSuccess && event.from == logTag && event.queryString == inputField.text?.toString()?.trim()) {
            // Each matching answer replaces the previous rows entirely instead of adding to them.
            results.clear()
            results.addAll(event.quoteResult)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onSymbolPicked(item: SearchQuoteResult) {
        activity?.run {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("extra.key.result.symbol.id", item.getSymbolId())
                .putExtra("extra.key.result.symbol.name", item.getName().stripMarkTags()))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MainApplication.app.essServiceCenter.searchManager.eventBus.register(this)
    }

    override fun onPause() {
        // Unregistering before super.onPause mirrors registering after super.onResume, so the
        // subscription lasts only while the screen is resumed.
        MainApplication.app.essServiceCenter.searchManager.eventBus.unregister(this)
        super.onPause()
    }
}

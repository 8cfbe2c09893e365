/*
 * Shows an editor for the quotes of one or more market categories, where the user turns quotes on
 * or off and drags them into a new order. The category list comes from the constructor, or from
 * saved state after recreation. onMainViewCreated builds the adapter with its follow listener and
 * drag support, and initMainView then starts one quote fetch per category. Each fetch passes its
 * result to onEvent, which fills the adapter. Ending a drag makes the adapter save its enabled
 * quotes, and onDestroyView cancels any fetch still running.
 */
package app.portfolio3

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.listener.CategoryClickListener
import app.market.util.PortfolioUtils
import app.itemtouch.AdapterItemTouchCallback
import app.itemtouch.OnStartDragListener
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.common.constant.MarketCategory
import galrador.GalraDorSettingAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

/**
 * typeGroup must not be empty: the title and getTitleResId both read typeGroup[0], and an empty
 * list throws IndexOutOfBoundsException there. A fragment the system rebuilds after recreation
 * gets it back from its saved state in onCreate.
 */
class PortfolioSettingFragment(typeGroup: List<MarketCategory>) : TitleBarFragment(),
    OnStartDragListener {

    /**
     * Used when the system rebuilds the fragment; the empty list is replaced in onCreate when
     * saved state holds one.
     */
    constructor() : this(ArrayList())

    private var typeGroup: List<MarketCategory> = ArrayList()

    private var recyclerView: RecyclerView? = null

    private lateinit var galraDorAdapter: GalraDorSettingAdapter

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Parent job of every fetch coroutine, so one cancel stops them all.
     */
    private var quoteJob: Job? = null

    companion object {
        /**
         * Evaluated once when the class is initialized, so every instance shares one manager.
         */
        val repository = MainApplication.getInstance().reuterCenter.zaldeRixManager
    }


    init {
        this.typeGroup = typeGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the saved value is missing or not a List, as? yields null and the constructor's list
        // is kept.
        @Suppress("UNCHECKED_CAST")
        (savedInstanceState?.getSerializable("typeGroup") as? List<MarketCategory>)?.let { typeGroup = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putSerializable takes a Serializable, which the
        // declared List type is not.
        outState.putSerializable("typeGroup", ArrayList(typeGroup))
    }


    override fun onTitleBarCreated() {
        super.onTitleBarCreated()

        // Only the first category names the screen, even when several are edited.
        val title: String = "編輯" + requireContext().getString(PortfolioUtils.getTypeGroupTitleRes(typeGroup[0]))
        titleText.text = title

        titleLeftImage.setImageResource(R.drawable.icon_cancel)
        titleLeftImage.setOnClickListener { activity?.finish() }
        titleLeftImage.visibility = View.VISIBLE

        titleRightText.setText(R.string.portfolio_recovery_default)
        // This coroutine is not a child of quoteJob, so onDestroyView does not cancel it.
        titleRightText.setOnClickListener { CoroutineScope(Dispatchers.Main).launch {
            galraDorAdapter.restoreSavedQuoteList() }}
        titleRightText.setTextColor(AppUtils.getColor(R.color.normal_grey_55))
        titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    override fun onMainViewCreated(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        galraDorAdapter = GalraDorSettingAdapter()
        galraDorAdapter.setTypeGroups(typeGroup)

        galraDorAdapter.setQuoteListener(object : CategoryClickListener {

            // Only slug picks the quote; the first argument is ignored.
            override fun onUnfollow(noUse: String, slug: String) {
                galraDorAdapter.setQuoteEnabled(false, slug)
            }

            override fun onFollow(noUse: String, slug: String) {
                // at most 6 quotes may be enabled
                if (galraDorAdapter.getEnabledQuoteCount() < 6) {
                    galraDorAdapter.setQuoteEnabled(true, slug)
                } else {
                    showToast("加入商品數量已達上限")
                }
            }
        })

        // The fragment implements OnStartDragListener, which is how the adapter reaches
        // onStartDrag.
        galraDorAdapter.setQuoteClickListener(this)

        val callback = AdapterItemTouchCallback(galraDorAdapter)
        // Kept in a field so onStartDrag can start a drag by hand.
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(recyclerView)

        recyclerView?.adapter = galraDorAdapter
    }



    /**
     * onEvent writes to galraDorAdapter, a lateinit set in onMainViewCreated, so that method must
     * have run first.
     */
    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        val job = Job()
        quoteJob = job
        for(typeGroupItem in typeGroup){
            // Each category gets its own coroutine, so results can arrive in any order; an empty
            // list launches none.
            CoroutineScope(Dispatchers.Main + job).launch {
                onEvent(
                    repository.getQuoteListByType(typeGroupItem, ReportFormat.B, null, null)
                )
            }
        }

    }


    override fun onDestroyView() {
        // Cancelled before super so no late result reaches views that are being torn down.
        quoteJob?.cancel()
        quoteJob = null
        super.onDestroyView()
    }

    override fun getTitleResId(): Int {
        return PortfolioUtils.getTypeGroupTitleRes(typeGroup[0])
    }

    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        // A failed result is dropped, so that category's quotes stay unchanged.
        if (event.isSuccess) {
            val type = event.type2
            // Quotes are stored under the event's type2, not under the category that started the
            // request.
            galraDorAdapter.putTypeQuotes(type, event.quoteList)
        }
    }

    override fun onItemClear(viewHolder: RecyclerView.ViewHolder?) {
        // Each time this callback fires, the adapter's current enabled quotes and their order are
        // saved.
        galraDorAdapter.saveEnabledQuotes()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // startDrag needs a real holder, so a null one is ignored.
        if (viewHolder != null) {
            itemTouchHelper?.startDrag(viewHolder)
        }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_category_setting
    }

    override fun getScreenName(): String {
        return ""
    }

}

/*
 * Shows the values of one fund filter option as a list to tick and returns the selection as the
 * activity result. onCreate reads the option key, the server's option lists and the current
 * selection from the arguments. The key then picks the title, the label map and the selected list,
 * and any unknown key falls to the invest-theme branch. initMainView gives the adapter the labels
 * and the selected list, and each change sets the result again.
 */
package filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import com.fenmevia.android.R
import com.fenmevia.android.fragment.fund.filter.adapter.SimpleFundFilterAdapter
import com.fenmevia.android.model.data.fund.FundFilterOption
import com.fenmevia.android.model.data.fund.LocalFundFilterOption

/**
 * The values of one fund filter option (key 100001 to 100009, the filter screen's request code)
 * to tick; each change is handed back as the result, so leaving the screen keeps it.
 */
class FundFilterOptionListFragment : TitleBarFragment() {

    /**
     * Stays 0 when the arguments carry no key, which every when below sends to its else branch,
     * the invest-theme option.
     */
    private var key = 0
    private var options: FundFilterOption? = null
    /**
     * Replaced only when the arguments carry a selection; otherwise an empty selection is edited
     * and returned.
     */
    private var selectedOptions = LocalFundFilterOption()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            key = it.getInt("extra.key.filter.key")
            options = it.getSerializable("extra.key.filter.options") as FundFilterOption?
            (it.getSerializable("extra.key.filter.selected.options") as LocalFundFilterOption?)?.let { o -> selectedOptions = o }
        }
    }

    override fun getTitleResId(): Int? = when (key) {
        100001 -> R.string.fund_market_filter_investment_area_title
        100002 -> R.string.fund_market_filter_fund_category_title
        100003 -> R.string.fund_market_filter_fund_type_title
        100004 -> R.string.fund_market_filter_brand_title
        100005 -> R.string.fund_market_filter_currency_title
        100006 -> R.string.fund_market_filter_rate_title
        100007 -> R.string.fund_market_filter_risk_level_title
        100008 -> R.string.fund_market_filter_fund_tag_title
        else -> R.string.fund_market_filter_invest_theme_title
    }

    /**
     * A null options object and a missing map both give an empty LinkedHashMap, so the list then
     * shows no rows instead of failing.
     */
    private fun labels(o: FundFilterOption?): LinkedHashMap<String, String> = when (key) {
        100001 -> o?.investmentArea
        100002 -> o?.categoryAbbr
        100003 -> o?.fundGroupPair
        100004 -> o?.investmentProviderShortName
        100005 -> o?.classCurrency
        100006 -> o?.starRating
        100007 -> o?.riskLevel
        100008 -> o?.fundTags
        else -> o?.investTheme
    } ?: LinkedHashMap()

    private fun selectedItems(): ArrayList<String> = when (key) {
        100001 -> selectedOptions.selectedInvestmentArea
        100002 -> selectedOptions.selectedFundCategory
        100003 -> selectedOptions.selectedFundType
        100004 -> selectedOptions.selectedBrand
        100005 -> selectedOptions.selectedCurrency
        100006 -> selectedOptions.selectedStarRate
        100007 -> selectedOptions.selectedRiskLevel
        100008 -> selectedOptions.selectedFundTag
        else -> selectedOptions.selectedInvestTheme
    }

    override fun getMainViewLayout(): Int = R.layout.container_fund_filter_option_list

    override fun getScreenName(): String = "fund_filter_option"

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftButton.setImageResource(R.drawable.icon_back)
        // Finishing keeps whatever result the last selection change set; if nothing was ticked, no
        // result is set here.
        titleLeftButton.setOnClickListener { activity?.finish() }
    }

    override fun onMainViewCreated(mainView: View) {
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        val labels = labels(options)
        // Fund companies come in the server's own order when it sends one.
        val order = options?.investmentProviderShortNameOrder
        // The ordered adapter is used only for key 100004 and only when an order came with the
        // options; every other case uses the labels-only constructor.
        val adapter = if (key == 100004 && order != null) SimpleFundFilterAdapter(order, labels) else SimpleFundFilterAdapter(labels)
        adapter.setSelectedItems(selectedItems())
        // The listener ignores its three arguments and puts the whole selectedOptions object in
        // the result on every change.
        adapter.setSelectionListener { _, _, _ ->
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("extra.key.filter.selected.options.result", selectedOptions))
        }
        val list: RecyclerView = mainView.findViewById(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }
}

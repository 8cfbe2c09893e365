/*
 * Lets the user edit a fund search filter and hands the result back to the host activity. In
 * onCreate it clones the app-wide filter into a working copy plus a snapshot, and reads the option
 * name lists from a JSON preference; onResume also requests them from FundManager, whose event-bus
 * reply replaces them. onMainViewCreated binds the views, and refreshUi then copies the working
 * copy onto every row, switch and text field. Every edit changes the working copy and refreshes.
 * Confirm is enabled only while the copy differs from the snapshot, and it writes the copy back to
 * the application before finishing.
 */
package fund.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.base.TitleBarFragment
import app.fund.model.FundSearchCondition
import analytics.AnalyticsAction
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundFilterOptionListActivity
import com.fenmevia.android.common.constant.OnshoreFilter
import com.fenmevia.android.fragment.fund.filter.widget.FilterOnShore
import com.fenmevia.android.model.data.fund.FundFilterOption
import com.fenmevia.android.model.data.fund.LocalFundFilterOption
import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

// 基金篩選器
class FundFilterFragment() : TitleBarFragment(), View.OnClickListener {

    /**
     * Option name lists, each mapping a selectable ID to its display name. It stays null until the
     * preference JSON parses or a successful event arrives. While it is null, refreshUi passes
     * null maps, so every row that has selections shows an empty label.
     */
    private var fundFilterOption: FundFilterOption? = null
    /**
     * Working copy that every control edits. It must be assigned in onCreate before refreshUi or
     * any listener reads it, because reading an unassigned lateinit property throws.
     */
    private lateinit var localFilterOption: LocalFundFilterOption
    /**
     * Snapshot taken in onCreate and never reassigned afterwards. updateConfirmButton compares the
     * working copy against it, so reset or a returned option that matches the starting state
     * disables confirm again.
     */
    private lateinit var oriLocalFilterOption: LocalFundFilterOption

    //開啟篩選頁的來源列表類型
    private var searchSource: FundSearchCondition.FundListType? = null

    //UI元件
    private lateinit var investmentAreaContainer: LinearLayout //投資區域
    /**
     * Each filter row owns three views: the tappable container, a label of joined names, and a
     * count label. They are all bound in onMainViewCreated and filled by updateSelectedText.
     */
    private lateinit var investmentAreaSelectedText: AppCompatTextView

    /**
     * Shown as "(n)" only when the row has at least one selection; otherwise it is GONE.
     */
    private lateinit var investmentAreaSelectedTextCount: AppCompatTextView

    private lateinit var fundCategoryContainer: LinearLayout //基金類別
    private lateinit var fundCategorySelectedText: AppCompatTextView
    private lateinit var fundCategorySelectedTextCount: AppCompatTextView

    private lateinit var fundTypeContainer: LinearLayout //基金類型
    private lateinit var fundTypeSelectedText: AppCompatTextView
    private lateinit var fundTypeSelectedTextCount: AppCompatTextView

    private lateinit var brandContainer: LinearLayout //產品品牌
    private lateinit var brandSelectedText: AppCompatTextView
    private lateinit var brandSelectedTextCount: AppCompatTextView

    private lateinit var currencyContainer: LinearLayout //幣別
    private lateinit var currencySelectedText: AppCompatTextView
    private lateinit var currencySelectedTextCount: AppCompatTextView

    private lateinit var rateContainer: LinearLayout //評級
    private lateinit var rateSelectedText: AppCompatTextView
    private lateinit var rateSelectedTextCount: AppCompatTextView

    private lateinit var riskLevelContainer: LinearLayout//風險等級
    private lateinit var riskLevelSelectedText: AppCompatTextView
    private lateinit var riskLevelSelectedTextCount: AppCompatTextView

    private lateinit var fundTagContainer: LinearLayout //基金標籤
    private lateinit var fundTagSelectedText: AppCompatTextView
    private lateinit var fundTagSelectedTextCount: AppCompatTextView

    private lateinit var investThemeContainer: LinearLayout //投資主題
    private lateinit var investThemeSelectedText: AppCompatTextView
    private lateinit var investThemeSelectedTextCount: AppCompatTextView

    /**
     * The two switch rows have no count label, and their containers get no click listener. Only
     * the switch itself reacts.
     */
    private lateinit var hasDividendContainer: LinearLayout //包含配息
    private lateinit var hasDividendSwitch: SwitchCompat

    private lateinit var canBuyContainer: LinearLayout //可買的基金

    private lateinit var canBuySwitch: SwitchCompat

    private lateinit var keyEditText: AppCompatEditText
    private lateinit var onshoreFilter: FilterOnShore

    private lateinit var resetButton: AppCompatButton

    /**
     * Disabled at bind time, then enabled or disabled by updateConfirmButton after each refresh or
     * keyword edit.
     */
    private lateinit var confirmButton: AppCompatButton

    /**
     * Only this constructor sets searchSource. The no-arg constructor leaves it null, and
     * searchSource is read only to decide whether confirm logs an analytics event.
     */
    constructor(searchSource: FundSearchCondition.FundListType?) : this() {
        this.searchSource = searchSource
    }

    /**
     * Always reports RESULT_OK, and the boolean extra tells the caller whether a new filter was
     * stored. When the fragment has no activity, both calls are skipped through the safe call.
     */
    private fun finishWithResult(isChanged: Boolean) {
        val data: Intent = Intent()
        data.putExtra(
            "extra.key.filter.option.result.has.changed", isChanged
        )
        getActivity()?.setResult(Activity.RESULT_OK, data)
        getActivity()?.finish()
    }

    /**
     * Back leaves without storing anything, so the application keeps the filter it had before this
     * screen opened.
     */
    private fun onBackClick(view: View) {
        finishWithResult(false)
    }

    /**
     * Deselect callbacks are ignored, so the working copy always holds the last selected onshore
     * value and never becomes empty through this path.
     */
    private fun onOnShoreSelected(selected: Boolean, onShore: OnshoreFilter, item: View?) {
        if (selected) {
            localFilterOption.onShore = onShore
            refreshUi()
        }
    }

    /**
     * Switch callbacks fire only when the checked state actually changes. Because of this, the
     * isChecked assignments inside refreshUi do not call back into these handlers with the same
     * value.
     */
    private fun onHasDividendChanged(button: CompoundButton, isChecked: Boolean) {
        localFilterOption.isHasDividend = isChecked
        refreshUi()
    }

    private fun onCanBuyChanged(button: CompoundButton, isChecked: Boolean) {
        localFilterOption.isCanBuy = isChecked
        refreshUi()
    }

    /**
     * 將使用者選擇的標籤選項(IDList)合併成字串
     */
    private fun joinSelectedNames(selectedIdList: ArrayList<String>, nameMap: HashMap<String, String>?): String {
        val joinText: StringBuilder = StringBuilder()
        if (selectedIdList.size == 1 && "ANY".equals(selectedIdList.get(0), true)) {
            joinText.append(MainApplication.getResString(R.string.fund_market_filter_any))
        } else {
            if (nameMap != null) {
                for (i in selectedIdList.indices) {
                    joinText.append(nameMap.get(selectedIdList.get(i)))
                    // Adds the separator between names but not after the last one.
                    if (i != selectedIdList.size - 1) {
                        joinText.append("、")
                    }
                }
            }
        }
        return joinText.toString()  //回傳顯示
    }

    /**
     * 開啟篩選條件列表(分頁)
     */
    private fun openFilterOptionList(requestCode: Int) {
        // Passes both the name lists and the current working copy, so the list screen starts from
        // the user's present choices. The request code is passed through unchanged from the tapped
        // row.
        FundFilterOptionListActivity.startFilterOptionListForResult(
            this, requestCode, fundFilterOption, localFilterOption
        )
    }

    /**
     * 更新選擇文字(標籤)
     */
    private fun updateSelectedText(
        selectedText: AppCompatTextView, count: AppCompatTextView, size: Int, joinText: String
    ) {
        // size is the number of selected IDs, not the number of joined names. A lone "ANY" entry
        // therefore still counts as 1: it shows the "any" text in red with "(1)".
        if (size > 0) {
            selectedText.text = joinText  //顯示為紅色
            selectedText.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
            count.text = "(" + size + ")"
            count.visibility = View.VISIBLE
        } else {
            // With no selections, the row shows the same "any" text in the muted colour and hides
            // the count.
            selectedText.setText(R.string.fund_market_filter_any) //顯示為黑色
            selectedText.setTextColor(AppUtils.getColor(R.color.common_black_54))
            count.visibility = View.GONE
        }
    }

    /**
     * Rebuilds every control from localFilterOption and then recomputes the confirm state. It is
     * called after each change and on resume.
     */
    private fun refreshUi() {
        val keyword = localFilterOption.keyword
        // A null keyword leaves the field's current text in place rather than clearing it. setText
        // here also triggers the TextWatcher, which writes the same text back and re-evaluates
        // confirm.
        if (keyword != null) {
            keyEditText.setText(keyword)
        }

        val onShore = localFilterOption.onShore
        // A null onshore value leaves the widget's current selection unchanged.
        if (onShore != null) {
            onshoreFilter.setSelected(onShore)
        }

        //刷新投資區域標籤
        val investmentArea = localFilterOption.selectedInvestmentArea
        // Each row pairs one selected-ID list from the working copy with the matching name map
        // from fundFilterOption. Both must refer to the same category, or the labels show names
        // from another list.
        updateSelectedText(investmentAreaSelectedText, investmentAreaSelectedTextCount, investmentArea.size,
            joinSelectedNames(investmentArea, if (fundFilterOption != null) fundFilterOption!!.investmentArea else null))

        //刷新基金類別標籤
        val fundCategory = localFilterOption.selectedFundCategory
        updateSelectedText(fundCategorySelectedText, fundCategorySelectedTextCount, fundCategory.size,
            joinSelectedNames(fundCategory, if (fundFilterOption != null) fundFilterOption!!.categoryAbbr else null))

        //刷新基金類型標籤
        val fundType = localFilterOption.selectedFundType
        updateSelectedText(fundTypeSelectedText, fundTypeSelectedTextCount, fundType.size,
            joinSelectedNames(fundType, if (fundFilterOption != null) fundFilterOption!!.fundGroupPair else null))

        //刷新產品品牌標籤
        val brand = localFilterOption.selectedBrand
        updateSelectedText(brandSelectedText, brandSelectedTextCount, brand.size,
            joinSelectedNames(brand, if (fundFilterOption != null) fundFilterOption!!.investmentProviderShortName else null))

        //刷新幣別標籤
        val currency = localFilterOption.selectedCurrency
        updateSelectedText(currencySelectedText, currencySelectedTextCount, currency.size,
            joinSelectedNames(currency, if (fundFilterOption != null) fundFilterOption!!.classCurrency else null))

        //刷新評級標籤
        val rate = localFilterOption.selectedStarRate
        updateSelectedText(rateSelectedText, rateSelectedTextCount, rate.size,
            joinSelectedNames(rate, if (fundFilterOption != null) fundFilterOption!!.starRating else null))

        //刷新風險等級標籤
        val riskLevel = localFilterOption.selectedRiskLevel
        updateSelectedText(riskLevelSelectedText, riskLevelSelectedTextCount, riskLevel.size,
            joinSelectedNames(riskLevel, if (fundFilterOption != null) fundFilterOption!!.riskLevel else null))

        //刷新基金標籤標籤
        val fundTag = localFilterOption.selectedFundTag
        updateSelectedText(fundTagSelectedText, fundTagSelectedTextCount, fundTag.size,
            joinSelectedNames(fundTag, if (fundFilterOption != null) fundFilterOption!!.fundTags else null))

        //刷新投資主題標籤
        val investTheme = localFilterOption.selectedInvestTheme
        updateSelectedText(investThemeSelectedText, investThemeSelectedTextCount, investTheme.size,
            joinSelectedNames(investTheme, if (fundFilterOption != null) fundFilterOption!!.investTheme else null))

        //刷新是否配息
        hasDividendSwitch.isChecked = localFilterOption.isHasDividend

        //刷新是否可購買
        canBuySwitch.isChecked = localFilterOption.isCanBuy

        // Must run last, after every field has been pushed, so the enabled state reflects the
        // final working copy.
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        // isTheSame decides equality. Confirm is enabled exactly when it reports a difference from
        // the snapshot.
        confirmButton.isEnabled = !localFilterOption.isTheSame(oriLocalFilterOption)
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftButton.setImageResource(R.drawable.icon_back)
        // The title bar's left button acts as back and finishes with isChanged false.
        titleLeftButton.setOnClickListener { view -> onBackClick(view) }
    }

    override fun onMainViewCreated(mainView: View) {
        keyEditText = mainView.findViewById(R.id.fund_market_filter_keyword_input)
        keyEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Only afterTextChanged updates the model: every edit stores the full text as the
            // keyword. It does not call refreshUi, which avoids setting the text again while the
            // user types.
            override fun afterTextChanged(s: Editable) {
                localFilterOption.keyword = s.toString()
                updateConfirmButton()
            }
        })
        onshoreFilter = mainView.findViewById(R.id.fund_market_filter_onshore)
        // Forwards the widget's selection callbacks; onOnShoreSelected acts only on selections.
        onshoreFilter.setOnItemSelectedListener { selected: Boolean, onShore: OnshoreFilter, item: View? ->
            onOnShoreSelected(selected,
                onShore, item)
        }

        //投資區域容器
        investmentAreaContainer = mainView.findViewById(R.id.fund_market_filter_investment_area_container)
        // All nine category rows share this fragment as their click listener. onClick routes each
        // one by container ID to its own request code.
        investmentAreaContainer.setOnClickListener(this)
        (investmentAreaContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_investment_area_title)
        investmentAreaSelectedText = investmentAreaContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        investmentAreaSelectedTextCount = investmentAreaContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView

        //基金類別容器
        fundCategoryContainer = mainView.findViewById(R.id.fund_market_filter_fund_category_container)
        fundCategoryContainer.setOnClickListener(this)
        (fundCategoryContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_fund_category_title)
        fundCategorySelectedText = fundCategoryContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        fundCategorySelectedTextCount = fundCategoryContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView

        //基金類型容器
        fundTypeContainer = mainView.findViewById(R.id.fund_market_filter_fund_type_container)
        fundTypeContainer.setOnClickListener(this)
        (fundTypeContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_fund_type_title)
        fundTypeSelectedText = fundTypeContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        fundTypeSelectedTextCount = fundTypeContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView

        //產品品牌容器
        brandContainer = mainView.findViewById(R.id.fund_market_filter_brand_container)
        brandContainer.setOnClickListener(this)
        (brandContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_brand_title)
        brandSelectedText = brandContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        brandSelectedTextCount = brandContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView


        //幣別容器
        currencyContainer = mainView.findViewById(R.id.fund_market_filter_currency_container)
        currencyContainer.setOnClickListener(this)
        (currencyContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_currency_title)
        currencySelectedText = currencyContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        currencySelectedTextCount = currencyContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView


        //評等容器
        rateContainer = mainView.findViewById(R.id.fund_market_filter_rate_container)
        rateContainer.setOnClickListener(this)
        (rateContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_rate_title)
        rateSelectedText = rateContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        rateSelectedTextCount = rateContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView


        //風險等級容器
        riskLevelContainer = mainView.findViewById(R.id.fund_market_filter_risk_level_container)
        riskLevelContainer.setOnClickListener(this)
        (riskLevelContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_risk_level_title)
        riskLevelSelectedText = riskLevelContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        riskLevelSelectedTextCount = riskLevelContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView


        //基金標籤容器
        fundTagContainer = mainView.findViewById(R.id.fund_market_filter_fund_tag_container)
        fundTagContainer.setOnClickListener(this)
        (fundTagContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_fund_tag_title)
        fundTagSelectedText = fundTagContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        fundTagSelectedTextCount = fundTagContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView


        //投資主題容器
        investThemeContainer = mainView.findViewById(R.id.fund_market_filter_fund_topic_container)
        investThemeContainer.setOnClickListener(this)
        (investThemeContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_invest_theme_title)
        investThemeSelectedText = investThemeContainer.findViewById<View>(R.id.fund_market_filter_selected_text) as AppCompatTextView
        investThemeSelectedTextCount = investThemeContainer.findViewById<View>(R.id.fund_market_filter_selected_text_count) as AppCompatTextView


        //包含配息容器
        hasDividendContainer = mainView.findViewById(R.id.fund_market_filter_has_dividend_container)
        (hasDividendContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_has_dividend_title)
        // apply attaches the listener while the switch is being assigned, so the field and its
        // handler are set together.
        hasDividendSwitch = (hasDividendContainer.findViewById<View>(R.id.fund_market_filter_switch) as SwitchCompat).apply {
            setOnCheckedChangeListener { button, isChecked -> onHasDividendChanged(button, isChecked) }
        }

        //可買的基金容器
        canBuyContainer = mainView.findViewById(R.id.fund_market_filter_can_buy_container)
        (canBuyContainer.findViewById<View>(R.id.fund_market_filter_title) as AppCompatTextView).setText(R.string.fund_market_filter_can_buy_title)
        canBuySwitch = (canBuyContainer.findViewById<View>(R.id.fund_market_filter_switch) as SwitchCompat).apply {
                setOnCheckedChangeListener({ button, isChecked -> onCanBuyChanged(button, isChecked) })
        }

        // Reset and confirm go through the same onClick dispatcher as the category rows.
        resetButton = mainView.findViewById<AppCompatButton>(R.id.button_reset)
        resetButton.setOnClickListener(this)

        confirmButton = mainView.findViewById<AppCompatButton>(R.id.button_confirm)
        confirmButton.setOnClickListener(this)
        // Disabled until the first refreshUi in initMainView computes the real state.
        confirmButton.setEnabled(false)
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        // Fills the freshly bound views from the working copy, which onCreate has already
        // prepared.
        refreshUi()
    }

    override fun getTitleResId(): Int? {
        return R.string.fund_market_filter_title
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_fund_filter
    }

    override fun getScreenName(): String {
        return "fund_filter"
    }

    /**
     * Only an OK result with request code 5454 is handled here. All other codes and all cancelled
     * results go to the superclass. The returned object replaces the working copy as a whole,
     * while the snapshot stays unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5454) {
                localFilterOption = data?.getSerializableExtra("extra.key.filter.selected.options.result") as LocalFundFilterOption
                refreshUi()
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Dispatch by view ID. Reset and confirm act on the working copy, and each category container
     * opens the option list with its own request code from 100001 to 100009.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_reset -> {
                // reset() acts on the working copy only. The snapshot is untouched, so confirm
                // stays enabled only if the reset state still differs from the starting state.
                localFilterOption.reset()
                refreshUi()
            }

            R.id.button_confirm -> {
                val app: MainApplication = (MainApplication.cYApp)
                // The search event is logged only when the screen was opened from
                // FundCategorySearch. A null keyword logs the prefix followed by an empty string.
                if (searchSource == FundSearchCondition.FundListType.FundCategorySearch) {
                    app.logEvent(AnalyticsAction.FUND_SEARCH_CLICK, "基金_搜尋_" + (localFilterOption.keyword ?: ""))
                }
                // Stores the working copy as the application's filter before finishing, so the
                // caller can read it once it sees isChanged true.
                app.setFundFilterOption(localFilterOption)
                finishWithResult(true)
            }

            R.id.fund_market_filter_investment_area_container -> {
                openFilterOptionList(100001)
            }

            R.id.fund_market_filter_fund_category_container -> {
                openFilterOptionList(100002)
            }

            R.id.fund_market_filter_fund_type_container -> {
                openFilterOptionList(100003)
            }

            R.id.fund_market_filter_brand_container -> {
                openFilterOptionList(100004)
            }

            R.id.fund_market_filter_currency_container -> {
                openFilterOptionList(100005)
            }

            R.id.fund_market_filter_rate_container -> {
                openFilterOptionList(100006)
            }

            R.id.fund_market_filter_risk_level_container -> {
                openFilterOptionList(100007)
            }

            R.id.fund_market_filter_fund_tag_container -> {
                openFilterOptionList(100008)
            }

            R.id.fund_market_filter_fund_topic_container -> {
                openFilterOptionList(100009)
            }
        }
    }

    /**
     * Both copies are made here, before any view exists, so refreshUi and the listeners can rely
     * on them. If clone throws, the exception is only printed and neither property is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Clones the application's filter once for the working copy, then clones that copy
            // again for the snapshot. This gives two objects separate from the one held by the
            // application.
            localFilterOption = (MainApplication.cYApp.getFundFilterOption()).clone()
            oriLocalFilterOption = localFilterOption.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        // Reads the cached option JSON, defaulting to an empty string. An empty value skips
        // parsing and leaves fundFilterOption null until an event supplies it.
        val configJson: String = PreferenceStore.getInstance()
            .getString("CONFIG_FUND_FILTER_OPTION", "configFile", "")
        if (!TextUtils.isEmpty(configJson)) {
            try {
                fundFilterOption = Gson().fromJson<FundFilterOption>(
                    configJson, object : TypeToken<FundFilterOption>() {}.getType())
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * eventBus通知
     */
    fun onEvent(event: FundManager.EventFundFilterOption) {
        // A failed or empty reply keeps the previous name lists. This method does not refresh the
        // UI, so new names appear at the next refreshUi.
        if (event.isSuccess() && event.fundFilterOptions != null) {
            fundFilterOption = event.fundFilterOptions
        }
    }

    override fun onPause() {
        // Unregisters before the superclass pause, so no events reach the fragment while it is not
        // resumed.
        MainApplication.cYApp.fundCenter.fundManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val app: MainApplication = (MainApplication.cYApp)
        // Registers before requesting the option lists, so the reply to this request can reach
        // onEvent.
        app.fundCenter.fundManager.eventBus.register(this)
        app.fundCenter.fundManager.getFundFilterOption()
        // Refreshes immediately from the current working copy. The names from the requested lists
        // are shown only after a later refresh.
        refreshUi()
    }

    companion object
}

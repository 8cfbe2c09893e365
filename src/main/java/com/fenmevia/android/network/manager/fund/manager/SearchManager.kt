/*
 * Runs fund searches against the remote search endpoint and wraps each result in an
 * EventSearchFund that carries the outcome, the caller's list type, the parsed funds and the
 * requested page. All three public entry points delegate to innerSearchFund. Two of them fix the
 * page size at 20, and one lets the caller choose it. innerSearchFund moves to the IO dispatcher,
 * turns the filter option into query parameters, and parses the JSON body with Gson into
 * FundDetail objects. A non-success HTTP status, an empty list or any exception becomes Failed,
 * while coroutine cancellation still propagates.
 */
package com.fenmevia.android.network.manager.fund.manager

import com.ixvito.library.common.EventBusHolder.Outcome
import com.ixvito.library.network.New.getRetrofit
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.LocalFundFilterOption
import com.fenmevia.android.network.manager.fund.service.SearchService
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.fund.model.FundSearchCondition.FundListType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchManager : BaseFundRequestManager() {
    /**
     * Public and mutable, so the service can be swapped out; each search reads this property at
     * call time, so a replacement takes effect on the next call.
     */
    var searchService: SearchService = getRetrofit("https://fund.api.example")
            .create(SearchService::class.java)

    /**
     * Page size used by the overloads that take no limit argument, so page 2 with this limit asks
     * for items 21 to 40.
     */
    private val limit20 = 20
    /**
     * fundList is non-null only when the outcome is Success. currentPage echoes the page argument
     * in every case, so a listener can tell which page a Failed result belongs to.
     */
    class EventSearchFund(eventResultObject: Outcome, var titleEnum: FundListType, var fundList: List<FundDetail>?, var currentPage: Int) : EventResult(eventResultObject)

    /**
     * Retrofit leaves null query values out of the URL. Any filter that is unset (null) therefore
     * drops out of the request, and dividend and forSale are sent as "1" only when their flags are
     * true.
     */
    private suspend fun innerSearchFund(titleEnum: FundListType, order: PerformanceOrder, page: Int, limit: Int, desc: Boolean, fields: String, filterOption: LocalFundFilterOption): EventSearchFund = withContext(Dispatchers.IO) {
        // debug text, built but not logged
        " investThemeQueryString  =  ${filterOption.selectedInvestThemeQueryString}"
        /**
         * Covers both the network call and JSON parsing, so I/O errors, a null body and missing
         * keys all end in the generic catch below.
         */
        try {
        val response = searchService.searchFund(
                order = order.serverString,
                sort = if (desc) "desc" else "asc",
                fields = fields,
                page = page,
                limit = limit,
                isShowTag = 1,
                fundName = filterOption.keyword,
                onshore = filterOption.onShore?.serverValue,
                investmentArea = filterOption.selectedInvestmentAreaQueryString,
                categoryAbbr = filterOption.selectedFundCategoryQueryString,
                fundGroup = filterOption.selectedFundTypeQueryString,
                investmentProviderShortName = filterOption.selectedBrandQueryString,
                classCurrency = filterOption.selectedCurrencyQueryString,
                starRating = filterOption.selectedStarRateQueryString,
                riskLevel = filterOption.selectedRiskLevelQueryString,
                fundTags = filterOption.selectedFundTagQueryString,
                investTheme = filterOption.selectedInvestThemeQueryString,
                dividend = if (filterOption.isHasDividend) "1" else null,
                forSale = if (filterOption.isCanBuy) "1" else null
        )
        return@withContext if (response.isSuccessful) {
            // Expects the body shaped as {"items": {"data": [...]}}. If "items" is absent,
            // getAsJsonObject returns null and the next call throws, which ends in Failed.
            val returnJson = response.body()!!.asJsonObject.getAsJsonObject("items").getAsJsonArray("data")
            // An anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds FundDetail objects instead of generic maps.
            val type = object : TypeToken<List<FundDetail>>() {}.type
            val fundList = Gson().fromJson<List<FundDetail>>(returnJson, type)
            // An empty data array is also reported as Failed. For example, page 4 returning []
            // yields Failed with currentPage 4, just like a network error.
            if (fundList.size != 0) {
                EventSearchFund(Outcome.Success, titleEnum, fundList, page)
            } else {
                EventSearchFund(Outcome.Failed, titleEnum, null, page)
            }
        } else {
            EventSearchFund(Outcome.Failed, titleEnum, null, page)
        }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            EventSearchFund(Outcome.Failed, titleEnum, null, page)
        }
    }

    suspend fun searchFund(titleEnum: FundListType, order: PerformanceOrder, page: Int, desc: Boolean, fields: String, filterOption: LocalFundFilterOption): EventSearchFund {
        return innerSearchFund(titleEnum, order, page, limit20, desc, fields, filterOption)
    }

    /**
     * Sends exactly the same request as the page-size-20 searchFund overload.
     */
    suspend fun searchThemeFund(titleEnum: FundListType, order: PerformanceOrder, page: Int, desc: Boolean, fields: String, filterOption: LocalFundFilterOption): EventSearchFund {
        return innerSearchFund(titleEnum, order, page, limit20, desc, fields, filterOption)
    }

    /**
     * Variant for callers that need a page size other than 20.
     */
    suspend fun searchFund(titleEnum: FundListType, order: PerformanceOrder, page: Int, limit: Int, desc: Boolean, fields: String, filterOption: LocalFundFilterOption): EventSearchFund =
            innerSearchFund(titleEnum, order, page, limit, desc, fields, filterOption)
}

/*
 * Fetches fund data through a Retrofit FundService and returns results in two styles. Callback
 * methods enqueue a request and unwrap ApiResponse or FundApiResponse inside an ApiCallback. They
 * sometimes reshape or store the data, then post one of the nested Event classes, marked Success
 * or Failed, on the eventBus inherited from the base class. Callers of these methods subscribe to
 * that event type instead of getting a return value. Suspend methods switch to Dispatchers.IO,
 * parse the raw JsonElement with Gson, and return a list, a flag or an event object directly. Some
 * results are written to FundDetailCache or PreferenceStore before the event goes out.
 */
package com.fenmevia.android.network.manager.fund.manager

import app.data.cache.FundDetailCache
import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.common.constant.ChartPeriod
import com.fenmevia.android.model.data.fund.FullFundTag
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundFilterOption
import com.fenmevia.android.model.data.fund.FundNavData
import com.fenmevia.android.model.data.fund.FundOrderOption
import com.fenmevia.android.model.data.fund.FundOrderOptionItem
import com.fenmevia.android.model.data.fund.FundProfile
import com.fenmevia.android.model.data.fund.FundRanking
import com.fenmevia.android.model.data.fund.FundVendorAd
import com.fenmevia.android.model.data.fund.dividend.FundHistoryDividendItem
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem
import com.fenmevia.android.model.data.fund.holdings.FundIndustriesItem
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentAsset
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentRegion
import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.data.fund.performance.FundHistoryPerformance
import com.fenmevia.android.model.data.fund.performance.FundPerformance
import com.fenmevia.android.model.data.fund.performance.FundPerformanceResponse
import com.fenmevia.android.model.data.fund.tradingSignal.FundTradingSignalItem
import com.fenmevia.android.model.data.news.detail.NewsRelatedFund
import com.fenmevia.android.network.manager.fund.service.FundService
import com.fenmevia.android.network.manager.fund.util.FundApiResponse
import com.fenmevia.android.network.util.ApiResponse
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.fund.model.FundSearchCondition.FundListType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Calendar

/**
 * Extends BaseFundRequestManager, which supplies retrofit and eventBus. Each public method sends
 * one request and keeps no state between calls apart from fundService.
 */
class FundManager : BaseFundRequestManager() {

    @JvmField
    var fundService: FundService = retrofit.create(FundService::class.java)

    /**
     * Search result event that carries the page number. getFundRankingDetail below builds
     * SearchManager.EventSearchFund, not this nested class, even though the two share the same
     * fields.
     */
    class EventSearchFund(
        mode: EventBusHolder.Outcome?,
        var titleEnum: FundListType,
        var fundList: ArrayList<FundDetail>?,
        var currentPage: Int
    ) :
        EventResult(mode)

    /**
     * Carries the fenmeviaIds string of the request so a listener can match the result to the ids it
     * asked for.
     */
    class EventGetAllFundDetail(
        mode: EventBusHolder.Outcome,
        var fenmeviaIds: String,
        var fundDetails: ArrayList<FundDetail>
    ) :
        EventResult(mode)

    class EventFundTag(mode: EventBusHolder.Outcome, var fundTags: ArrayList<FullFundTag>?) :
        EventResult(mode)

    /**
     * fundId is set on both Success and Failed, so a listener showing several funds can match the
     * result to the fund it belongs to.
     */
    class EventGetFundNav(mode: EventBusHolder.Outcome, var fundNavData: FundNavData?, var fundId: String): EventResult(mode)

    class EventGetFundProfile(mode: EventBusHolder.Outcome, var fundProfile: FundProfile?): EventResult(mode)

    class EventGetFundHybrid(mode: EventBusHolder.Outcome, var fundHybrid: FundHybrid?, var fundId: String): EventResult(mode)

    /**
     * curPage and reset echo the arguments of getFundDividend on every outcome. The listener can
     * tell which page arrived and whether reset was asked, even when the list is null.
     */
    class EventGetFundDividend(mode: EventBusHolder.Outcome, var fundDividends: ArrayList<FundHistoryDividendItem>?, var curPage: Int, var reset: Boolean): EventResult(mode)

    class EventGetFundPerformance(mode: EventBusHolder.Outcome, var fundPerformance: ArrayList<FundPerformance>?): EventResult(mode)

    /**
     * chartPeriod and fundId are echoed from the request, so a listener can ignore a result for a
     * period or fund it no longer shows.
     */
    class EventGetFundHistoryPerformance(mode: EventBusHolder.Outcome, var chartPeriod: ChartPeriod, var fundHistoryPerformance: FundHistoryPerformance?, var fundId: String): EventResult(mode)

    class EventFundRanking(mode: EventBusHolder.Outcome, var titleEnum: FundListType, var fundList: List<FundRanking>?, var currentPage: Int): EventResult(mode)

    class EventFundOrderOption(mode: EventBusHolder.Outcome, var fundOrderOptions: ArrayList<FundOrderOptionItem>?): EventResult(mode)

    class EventFundFilterOption(mode: EventBusHolder.Outcome, var fundFilterOptions: FundFilterOption?): EventResult(mode)

    /**
     * portfolioDateString is taken from the response's portfolioDateDisplayString and is null on
     * failure. The regions, industries and holdings events below use the same three-field shape.
     */
    class EventFundInvestmentByAssets(mode: EventBusHolder.Outcome, var fundInvestmentAssets: ArrayList<FundInvestmentAsset>?, var portfolioDateString: String?): EventResult(mode)

    class EventFundInvestmentByRegions(mode: EventBusHolder.Outcome, var fundInvestmentRegions: ArrayList<FundInvestmentRegion>?, var portfolioDateString: String?): EventResult(mode)

    class EventFundIndustries(mode: EventBusHolder.Outcome, var fundIndustriesItems: ArrayList<FundIndustriesItem>?, var portfolioDateString: String?): EventResult(mode)

    class EventFundHoldings(mode: EventBusHolder.Outcome, var fundHoldingsItems: ArrayList<FundHoldingsItem>?, var portfolioDateString: String?): EventResult(mode)

    class EventFundTradingSignal(mode: EventBusHolder.Outcome, var fundTradingSignalItem: FundTradingSignalItem?): EventResult(mode)

    class EventEvveZaUpdated(mode: EventBusHolder.Outcome): EventResult(mode)

    class EventEvveZaClicked(mode: EventBusHolder.Outcome): EventResult(mode)

    fun getFundDividend(
        fundId: String,
        page: Int,
        reset: Boolean
    ) {
        /**
         * The tag joins the method name and fundId, so for fundId "F1" it is "getFundDividend-F1".
         * It is passed to ApiCallback together with this manager.
         */
        var requestTag = "getFundDividend-$fundId"

        fundService.getFundDividend(fundId, page)
            .enqueue(object : ApiCallback<FundApiResponse<ArrayList<FundHistoryDividendItem>>>(this, requestTag) {
                override fun onError(errorCode: Int, t: Throwable) {
                    sendEvent(EventBusHolder.Outcome.Failed, null)
                }

                override fun onSuccess(fundHistoryDividendApiResponse: FundApiResponse<ArrayList<FundHistoryDividendItem>>?) {
                    // FundApiResponse nests the data one level deeper than ApiResponse, in
                    // items.result. A null at response, items or result gives a Failed event with
                    // null data. An empty list still counts as Success.
                    fundHistoryDividendApiResponse?.items?.result?.let { fundDividends ->
                        sendEvent(EventBusHolder.Outcome.Success, fundDividends)
                    } ?: kotlin.run {
                        sendEvent(EventBusHolder.Outcome.Failed, null)
                    }
                }

                // Declared on the anonymous callback so it can read the captured page and reset.
                // Both onError and onSuccess go through it, so every outcome echoes those two
                // values.
                fun sendEvent(eventMode: EventBusHolder.Outcome, fundHistoryDividendItems: ArrayList<FundHistoryDividendItem>?) {
                    eventBus.post(
                        EventGetFundDividend(
                            eventMode,
                            fundHistoryDividendItems,
                            page,
                            reset
                        )
                    )
                }
            })
    }

    fun getFundTags(fundId: String) {
        // The local data class and helper are visible only inside this method. They pair the
        // outcome with the tags before posting.
        data class Result(val eventMode: EventBusHolder.Outcome, val fundTags: ArrayList<FullFundTag>?)

        // Takes the manager explicitly and posts on its eventBus. Inside the anonymous callback a
        // bare this is the callback, so callers there pass this@FundManager.
        fun postEvent(context: FundManager, fundTagsResult: Result) {
            context.eventBus.post(EventFundTag(fundTagsResult.eventMode, fundTagsResult.fundTags))
        }

        var requestTag = "getFundTags-$fundId"

        fundService.getFundTags(fundId).enqueue(object : ApiCallback<ApiResponse<ArrayList<FullFundTag>>>(this,
            requestTag
        ) {
            override fun onError(errorCode: Int, t: Throwable) {
                postEvent(this@FundManager, Result(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(fundTagApiResponse: ApiResponse<ArrayList<FullFundTag>>?) {
                // A null response or null items posts Failed with null tags. A non-null but empty
                // list is posted as Success.
                fundTagApiResponse?.items?.let { fundTags ->
                    postEvent(this@FundManager, Result(EventBusHolder.Outcome.Success, fundTags))
                } ?: kotlin.run {
                    postEvent(this@FundManager, Result(EventBusHolder.Outcome.Failed, null))
                }
            }

        })
    }

    /**
     * Posts EventGetFundNav for fundId on every outcome. The service is always called with the
     * fixed second argument 1L.
     */
    fun getFundNav(fundId: String) {
        var requestTag = "getFundNav-$fundId"

        fundService.getFundNav(fundId, 1L).enqueue(object : ApiCallback<ApiResponse<FundNavData>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventGetFundNav(EventBusHolder.Outcome.Failed, null , fundId))
            }

            override fun onSuccess(fundNavDataApiResponse: ApiResponse<FundNavData>?) {
                // rectifyData runs before refactor, both on the parsed object. The posted value is
                // then read from the same response, after both calls have run.
                fundNavDataApiResponse?.items?.let { it ->
                    it.rectifyData()
                    it.refactor()
                    eventBus.post(EventGetFundNav(EventBusHolder.Outcome.Success, fundNavDataApiResponse.items , fundId))
                } ?: kotlin.run {
                    eventBus.post(EventGetFundNav(EventBusHolder.Outcome.Failed, null , fundId))
                }
            }

        })
    }

    fun getAllFundDetail(fenmeviaIds: String) {
        data class Result(val eventMode: EventBusHolder.Outcome, val fundDetails: ArrayList<FundDetail>)

        fun postEvent(context: FundManager, fenmeviaId: String, allFundDetailsResult: Result) {
            context.eventBus.post(EventGetAllFundDetail(allFundDetailsResult.eventMode, fenmeviaId,allFundDetailsResult.fundDetails))
        }

        val requestTag  = "getAllFundDetail-$fenmeviaIds"
        // Comma-separated field list sent with the ids. getAllFundDetailCoroutine sends its own
        // copy of the same string, so a field added to one must be added to the other to keep both
        // paths returning the same shape.
        val fields = "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca"

        fundService.getAllFundDetail(fenmeviaIds, fields).enqueue(object : ApiCallback<ApiResponse<ArrayList<FundDetail>>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                // Failure posts an empty list rather than null, because Result.fundDetails is
                // non-null. Listeners can iterate it without a null check.
                postEvent(this@FundManager, fenmeviaIds, Result(EventBusHolder.Outcome.Failed, ArrayList()))
            }

            override fun onSuccess(fundDetailApiResponse: ApiResponse<ArrayList<FundDetail>>?) {
                // When items is present, the list is put in FundDetailCache before the event is
                // posted, so a listener that reads the cache already sees these funds. An empty
                // list counts as Success and is cached as such.
                val allFundDetails = when (fundDetailApiResponse?.items != null) {
                    true -> {
                        val fundDetail = fundDetailApiResponse!!.items!!
                        FundDetailCache.getInstance().putFunds(fundDetail)
                        Result(EventBusHolder.Outcome.Success, fundDetail)
                    }
                    false -> Result(EventBusHolder.Outcome.Failed, ArrayList())
                }

                // The original fenmeviaIds string is echoed into the event on both paths, matching
                // the ids the caller asked for.
                postEvent(this@FundManager, fenmeviaIds, allFundDetails)
            }

        })
    }

    /**
     * Suspend counterpart of getAllFundDetail that posts no event. It returns true only when the
     * call returns a 2xx response whose items array has been parsed and cached. It returns false
     * when the call throws or the status is not 2xx.
     */
    suspend fun getAllFundDetailCoroutine(fenmeviaIds: String): Boolean {
        return withContext(Dispatchers.IO) {
            var isFinished = false

            val fields = "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca"

            // An exception thrown by the service call becomes a null response, so that case
            // returns false instead of propagating.
            val response: Response<JsonElement>? = try {
                fundService.getAllFundDetailCoroutine(fenmeviaIds, fields)
            } catch (e: Exception) {
                null
            }
            if (response != null) {
                if (response.isSuccessful) {
                    val jsonObject = response.body()!!
                    // Expects a top-level JSON object whose items member is an array. Gson maps it
                    // to List<FundDetail> through the anonymous TypeToken, which keeps the generic
                    // element type at runtime.
                    val items = jsonObject.asJsonObject
                        .getAsJsonArray("items")

                    val fundDetails: List<FundDetail> =
                        Gson().fromJson(items, object : TypeToken<List<FundDetail?>?>() {}.type)

                    for (item in fundDetails) {
                        StringBuilder().append("fund name = ").append(item.displayName)
                    }

                    // The cache is written before isFinished is set, so a true result means the
                    // funds are already in FundDetailCache when the caller resumes.
                    FundDetailCache.getInstance().putFunds(ArrayList(fundDetails))
                    isFinished = true
                }
            }
            isFinished
        }
    }

    /**
     * Posts EventGetFundHybrid with fundId on every outcome. A response with no items counts as
     * Failed.
     */
    fun getFundHybrid(fundId: String) {
        var requestTag = "getFundHybrid-$fundId"

        fundService.getFundHybrid(fundId).enqueue(object : ApiCallback<ApiResponse<FundHybrid>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventGetFundHybrid(EventBusHolder.Outcome.Failed, null , fundId))
            }

            override fun onSuccess(apiResponse: ApiResponse<FundHybrid>?) {
                apiResponse?.items?.let { fundHybrid ->
                    eventBus.post(EventGetFundHybrid(EventBusHolder.Outcome.Success, fundHybrid , fundId))
                } ?: kotlin.run {
                    eventBus.post(EventGetFundHybrid(EventBusHolder.Outcome.Failed, null , fundId))
                }
            }

        })
    }

    /**
     * Unlike the nav and hybrid events, EventGetFundProfile carries no fundId. A listener
     * therefore cannot tell from the event alone which fund's profile arrived.
     */
    fun getFundProfile(fundId: String) {
        var requestTag = "getFundProfile-$fundId"

        fundService.getFundProfile(fundId).enqueue(object : ApiCallback<ApiResponse<FundProfile>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventGetFundProfile(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(apiResponse: ApiResponse<FundProfile>?) {
                apiResponse?.items?.let { fundProfile ->
                    eventBus.post(EventGetFundProfile(EventBusHolder.Outcome.Success, fundProfile))
                } ?: kotlin.run {
                    eventBus.post(EventGetFundProfile(EventBusHolder.Outcome.Failed, null))
                }
            }

        })
    }

    fun getFundPerformance(fundId: String) {
        var requestTag = "getFundPerformance-$fundId"

        fundService.getFundPerformance(fundId).enqueue(object : ApiCallback<ApiResponse<FundPerformanceResponse>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventGetFundPerformance(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(apiResponse: ApiResponse<FundPerformanceResponse>?) {
                // rectify is called on the whole response object. Only its fundPerformances list
                // is placed in the event, not the response itself.
                apiResponse?.items?.let { fundPerformanceResponse ->
                    fundPerformanceResponse.rectify()
                    eventBus.post(EventGetFundPerformance(EventBusHolder.Outcome.Success, fundPerformanceResponse.fundPerformances))
                } ?: kotlin.run {
                    eventBus.post(EventGetFundPerformance(EventBusHolder.Outcome.Failed, null))
                }
            }

        })
    }

    /**
     * from and to are passed to the service as given, null included. chartPeriod is not sent; it
     * is used to reshape the returned data and is echoed in the event.
     */
    fun getFundHistoryPerformance(fundId: String, chartPeriod: ChartPeriod, from: Long?, to: Long?) {
        data class Result(val eventMode: EventBusHolder.Outcome, val fundHistoryPerformance: FundHistoryPerformance?)

        val requestTag = "getFundHistoryPerformance-$fundId"

        fundService.getFundHistoryPerformance(fundId, from, to).enqueue(object : ApiCallback<ApiResponse<FundHistoryPerformance>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                postEvent(Result(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(apiResponse: ApiResponse<FundHistoryPerformance>?) {
                // rectifyData runs before refactor(chartPeriod), both on the parsed object, so the
                // event carries data already shaped for the requested chart period.
                val fundHistoryPerformanceResult = when (apiResponse?.items != null) {
                    true -> {
                        val fundHistoryPerformance = apiResponse!!.items!!
                        fundHistoryPerformance.rectifyData()
                        fundHistoryPerformance.refactor(chartPeriod)

                        Result(EventBusHolder.Outcome.Success, fundHistoryPerformance)
                    }
                    false -> Result(EventBusHolder.Outcome.Failed, null)
                }
                postEvent(fundHistoryPerformanceResult)
            }

            // A member of the callback so it can read chartPeriod and fundId captured from the
            // outer call. It maps Result onto EventGetFundHistoryPerformance.
            fun postEvent(fundHistoryPerformanceResult: Result) {
                eventBus.post(EventGetFundHistoryPerformance(fundHistoryPerformanceResult.eventMode, chartPeriod, fundHistoryPerformanceResult.fundHistoryPerformance , fundId))
            }

        })
    }

    /**
     * Returns the event instead of posting it, so the caller decides where it goes. desc=true
     * sends "desc" and false sends "asc". For example, desc=true with page=2 asks for the second
     * page in descending order of the order field.
     */
    suspend fun getFundRanking(titleEnum: FundListType, order: String, page: Int, desc: Boolean, limit: Int): EventFundRanking {
        return withContext(Dispatchers.IO) {
            val ad = if (desc) "desc" else "asc"
            // A call that fails to connect ends as Failed, as a non-2xx response does.
            val response = try { fundService.getFundRanking(order, ad, page, limit) } catch (e: Exception) { null }

            if (response?.isSuccessful == true) {
                val jsonObject = response.body()!!

                // The ranking response nests its array one level deeper than the other responses
                // here, at items.data.
                val items = jsonObject.asJsonObject
                    .getAsJsonObject("items")
                    .getAsJsonArray("data")

                val fundRankings: List<FundRanking> =
                    Gson().fromJson(items, object : TypeToken<List<FundRanking?>?>() {}.type)

                // An empty page gives Failed with null data, so the caller sees the same outcome
                // for a page past the end as for an error.
                if (fundRankings.isNotEmpty())
                    EventFundRanking(EventBusHolder.Outcome.Success, titleEnum, fundRankings, page)
                else
                    EventFundRanking(EventBusHolder.Outcome.Failed, titleEnum, null, page)
            } else {
                EventFundRanking(EventBusHolder.Outcome.Failed, titleEnum, null, page)
            }
        }
    }

    /**
     * Sends the same request as getFundRanking, but turns each FundRanking into a FundDetail and
     * wraps the list in SearchManager.EventSearchFund. Here only a null parse result fails. An
     * empty data array gives Success with an empty list, unlike getFundRanking, which reports
     * Failed.
     */
    suspend fun getFundRankingDetail(titleEnum: FundListType, order: String, page: Int, desc: Boolean, limit: Int): SearchManager.EventSearchFund {
        return withContext(Dispatchers.IO) {

            val ad = if (desc) "desc" else "asc"
            val response = try { fundService.getFundRanking(order, ad, page, limit) } catch (e: Exception) { null }

            if (response?.isSuccessful == true) {
                val jsonObject = response.body()!!
                val items = jsonObject.asJsonObject
                    .getAsJsonObject("items")
                    .getAsJsonArray("data")

                val fundRankings: List<FundRanking>? =
                    Gson().fromJson(items, object : TypeToken<List<FundRanking?>?>() {}.type)

                if (fundRankings != null) {
                    val fundDetails : ArrayList<FundDetail> = ArrayList()
                    for (fundRanking in fundRankings) {
                        // Only the fields set in this block are copied. Every other FundDetail
                        // field keeps whatever FundDetail() starts it with.
                        val fundDetail = FundDetail().apply {
                            fenmeviaId = fundRanking.fenmeviaId
                            // The ranking's value, the fund's day's return, goes into changePercent.
                            changePercent = fundRanking.value
                            displayNameLocal = fundRanking.displayNameLocal
                            setForSale(fundRanking.forSale)
                            // onshore is compared as a number on the ranking, while FundDetail
                            // takes a Boolean. Any non-zero value, such as 1 or 2, becomes true,
                            // and 0 becomes false.
                            setOnshore(fundRanking.onshore != 0)
                            isin = fundRanking.isin
                            classCurrency = fundRanking.classCurrency
                            sitca = fundRanking.sitca
                        }
                        fundDetails.add(fundDetail)
                    }
                    SearchManager.EventSearchFund(
                        EventBusHolder.Outcome.Success,
                        titleEnum,
                        fundDetails,
                        page
                    )
                } else {
                    SearchManager.EventSearchFund(
                        EventBusHolder.Outcome.Failed,
                        titleEnum,
                        null,
                        page
                    )
                }
            } else {
                SearchManager.EventSearchFund(
                    EventBusHolder.Outcome.Failed,
                    titleEnum,
                    null,
                    page
                )
            }
        }
    }

    /**
     * Fetches sort options for the fund list. The request tag is the fixed method name, since
     * there is no per-fund argument.
     */
    fun getFundBigDataOrderOption() {

        fundService.getFundBigDataOrderOption().enqueue(object : ApiCallback<ApiResponse<FundOrderOption>>(this, "getFundBigDataOrderOption") {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventFundOrderOption(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(fundOrderOptionsApiResponse: ApiResponse<FundOrderOption>?) {
                val orderItems = fundOrderOptionsApiResponse?.items?.orders
                // A null response, null items, null orders or an empty list all post Failed. None
                // of these cases writes to PreferenceStore.
                if (orderItems.isNullOrEmpty()) {
                    eventBus.post(EventFundOrderOption(EventBusHolder.Outcome.Failed, null))
                } else {
                    // Saved before posting, so the stored JSON matches what listeners receive.
                    saveToFile(orderItems)
                    eventBus.post(EventFundOrderOption(EventBusHolder.Outcome.Success, orderItems))
                }
            }

        })
    }

    fun getFundFilterOption() {
        data class Result(val eventMode: EventBusHolder.Outcome, var fundFilterOptions: FundFilterOption?)

        fun postEvent(context: FundManager, fundFilterOptionResult: Result) {
            context.eventBus.post(EventFundFilterOption(fundFilterOptionResult.eventMode, fundFilterOptionResult.fundFilterOptions))
        }

        fundService.getFundFilterOption().enqueue(object : ApiCallback<ApiResponse<FundFilterOption>>(this, "getFundFilterOption") {
            override fun onError(errorCode: Int, t: Throwable) {
                postEvent(this@FundManager, Result(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(apiResponse: ApiResponse<FundFilterOption>?) {
                // Non-null items are saved as JSON first and then posted as Success.
                // PreferenceStore is written only on this path; failures leave it untouched.
                val fundFilterOptionResult = when (apiResponse?.items != null) {
                    true -> {
                        saveToFile(apiResponse!!.items!!)
                        Result(EventBusHolder.Outcome.Success, apiResponse.items)
                    }
                    false -> Result(EventBusHolder.Outcome.Failed, null)
                }

                postEvent(this@FundManager, fundFilterOptionResult)
            }

        })
    }

    /**
     * Posts asset allocation together with its portfolio date. onError gives Failed, but a
     * response without items gives Success with both fields null. Listeners need to treat a null
     * list under Success as no data.
     */
    fun getFundInvestmentByAssets(fundId: String) {
        val requestTag = "getFundInvestmentByAssets-$fundId"

        fundService.getFundInvestmentByAsset(fundId).enqueue(object : ApiCallback<FundApiResponse<ArrayList<FundInvestmentAsset>>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventFundInvestmentByAssets(EventBusHolder.Outcome.Failed, null, null))
            }

            override fun onSuccess(apiResponse: FundApiResponse<ArrayList<FundInvestmentAsset>>?) {
                // items holds both result and portfolioDateDisplayString. The Success event with
                // data is built only when result is non-null.
                apiResponse?.items?.let { fundInvestmentByAssetDetail ->
                    fundInvestmentByAssetDetail?.result?.let { fundInvestmentAssets ->
                        eventBus.post(EventFundInvestmentByAssets(EventBusHolder.Outcome.Success, fundInvestmentAssets, fundInvestmentByAssetDetail.portfolioDateDisplayString))
                    }
                } ?: kotlin.run {
                    eventBus.post(EventFundInvestmentByAssets(EventBusHolder.Outcome.Success, null, null))
                }
            }

        })
    }

    /**
     * Same flow as getFundInvestmentByAssets for regional allocation. onError posts Failed, while
     * a response with no items posts Success with null list and null date.
     */
    fun getFundInvestmentByRegions(fundId: String) {
        val requestTag = "getFundInvestmentByRegions-$fundId"

        fundService.getFundInvestmentByRegions(fundId).enqueue(object : ApiCallback<FundApiResponse<ArrayList<FundInvestmentRegion>>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventFundInvestmentByRegions(EventBusHolder.Outcome.Failed, null, null))
            }

            override fun onSuccess(apiResponse: FundApiResponse<ArrayList<FundInvestmentRegion>>?) {
                apiResponse?.items?.let { fundInvestmentByRegionDetail ->
                    fundInvestmentByRegionDetail?.result?.let {fundInvestmentRegions ->
                        eventBus.post(EventFundInvestmentByRegions(EventBusHolder.Outcome.Success, fundInvestmentRegions, fundInvestmentByRegionDetail.portfolioDateDisplayString))
                    }
                } ?: kotlin.run {
                    eventBus.post(EventFundInvestmentByRegions(EventBusHolder.Outcome.Success, null, null))
                }
            }

        })
    }

    /**
     * Same flow as getFundInvestmentByAssets for industry breakdown. The date string comes from
     * the same response level as the result list.
     */
    fun getFundIndustries(fundId: String) {
        val requestTag = "getFundIndustries-$fundId"

        fundService.getFundIndustries(fundId).enqueue(object : ApiCallback<FundApiResponse<ArrayList<FundIndustriesItem>>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventFundIndustries(EventBusHolder.Outcome.Failed, null, null))
            }

            override fun onSuccess(apiResponse: FundApiResponse<ArrayList<FundIndustriesItem>>?) {
                apiResponse?.items?.let { fundIndustriesItemsDetail ->
                    fundIndustriesItemsDetail?.result?.let {fundIndustries ->
                        eventBus.post(EventFundIndustries(EventBusHolder.Outcome.Success, fundIndustries, fundIndustriesItemsDetail.portfolioDateDisplayString))
                    }
                } ?: kotlin.run {
                    eventBus.post(EventFundIndustries(EventBusHolder.Outcome.Success, null, null))
                }
            }

        })
    }

    /**
     * Same flow as getFundInvestmentByAssets for holdings. A missing items posts Success with
     * nulls, not Failed.
     */
    fun getFundHoldings(fundId: String) {
        val requestTag = "getFundHoldings-$fundId"

        fundService.getFundHoldings(fundId).enqueue(object : ApiCallback<FundApiResponse<ArrayList<FundHoldingsItem>>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventFundHoldings(EventBusHolder.Outcome.Failed, null, null))
            }

            override fun onSuccess(apiResponse: FundApiResponse<ArrayList<FundHoldingsItem>>?) {
                apiResponse?.items?.let { fundHoldingsItemDetail ->
                    fundHoldingsItemDetail?.result?.let {fundHoldings ->
                        eventBus.post(EventFundHoldings(EventBusHolder.Outcome.Success, fundHoldings, fundHoldingsItemDetail.portfolioDateDisplayString))
                    }
                } ?: kotlin.run {
                    eventBus.post(EventFundHoldings(EventBusHolder.Outcome.Success, null, null))
                }
            }

        })
    }

    /**
     * Returns vendor ads for fundId directly, with no event. A thrown call or a non-2xx response
     * yields an empty list. On success, items is read as a top-level array and mapped by Gson.
     */
    suspend fun getFundVendorAdList(fundId : String): List<FundVendorAd> {
        return withContext(Dispatchers.IO) {
            // A call that fails to connect, like a non-2xx response, returns an empty list.
            val response = try { fundService.getFundVendorAd(fundId) } catch (e: Exception) { null }

            if (response?.isSuccessful == true) {
                val jsonObject =
                    response.body()!!
                val items = jsonObject.asJsonObject
                    .getAsJsonArray("items")

                Gson().fromJson(items, object : TypeToken<List<FundVendorAd?>?>() {}.type)

            } else {
                ArrayList()
            }
        }
    }

    /**
     * Looks up funds related to linkedSymbol. It parses the response like getFundVendorAdList: a
     * top-level items array on success, an empty list otherwise.
     */
    suspend fun getNewsRelatedFund(linkedSymbol : String): List<NewsRelatedFund> {
        return withContext(Dispatchers.IO) {
            // A call that fails to connect, like a non-2xx response, returns an empty list.
            val response = try { fundService.getNewsRelatedFund(linkedSymbol) } catch (e: Exception) { null }

            if (response?.isSuccessful == true) {
                val jsonObject =
                    response.body()!!
                val items = jsonObject.asJsonObject
                    .getAsJsonArray("items")

                Gson().fromJson(items, object : TypeToken<List<NewsRelatedFund?>?>() {}.type)

            } else {
                ArrayList()
            }
        }
    }

    fun getTradingSignal(fundId : String) {
        val requestTag = "getTradingSignal-$fundId";

        // Requested range: the last 54 weeks up to now, in Unix seconds
        val endCal = Calendar.getInstance()
        // 54 weeks back is 378 days, so the range spans roughly 378 × 86,400 = 32,659,200 seconds.
        // Both ends are divided by 1000 to turn milliseconds into seconds, then narrowed to Int
        // for the service call.
        val startCal = Calendar.getInstance().apply {
            add(Calendar.WEEK_OF_YEAR, -54)
        }

        fundService.getTradingSignal(fundId, (startCal.timeInMillis / 1000).toInt(), (endCal.timeInMillis / 1000).toInt()).enqueue(object : ApiCallback<ApiResponse<FundTradingSignalItem>>(this, requestTag) {
            override fun onError(errorCode: Int, t: Throwable) {
                eventBus.post(EventFundTradingSignal(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(apiResponse : ApiResponse<FundTradingSignalItem>?) {
                // A response without items posts Success with a null item. Only onError produces
                // Failed.
                apiResponse?.items?.let { fundTradingSignalItem ->
                    eventBus.post(EventFundTradingSignal(EventBusHolder.Outcome.Success, fundTradingSignalItem))
                } ?: kotlin.run {
                    eventBus.post(EventFundTradingSignal(EventBusHolder.Outcome.Success, null))
                }
            }
        })
    }

    /**
     * Serialises the whole filter option with Gson and stores it under
     * "CONFIG_FUND_FILTER_OPTION", with "configFile" as the other argument. getFundFilterOption
     * calls this before posting.
     */
    private fun saveToFile(option: FundFilterOption) {
        val jsonData: String = Gson().toJson(option)
        PreferenceStore.getInstance().putString("CONFIG_FUND_FILTER_OPTION", "configFile", jsonData)
    }

    /**
     * Overload chosen by argument type. The order list is stored under
     * "CONFIG_FUND_BIG_DATA_ORDER_OPTION" with the same "configFile" argument, so the two saves
     * use different keys.
     */
    private fun saveToFile(option: ArrayList<FundOrderOptionItem>) {
        val jsonData: String = Gson().toJson(option)
        PreferenceStore.getInstance().putString("CONFIG_FUND_BIG_DATA_ORDER_OPTION", "configFile", jsonData)
    }
}

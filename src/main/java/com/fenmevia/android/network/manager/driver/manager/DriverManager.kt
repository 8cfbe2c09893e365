/*
 * Issues driver-related API calls through a Retrofit service and reports each result by posting an
 * event object on eventBus instead of returning it. Every asynchronous method enqueues one call
 * with an ApiCallback built from this manager and a tag string. It folds the response into a pair
 * of outcome and payload, then posts one of the event classes nested at the bottom of the class. A
 * null response or null items usually becomes Failed with an empty list or null, but the asset
 * ratio, nickname and avatar requests report Success even then. getHotDriversSync is the only
 * member that returns data directly: it is a suspend function and turns any exception into a
 * default response.
 */
package com.fenmevia.android.network.manager.driver.manager

import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.model.data.binding.BindingInfo
import com.fenmevia.android.model.data.binding.DriverAvatarPreSignedUrl
import com.fenmevia.android.model.data.binding.NicknameValid
import com.fenmevia.android.model.data.driver.Driver
import com.fenmevia.android.model.data.fund.FundData
import com.fenmevia.android.model.data.myasset.AssetData
import com.fenmevia.android.model.data.myasset.AssetRatioData
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.model.data.myasset.transaction.FullTransactionData
import com.fenmevia.android.network.manager.driver.service.DriverService
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.util.EventResult

/**
 * Each public fetch method returns Unit at once, and its result reaches callers later as exactly
 * one posted event per call, on both the success path and the error path. A subscriber that is not
 * yet listening when the callback runs misses that result.
 */
class DriverManager : BaseDriverRequestManager() {
    /**
     * Created once per DriverManager from getRetrofit(), and shared by every request below,
     * including the suspend one.
     */
    private val driverService = getRetrofit().create(DriverService::class.java)

    /**
     * order and sort default to "1y" and "desc" and are sent to the service along with page. from
     * is never sent and is only echoed into EventGetHotDrivers, so the subscriber can tell which
     * caller asked. The tag leaves out page and from, so two pages with the same order and sort
     * share one tag.
     */
    fun getHotDrivers(order: String = "1y", sort: String = "desc", page: Int, from: String) {
        val tag = "getHotDrivers-order=$order-sort=${sort}"
        driverService.getHotDriver(order, sort, page)
            .enqueue(object : ApiCallback<DriverApiResponse<ArrayList<Driver>>>(this@DriverManager, tag) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<Driver>>?) {
                    // A null response or null items gives Failed with a new empty list. Non-null
                    // items give Success with the server's list, even when it is empty: items = []
                    // posts Success with zero drivers, while items = null posts Failed with zero
                    // drivers.
                    val driverResult = response?.let { driverResponse ->
                        driverResponse.items?.let {
                            Pair(EventBusHolder.Outcome.Success, it)
                        } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf<Driver>())
                    } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf<Driver>())

                    postHotDriversEvent(
                        mode = driverResult.first,
                        page = page,
                        from = from,
                        result = driverResult.second
                    )
                }

                // The HTTP code and throwable are dropped, so a subscriber sees the same Failed
                // event with an empty list that a null body produces, plus the original page and
                // from.
                override fun onError(code: Int, t: Throwable) {
                    postHotDriversEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        page = page,
                        from = from,
                        result = arrayListOf<Driver>()
                    )
                }
            })
    }

    /**
     * The parameters are nullable so a caller can pass null straight through to the service. Any
     * exception thrown by the call is caught here and replaced with a newly constructed
     * DriverApiResponse. The caller therefore never sees an exception and has to inspect the
     * returned response to notice a failure.
     */
    suspend fun getHotDriversSync(order: String? = "1y", sort: String? = "desc", page: Int): DriverApiResponse<ArrayList<Driver>> {

        return try {
            driverService.getHotDriverSync(order, sort, page)
        } catch (e: Exception) {
             DriverApiResponse<ArrayList<Driver>>()
        }
    }

    /**
     * The tag is the fixed string "getPortfolioProfile" for every driverId, unlike the other
     * requests, which add the id to their tags.
     */
    fun getDriverPerformance(driverId: String?) {
        driverService.getDriverPerformance(driverId)
            .enqueue(object : ApiCallback<DriverApiResponse<Performance>>(
                this@DriverManager,
                "getPortfolioProfile"
            ) {
                override fun onSuccess(response: DriverApiResponse<Performance>?) {
                    // Success is posted only when items is present. A null body or null items
                    // posts Failed with a null performance, the same payload onError sends.
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(EventBusHolder.Outcome.Success, items)
                        } ?: Pair(EventBusHolder.Outcome.Failed, null)
                    } ?: Pair(EventBusHolder.Outcome.Failed, null)

                    postEvent(
                        mode = driverResult.first,
                        performance = driverResult.second
                    )
                }

                override fun onError(code: Int, t: Throwable?) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        performance = null
                    )
                }

                // Each anonymous callback in this class declares its own private postEvent. They
                // do not clash, and each posts only its own event type with arguments captured
                // from the enclosing call.
                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    performance: Performance?
                ) {
                    eventBus
                        .post(
                            EventGetDriverPerformance(
                                mode = mode,
                                performance = performance
                            )
                        )
                }
            })
    }

    /**
     * The tag includes driverId, so requests for different drivers get different tags.
     */
    fun getPortfolioAssets(driverId: String?) {
        val tag = "getPortfolioAssets-${driverId}"
        driverService.getAssets(driverId)
            .enqueue(object : ApiCallback<DriverApiResponse<ArrayList<AssetData>>>(
                this@DriverManager,
                tag
            ) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<AssetData>>?) {
                    // On success the list is sorted in place by sortAssets before posting. Failed
                    // paths post an unsorted empty list.
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(EventBusHolder.Outcome.Success, sortAssets(items))
                        } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())
                    } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())

                    postEvent(
                        mode = driverResult.first,
                        assets = driverResult.second
                    )
                }

                override fun onError(code: Int, t: Throwable) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        assets = arrayListOf()
                    )
                }

                // Reorders the given list in place and returns that same instance rather than a
                // copy. Negating the ascending compareTo gives descending percentValue: 10, 40, 25
                // becomes 40, 25, 10. Kotlin's sortWith on a list is stable, so equal percentages
                // keep the server's order.
                fun sortAssets(assetList: ArrayList<AssetData>): ArrayList<AssetData> {
                    // Largest percentage first
                    assetList.sortWith(Comparator { o1, o2 ->
                        -o1.percentValue.compareTo(o2.percentValue)
                    })
                    return assetList
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    assets: ArrayList<AssetData>
                ) {
                    eventBus
                        .post(
                            EventGetPerformanceAsset(
                                mode = mode,
                                assets = assets
                            )
                        )
                }
            })
    }

    /**
     * The page size is fixed at 10 and driverId and page go to the service. isLoadMore appears
     * only in the tag. reset is captured by the callback and comes back as isReset, so the
     * subscriber can tell whether to replace or extend its list.
     */
    fun getPortfolioTradingHistory(
        driverId: String?,
        page: Int,
        reset: Boolean,
        isLoadMore: Boolean
    ) {
        val tag = "getPortfolioTradingHistory-${isLoadMore}"
        driverService.getPortfolioTradingHistory(driverId, page, 10)
            .enqueue(object :
                ApiCallback<DriverApiResponse<ArrayList<FullTransactionData>>>(this@DriverManager, tag) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<FullTransactionData>>?) {
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(EventBusHolder.Outcome.Success, items)
                        } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())
                    } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())

                    postEvent(
                        mode = driverResult.first,
                        tradingHistory = driverResult.second
                    )
                }

                override fun onError(code: Int, t: Throwable) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        tradingHistory = arrayListOf()
                    )
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    tradingHistory: ArrayList<FullTransactionData>
                ) {
                    // reset is the value passed when the request started, not anything read from
                    // the response. A reply that arrives late still carries the flag of its own
                    // request.
                    eventBus
                        .post(
                            EventGetPerformanceTradingHistory(
                                mode = mode,
                                tradingHistory = tradingHistory,
                                isReset = reset
                            )
                        )
                }
            })
    }

    /**
     * Same mapping as getPortfolioTradingHistory, but it posts
     * EventGetPerformanceTradingHistoryOnlyDividend. Subscribers to the full history event
     * therefore never receive these pages, and the reverse is also true. The extra literal
     * argument and the page size of 10 are passed to the service unchanged.
     */
    fun getTradingHistoryOnlyDividend(
        driverId: String?,
        page: Int,
        reset: Boolean
    ) {
        val tag = "getTradingHistoryOnlyDividend-${driverId}"
        driverService.getTradingHistoryOnlyDividend(driverId,1, page, 10)
            .enqueue(object :
                ApiCallback<DriverApiResponse<ArrayList<FullTransactionData>>>(this@DriverManager, tag) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<FullTransactionData>>?) {
                    // A null body or null items gives Failed with an empty list, and present items
                    // give Success with the list as received, unsorted.
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(EventBusHolder.Outcome.Success, items)
                        } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())
                    } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())

                    postEvent(
                        mode = driverResult.first,
                        tradingHistory = driverResult.second
                    )
                }

                override fun onError(code: Int, t: Throwable) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        tradingHistory = arrayListOf()
                    )
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    tradingHistory: ArrayList<FullTransactionData>
                ) {
                    eventBus
                        .post(
                            EventGetPerformanceTradingHistoryOnlyDividend(
                                mode = mode,
                                tradingHistory = tradingHistory,
                                isReset = reset
                            )
                        )
                }
            })
    }

    /**
     * range is sent to the service and echoed in the event, so a subscriber can match a reply to
     * the range it requested when several ranges are loaded. isSelf only affects the tag.
     */
    fun getAssetsRatio(
        driverId: String,
        range: String,
        isSelf: Boolean
    ) {
        print("getAssetsRatio , YOYO 333")
        val tag = "getAssetsRatio-$driverId-$isSelf"
        driverService.getAssetsRatio(driverId, range)
            .enqueue(object : ApiCallback<DriverApiResponse<ArrayList<AssetRatioData>>>(
                this@DriverManager,
                tag
            ) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<AssetRatioData>>?) {
                    // A missing list is still reported as success, with no entries
                    val driverResult = response?.let {
                        it.items?.let {
                            Pair(EventBusHolder.Outcome.Success, it)
                        } ?: Pair(EventBusHolder.Outcome.Success, arrayListOf<AssetRatioData>())
                    } ?: Pair(EventBusHolder.Outcome.Success, arrayListOf())

                    postEvent(
                        mode = driverResult.first,
                        range = range,
                        assetsRatio = driverResult.second
                    )
                }

                // This is the only path that posts Failed for this request. It still carries
                // range, so the subscriber knows which range failed.
                override fun onError(code: Int, t: Throwable?) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        range = range,
                        assetsRatio = arrayListOf()
                    )
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    range: String,
                    assetsRatio: ArrayList<AssetRatioData>
                ) {
                    eventBus
                        .post(
                            EventGetAssetsRatio(
                                mode = mode,
                                range = range,
                                assetsRatio = assetsRatio
                            )
                        )
                }
            })
    }

    /**
     * The fund list is sorted in place by descending percent on success. A null body or null items
     * posts Failed with an empty list.
     */
    fun getPortfolioFund(driverId: String?) {
        val tag = "getPortfolioFund-$driverId"
        driverService.getPortfolioFunds(driverId)
            .enqueue(object : ApiCallback<DriverApiResponse<ArrayList<FundData>>>(
                this@DriverManager,
                tag
            ) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<FundData>>?) {
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(
                                EventBusHolder.Outcome.Success,
                                sortFundData(items)
                            )
                        } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())
                    } ?: Pair(EventBusHolder.Outcome.Failed, arrayListOf())

                    postEvent(
                        mode = driverResult.first,
                        fund = driverResult.second
                    )
                }

                override fun onError(code: Int, t: Throwable) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        fund = arrayListOf()
                    )
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    fund: ArrayList<FundData>
                ) {
                    eventBus
                        .post(
                            EventGetPortfolioFund(
                                mode = mode,
                                fund = fund
                            )
                        )
                }

                // Sorts the same list instance in place and returns it. The negated comparison
                // puts the largest percent first: 5, 60, 35 becomes 60, 35, 5. Ties keep their
                // order from the server because the sort is stable.
                fun sortFundData(fundDataList: ArrayList<FundData>): ArrayList<FundData> {
                    // Largest percentage first
                    fundDataList.sortWith(Comparator { o1, o2 ->
                        -o1.percent.compareTo(o2.percent)
                    })
                    return fundDataList
                }
            })
    }

    /**
     * On failure the payload is null rather than an empty list. A subscriber can read a null
     * bindInfo as failed and an empty list as a successful reply with no bindings.
     */
    fun getBindInfo(driverId: String) {
        val tag = "getBindInfo-$driverId"
        driverService.getBindInfo(driverId)
            .enqueue(object : ApiCallback<DriverApiResponse<ArrayList<BindingInfo>>>(
                this@DriverManager,
                tag
            ) {
                override fun onSuccess(response: DriverApiResponse<ArrayList<BindingInfo>>?) {
                    val driverResult = response?.let {
                        it.items?.let {
                            Pair(EventBusHolder.Outcome.Success, it)
                        } ?: Pair(EventBusHolder.Outcome.Failed, null)
                    } ?: Pair(EventBusHolder.Outcome.Failed, null)

                    postEvent(
                        mode = driverResult.first,
                        bindInfo = driverResult.second
                    )
                }

                override fun onError(code: Int, t: Throwable?) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        bindInfo = null
                    )
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    bindInfo: ArrayList<BindingInfo>?
                ) {
                    eventBus
                        .post(
                            EventGetBindInfo(
                                mode = mode,
                                bindInfo = bindInfo
                            )
                        )
                }
            })
    }

    fun checkNicknameValid(driverId: String?, nickname: String) {
        // Every nickname check shares this fixed tag, whichever driver or name is checked.
        val tag = "checkNicknameValid"
        driverService.checkNicknameValid(driverId, nickname)
            .enqueue(object : ApiCallback<DriverApiResponse<NicknameValid>>(
                this@DriverManager,
                tag
            ) {
                override fun onSuccess(response: DriverApiResponse<NicknameValid>?) {
                    // A missing result is still reported as success, with the name unavailable
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(EventBusHolder.Outcome.Success, items)
                        } ?: Pair(EventBusHolder.Outcome.Success, null)
                    } ?: Pair(EventBusHolder.Outcome.Success, null)
                    // With no result, isAvailable falls back to false. A Success event can
                    // therefore still say the name is unavailable. The value -1 marks that no HTTP
                    // error code applies on this path.
                    val result = driverResult.second
                    postEvent(
                        mode = driverResult.first,
                        isAvailable = result?.isAvailable ?: false,
                        errorStatusCode = -1
                    )
                }

                // The HTTP code is passed through as errorStatusCode, so a subscriber can tell a
                // server rejection apart from the -1 on the success path.
                override fun onError(code: Int, t: Throwable?) {
                    postEvent(mode = EventBusHolder.Outcome.Failed,
                        isAvailable = false,
                        errorStatusCode = code)
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    isAvailable: Boolean,
                    errorStatusCode: Int
                ) {
                    // nickname is captured from the original call and sent back in the event. A
                    // subscriber can compare it with the name currently entered and ignore replies
                    // for a name that has since changed.
                    eventBus
                        .post(
                            EventNicknameValid(
                                mode = mode,
                                isAvailable = isAvailable,
                                nickName = nickname,
                                errorStatusCode = errorStatusCode
                            )
                        )
                }
            })
    }

    /**
     * enable picks one of two service endpoints. Both return the same response type, so one
     * callback handles either call.
     */
    fun updatePublishMyPerformance(driverId: String, enable: Boolean) {
        val tag = "updatePublishMyPerformance-$driverId-$enable"

        val call = if (enable) {
            driverService.enablePublishMyPerformance(driverId)
        } else {
            driverService.disablePublishMyPerformance(driverId)
        }

        call.enqueue(object : ApiCallback<DriverApiResponse<Any>>(
            this@DriverManager,
            tag
        ) {

            override fun onSuccess(response: DriverApiResponse<Any>?) {
                // Only whether items is present matters; its content is never read. On success the
                // requested state is posted. On a null body or null items the inverse is posted: a
                // failed enable = true posts enable = false, so the subscriber can fall back to
                // the state from before the request.
                val driverResult = response?.let {
                    it.items?.let {items->
                        Pair(EventBusHolder.Outcome.Success, enable)
                    } ?: Pair(EventBusHolder.Outcome.Failed, !enable)
                } ?: Pair(EventBusHolder.Outcome.Failed, !enable)

                postEvent(
                    mode = driverResult.first,
                    enable = driverResult.second
                )
            }

            // An error also posts the inverse of the requested state, which matches the null-body
            // failure above.
            override fun onError(code: Int, t: Throwable?) {
                postEvent(
                    mode = EventBusHolder.Outcome.Failed,
                    enable = !enable
                )
            }

            private fun postEvent(
                mode: EventBusHolder.Outcome,
                enable: Boolean
            ) {
                eventBus
                    .post(
                        EventPublishStatus(
                            mode = mode,
                            enable = enable
                        )
                    )
            }
        })
    }

    fun getDriverAvatarUrl(driverId: String?, fileName: String?, contentType: String?) {
        val tag = "getDriverAvatarUrl"
        driverService.getDriverAvatarUrl(driverId, fileName, contentType)
            .enqueue(object : ApiCallback<DriverApiResponse<DriverAvatarPreSignedUrl>>(
                this@DriverManager,
                tag
            ) {

                // The returned pre-signed data is posted as it is; this code does not start any
                // upload.
                override fun onSuccess(response: DriverApiResponse<DriverAvatarPreSignedUrl>?) {
                    // A missing url is still reported as success, with no data
                    val driverResult = response?.let {
                        it.items?.let { items ->
                            Pair(EventBusHolder.Outcome.Success, items)
                        } ?: Pair(EventBusHolder.Outcome.Success, null)
                    } ?: Pair(EventBusHolder.Outcome.Success, null)

                    postEvent(
                        mode = driverResult.first,
                        data = driverResult.second
                    )
                }

                // This is the only path that posts Failed for an avatar URL request. In a Success
                // event a null data still means no URL came back.
                override fun onError(code: Int, t: Throwable?) {
                    postEvent(
                        mode = EventBusHolder.Outcome.Failed,
                        data = null
                    )
                }

                private fun postEvent(
                    mode: EventBusHolder.Outcome,
                    data: DriverAvatarPreSignedUrl?
                ) {
                    eventBus
                        .post(
                            EventAvatarPreSignedUrl(
                                mode = mode,
                                data = data
                            )
                        )
                }
            })
    }

    /**
     * Shared by both callback paths of getHotDrivers, so the success and error events carry the
     * same fields.
     */
    private fun postHotDriversEvent(
        mode: EventBusHolder.Outcome,
        page: Int,
        from: String,
        result: ArrayList<Driver>
    ) {
        eventBus
            .post(
                EventGetHotDrivers(
                    mode = mode,
                    page = page,
                    from = from,
                    result = result
                )
            )
    }

    /**
     * The event classes below hold an outcome plus a payload. Several of them accept a nullable
     * outcome, but every constructor call in this class passes a non-null one.
     */
    class EventGetHotDrivers(
        mode: EventBusHolder.Outcome,
        var page: Int,
        var from: String,
        var result: ArrayList<Driver>
    ) : EventResult(mode)

    /**
     * Built only from getPortfolioAssets. On success assets is already sorted by descending
     * percentValue.
     */
    class EventGetPerformanceAsset(
        var mode: EventBusHolder.Outcome,
        var assets: ArrayList<AssetData>
    ) : EventResult(mode)

    class EventGetDriverPerformance(
        mode: EventBusHolder.Outcome?,
        var performance: Performance?
    ) : EventResult(mode)

    /**
     * isReset repeats the reset argument of the request, not the isLoadMore flag.
     */
    class EventGetPerformanceTradingHistory(
        var mode: EventBusHolder.Outcome,
        var tradingHistory: ArrayList<FullTransactionData>,
        var isReset: Boolean
    ) : EventResult(mode)

    class EventGetPerformanceTradingHistoryOnlyDividend(
        mode: EventBusHolder.Outcome?,
        var tradingHistory: ArrayList<FullTransactionData>,
        var isReset: Boolean
    ) : EventResult(mode)

    /**
     * assetsRatio may be empty in a Success event, because a missing list is reported as success.
     */
    class EventGetAssetsRatio(
        mode: EventBusHolder.Outcome?,
        var range: String,
        var assetsRatio: ArrayList<AssetRatioData>
    ) : EventResult(mode)

    class EventGetPortfolioFund(
        mode: EventBusHolder.Outcome?,
        var fund: ArrayList<FundData>
    ) : EventResult(mode)

    /**
     * A null bindInfo appears only in Failed events, and a Success event always carries a non-null
     * list.
     */
    class EventGetBindInfo(
        mode: EventBusHolder.Outcome,
        var bindInfo: ArrayList<BindingInfo>?
    ) : EventResult(mode)

    /**
     * errorStatusCode is -1 when a reply body arrived and holds the HTTP code from onError when
     * the request failed. nickName is the name that was checked.
     */
    class EventNicknameValid(
        mode: EventBusHolder.Outcome?, val isAvailable: Boolean,
        val nickName: String,
        errorStatusCode: Int
    ) : EventResult(mode) {
        // The constructor parameter is copied into the inherited property after EventResult's
        // constructor has run.
        init {
            // errorStatusCode is a property of EventResult
            this.errorStatusCode = errorStatusCode
        }
    }

    /**
     * data can be null in both Success and Failed events, so a subscriber must check mode and data
     * together.
     */
    class EventAvatarPreSignedUrl(
        mode: EventBusHolder.Outcome?,
        var data: DriverAvatarPreSignedUrl?
    ) : EventResult(mode)

    /**
     * enable is the state to show: the requested value on success and its inverse on any failure.
     */
    class EventPublishStatus(
        mode: EventBusHolder.Outcome,
        var enable: Boolean
    ) : EventResult(mode)

}

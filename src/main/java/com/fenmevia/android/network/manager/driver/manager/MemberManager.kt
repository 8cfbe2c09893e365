/*
 * Wraps the driver member endpoints for accounts, transaction history, holdings and account
 * binding. Each method enqueues one Retrofit call and reports only through the event bus, posting
 * a Success or Failed event from its ApiCallback; nothing is returned to the caller. Some results
 * use the event classes nested at the bottom of this class, others use classes nested in
 * DriverManager. Replies whose items are null are generally posted as Failed with an empty list,
 * so subscribers check the outcome rather than the list.
 */
package com.fenmevia.android.network.manager.driver.manager

import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.model.data.binding.BindDriverAccountRequestBody
import com.fenmevia.android.model.data.fund.FundData
import com.fenmevia.android.model.data.myasset.AssetData
import com.fenmevia.android.model.data.myasset.MyAsset
import com.fenmevia.android.model.data.myasset.transaction.FullTransactionData
import com.fenmevia.android.network.manager.driver.service.MemberService
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.util.EventResult
import app.trade.MyAssetFragment

class MemberManager: BaseDriverRequestManager() {
    private val memberService: MemberService = getRetrofit().create(MemberService::class.java);

    /**
     * A reply with null items posts Failed with an empty list, but onError posts Failed with null
     * accounts, so EventMyAsset subscribers must handle both shapes.
     */
    fun getDriverAccountList() {
        val eventBus = getEventBus()
        memberService.getVendorList().enqueue(object: ApiCallback<DriverApiResponse<ArrayList<MyAsset>>>(this, "getDriverAccountList") {
            override fun onSuccess(response: DriverApiResponse<ArrayList<MyAsset>>?) {
                val items = response?.items
                when {
                    items != null -> eventBus.post(EventMyAsset(EventBusHolder.Outcome.Success, items))
                    else -> eventBus.post(EventMyAsset(EventBusHolder.Outcome.Failed, ArrayList()))
                }
            }

            override fun onError(code: Int, error: Throwable) {
                eventBus.post(EventMyAsset(EventBusHolder.Outcome.Failed, null))
            }
        })
    }

    /**
     * Pages the dividend-only trading history ten rows per page, sending a fixed 1 ahead of the
     * page number. reset plays no part in the request and is only copied into the event, on
     * success and on failure alike.
     */
    fun getTradingHistoryOnlyDividend(vendorId: String, page: Int, reset: Boolean) {
        // The tag includes the vendor id, so calls for different vendors get distinct tags.
        val tag = "getTradingHistoryOnlyDividend-$vendorId"
        memberService.getTradingHistoryOnlyDividend(vendorId, 1, page, 10).enqueue(object: ApiCallback<DriverApiResponse<ArrayList<FullTransactionData>>>(this, tag) {
            override fun onSuccess(response: DriverApiResponse<ArrayList<FullTransactionData>>?) {
                if (response?.items != null) {
                    getEventBus().post(DriverManager.EventGetPerformanceTradingHistoryOnlyDividend(EventBusHolder.Outcome.Success, response.items!!, reset))
                } else
                    getEventBus().post(DriverManager.EventGetPerformanceTradingHistoryOnlyDividend(EventBusHolder.Outcome.Failed, ArrayList(), reset))
            }

            override fun onError(code: Int, error: Throwable) {
                getEventBus().post(DriverManager.EventGetPerformanceTradingHistoryOnlyDividend(EventBusHolder.Outcome.Failed, ArrayList(), reset))
            }
        })
    }

    /**
     * Unfiltered counterpart of getTradingHistoryOnlyDividend, with the same page size of 10 and
     * the same reset echo. It posts DriverManager.EventGetPerformanceTradingHistory instead.
     */
    fun getTradingHistory(vendorId: String, page: Int, reset: Boolean) {
        val tag = "getTradingHistory-$vendorId"
        memberService.getTradingHistory(vendorId, page, 10).enqueue(object: ApiCallback<DriverApiResponse<ArrayList<FullTransactionData>>>(this, tag) {
            override fun onSuccess(response: DriverApiResponse<ArrayList<FullTransactionData>>?) {
                if (response?.items != null) {
                    getEventBus().post(DriverManager.EventGetPerformanceTradingHistory(EventBusHolder.Outcome.Success, response.items!!, reset))
                } else
                    getEventBus().post(DriverManager.EventGetPerformanceTradingHistory(EventBusHolder.Outcome.Failed, ArrayList(), reset))
            }

            override fun onError(code: Int, error: Throwable) {
                getEventBus().post(DriverManager.EventGetPerformanceTradingHistory(EventBusHolder.Outcome.Failed, ArrayList(), reset))
            }
        })
    }

    /**
     * Loads the vendor's target funds and posts them ordered by percent, largest first.
     */
    fun getInvestmentTargetFunds(vendorId: String) {
        val tag = "getFunds-$vendorId"
        val eventBus = getEventBus()
        memberService.getFunds(vendorId).enqueue(object: ApiCallback<DriverApiResponse<ArrayList<FundData>>>(this, tag) {
            override fun onSuccess(response: DriverApiResponse<ArrayList<FundData>>?) {
                val items = response?.items
                when {
                    // Negating compareTo reverses the natural order, so percents 20, 50, 30 become
                    // 50, 30, 20. The sort is stable, so equal percents keep the server's order,
                    // and it rearranges the response list in place.
                    items != null -> {
                        // highest percentage first
                        items.sortWith(Comparator { o1, o2 -> -(o1.percent.compareTo(o2.percent)) })
                        eventBus.post(EventGetInvestmentTarget(EventBusHolder.Outcome.Success, items))
                    }
                    else -> eventBus.post(EventGetInvestmentTarget(EventBusHolder.Outcome.Failed, ArrayList()))
                }
            }

            override fun onError(code: Int, error: Throwable) {
                eventBus.post(EventGetInvestmentTarget(EventBusHolder.Outcome.Failed, ArrayList()))
            }
        })
    }

    /**
     * Posts the vendor's assets as DriverManager.EventGetPerformanceAsset, ordered by percentValue
     * with the largest first.
     */
    fun getAssets(vendorId: String) {
        val tag = "getAssets-$vendorId"
        memberService.getAssets(vendorId).enqueue(object: ApiCallback<DriverApiResponse<ArrayList<AssetData>>>(this, tag) {
            override fun onSuccess(response: DriverApiResponse<ArrayList<AssetData>>?) {
                val items = response?.items
                when {
                    // Uses the same negated comparison as the fund list, now on percentValue, and
                    // also sorts the received list in place; values 10, 60, 30 come out as 60, 30,
                    // 10.
                    items != null -> {
                        // highest percentage first
                        items.sortWith(Comparator { o1, o2 -> -(o1.percentValue.compareTo(o2.percentValue)) })
                        getEventBus().post(DriverManager.EventGetPerformanceAsset(EventBusHolder.Outcome.Success, items))
                    }
                    else -> getEventBus().post(DriverManager.EventGetPerformanceAsset(EventBusHolder.Outcome.Failed, ArrayList()))
                }
            }

            override fun onError(code: Int, error: Throwable) {
                getEventBus().post(DriverManager.EventGetPerformanceAsset(EventBusHolder.Outcome.Failed, ArrayList()))
            }
        })

    }

    /**
     * Success is posted for any successful reply without looking at its body. fromTag is echoed in
     * both outcomes so subscribers can tell which caller started the bind.
     */
    fun bindDriverAccount(body: BindDriverAccountRequestBody, fromTag: String) {
        memberService.bindDriverAccount(body).enqueue(object: ApiCallback<DriverApiResponse<Any>> (this, "bindDriverAccount") {
            override fun onError(code: Int, error: Throwable) {
                getEventBus().post(EventBindDriverAccount(EventBusHolder.Outcome.Failed, fromTag))
            }

            override fun onSuccess(response: DriverApiResponse<Any>?) {
                getEventBus().post(EventBindDriverAccount(EventBusHolder.Outcome.Success, fromTag))
            }
        })
    }

    /**
     * Takes the event bus from MainApplication's commonHelper instead of getEventBus(). Both
     * outcomes post the unbind result first and then MyAssetFragment.VisibilityEvent(false), so
     * that signal is sent whether or not the unbind worked.
     */
    fun postUnbind(driverId: String) {
        val tag = "postUnbind-$driverId"
        val eventBus = MainApplication.getInstance().commonHelper.eventBus
        memberService.postUnbind(driverId).enqueue(object: ApiCallback<DriverApiResponse<Any>>(this, tag) {
            override fun onError(code: Int, e: Throwable?) {
                eventBus.post(EventUnbindSuccess(EventBusHolder.Outcome.Failed))
                eventBus.post(MyAssetFragment.VisibilityEvent(false))
            }

            override fun onSuccess(response: DriverApiResponse<Any>?) {
                eventBus.post(EventUnbindSuccess(EventBusHolder.Outcome.Success))
                eventBus.post(MyAssetFragment.VisibilityEvent(false))
            }
        })
    }

    /**
     * vendorId may be null, in which case the string template yields the tag
     * "putBindUpdateNickname-null". nickname and extra are passed to the service as given, and the
     * response body is ignored on success.
     */
    fun putBindUpdateNickname(vendorId: String?, nickname: String, extra: String?) {
        val tag = "putBindUpdateNickname-$vendorId"
        memberService.putUpdateNickname(vendorId, nickname, extra).enqueue(object: ApiCallback<DriverApiResponse<Any>>(this, tag) {
            override fun onError(code: Int, e: Throwable?) {
                getEventBus().post(EventNicknameSuccess(EventBusHolder.Outcome.Failed))
            }

            override fun onSuccess(response: DriverApiResponse<Any>?) {
                getEventBus().post(EventNicknameSuccess(EventBusHolder.Outcome.Success))
            }

        })
    }

    /**
     * accounts is null only after onError; a successful reply without items gives an empty list.
     */
    class EventMyAsset(mode: EventBusHolder.Outcome, var accounts: ArrayList<MyAsset>?): EventResult(mode)
    /**
     * Some of these events keep mode as a property of their own, while others only pass it on to
     * EventResult.
     */
    class EventGetInvestmentTarget(var mode: EventBusHolder.Outcome, var fund: ArrayList<FundData>): EventResult(mode)
    /**
     * from carries the fromTag given to bindDriverAccount.
     */
    class EventBindDriverAccount(mode: EventBusHolder.Outcome, val from: String): EventResult(mode)
    class EventUnbindSuccess(var mode: EventBusHolder.Outcome): EventResult(mode)
    class EventNicknameSuccess(var mode: EventBusHolder.Outcome): EventResult(mode)
}

/*
 * Sends portfolio requests through PortfolioService, keeps the local PortfolioRepository store in
 * step with the server's replies, and reports each outcome on the event bus. Each public method
 * builds a request and enqueues it with an ApiCallback. In the callback it either writes the
 * returned per-group PortfolioList into the store through updatePortfolioPool, or renames or
 * creates a store entry directly, and then posts a matching Event class with Success or Failed.
 * Successful add, update and delete calls also post EventPortfolioUpdate(true) after their own
 * event, as a general change signal. Group ids arrive as strings; addPortfolio and both
 * updatePortfolio overloads parse them to Int first and post Failed without any network call when
 * parsing fails.
 */
package com.fenmevia.android.network.manager.memberservice.manager

import android.text.TextUtils
import app.data.cache.PortfolioRepository
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.model.data.member.AddMultiplePortfolioRequestBody
import com.fenmevia.android.model.data.member.AddPortfolioRequestBody
import com.fenmevia.android.model.data.member.PortfolioItem
import com.fenmevia.android.model.data.member.PortfolioList
import com.fenmevia.android.model.data.member.UpdatePortfolioByTypeRequestBody
import com.fenmevia.android.model.data.member.UpdatePortfolioNameRequestBody
import com.fenmevia.android.model.data.member.UpdatePortfolioRequestBody
import com.fenmevia.android.network.manager.memberservice.service.PortfolioService
import com.fenmevia.android.network.manager.memberservice.util.MsApiResponse
import com.fenmevia.android.network.util.EventResult
import app.callback.ApiCallback
import java.util.Locale

/**
 * Takes retrofit and eventBus from BaseMsRequestManager; no public method returns a value, so
 * callers learn results only from the nested Event classes posted on eventBus.
 */
@Suppress("RedundantVisibilityModifier")
public class PortfolioManager : BaseMsRequestManager() {

    /**
     * Result of addPortfolio for one group and one symbol; the second constructor is used from
     * onError and also stores the status code passed to onError in errorStatusCode, inherited from
     * EventResult.
     */
    public class EventAddPortfolio : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolId: String) : super(mode) {
            this.groupId = groupId
            this.symbolId = symbolId
        }

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolId: String, t: Throwable, errorStatusCode: Int) : this(mode, groupId, symbolId) {
            throwable = t
            this.errorStatusCode = errorStatusCode
        }

        var groupId: String
        var symbolId: String
        /**
         * Stays null unless the error constructor was used, and that happens only inside onError;
         * parse failures and null-data replies post Failed with no throwable.
         */
        var throwable: Throwable? = null
    }

    /**
     * Same shape as EventAddPortfolio but for one symbol added to several groups; groupIds is the
     * caller's list exactly as given, including any id that failed to parse.
     */
    public class EventAddMultiplePortfolio : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupIds: ArrayList<String>, symbolId: String) : super(mode) {
            this.groupIds = groupIds
            this.symbolId = symbolId
        }

        constructor(mode: EventBusHolder.Outcome, groupIds: ArrayList<String>, symbolId: String, t: Throwable, errorStatusCode: Int) : this(mode, groupIds, symbolId) {
            throwable = t
            this.errorStatusCode = errorStatusCode
        }

        var groupIds: ArrayList<String>
        var symbolId: String
        var throwable: Throwable? = null
    }


    /**
     * Result of the updatePortfolio overload that takes a SecurityType and plain symbol strings;
     * unlike the add events, its error constructor keeps the throwable but no status code.
     */
    public class EventUpdatePortfolioByType : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolsItem: ArrayList<String>) : super(mode) {
            this.groupId = groupId
            this.symbolsItem = symbolsItem
        }

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolsItem: ArrayList<String>, t: Throwable) : this(mode, groupId, symbolsItem) {
            throwable = t
        }

        var groupId: String
        var symbolsItem: ArrayList<String>
        var throwable: Throwable? = null
    }

    /**
     * Result of the updatePortfolio overload that takes PortfolioItem objects; symbolsItem echoes
     * the list that was sent, while the server's reply goes only to the store.
     */
    public class EventUpdatePortfolio : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolsItem: ArrayList<PortfolioItem>) : super(mode) {
            this.groupId = groupId
            this.symbolsItem = symbolsItem
        }

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolsItem: ArrayList<PortfolioItem>, t: Throwable) : this(mode, groupId, symbolsItem) {
            throwable = t
        }

        var groupId: String
        var symbolsItem: ArrayList<PortfolioItem>
        var throwable: Throwable? = null
    }



    /**
     * Result of deletePortfolio for a single group and symbol; its Failed form from onError
     * carries only the throwable.
     */
    public class EventDeletePortfolio : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolId: String) : super(mode) {
            this.groupId = groupId
            this.symbolId = symbolId
        }

        constructor(mode: EventBusHolder.Outcome, groupId: String, symbolId: String, t: Throwable) : this(mode, groupId, symbolId) {
            throwable = t
        }

        var groupId: String
        var symbolId: String
        var throwable: Throwable? = null
    }

    /**
     * Result of deleteMultiplePortfolio, echoing the caller's groupIds list and the symbol that
     * was removed from each group.
     */
    public class EventDeleteMultiplePortfolio : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupIds: ArrayList<String>, symbolId: String) : super(mode) {
            this.groupIds = groupIds
            this.symbolId = symbolId
        }

        constructor(mode: EventBusHolder.Outcome, groupIds: ArrayList<String>, symbolId: String, t: Throwable) : this(mode, groupIds, symbolId) {
            throwable = t
        }

        var groupIds: ArrayList<String>
        var symbolId: String
        var throwable: Throwable? = null
    }


    /**
     * from is copied unchanged from the rename call and handed back to listeners; note that the
     * error constructor takes the throwable before from, not after it.
     */
    public class EventPortfolioRename : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupId: String, newName: String, from: String) : super(mode) {
            this.groupId = groupId
            this.newName = newName
            this.from = from
        }

        constructor(mode: EventBusHolder.Outcome, groupId: String, newName: String, t: Throwable, from: String)
                : this(mode, groupId, newName, from) {
            throwable = t
        }

        var groupId: String
        var newName: String
        var from: String
        var throwable: Throwable? = null
    }

    /**
     * Mirrors EventPortfolioRename for createNewPortfolio, with the same argument order in its
     * error constructor.
     */
    public class EventPortfolioCreate : EventResult {

        constructor(mode: EventBusHolder.Outcome, groupId: String, newName: String, from: String) : super(mode) {
            this.groupId = groupId
            this.newName = newName
            this.from = from
        }

        constructor(mode: EventBusHolder.Outcome, groupId: String, newName: String, t: Throwable, from: String) : this(mode, groupId, newName, from) {
            throwable = t
        }

        var groupId: String
        var newName: String
        var from: String
        var throwable: Throwable? = null
    }


    /**
     * groupId here is never null: getPortfolio substitutes an empty string when its own nullable
     * groupId is null.
     */
    public class EventGetPortfolio : EventResult {

        constructor(mode: EventBusHolder.Outcome, from: String, groupId: String) : super(mode) {
            this.from = from
            this.groupId = groupId
        }

        constructor(mode: EventBusHolder.Outcome, from: String, groupId: String, t: Throwable) : this(mode, from, groupId) {
            throwable = t
        }

        var groupId: String
        var from: String
        var throwable: Throwable? = null
    }

    /**
     * Posted with needRefresh = true after each successful add, update or delete, following that
     * call's own result event; rename, create and get never post it.
     */
    public class EventPortfolioUpdate(var needRefresh: Boolean)

    /**
     * Built once per manager from the retrofit instance inherited from BaseMsRequestManager, and
     * used by every request method below.
     */
    private val portfolioService: PortfolioService = retrofit.create(PortfolioService::class.java)

    /**
     * portfolio pool：stored all portfolio
     */

    private fun updatePortfolioPool(groupId: String, portfolioList: PortfolioList?) {
        /**
         * A non-null list replaces the stored one for groupId. A null list, which is what a reply
         * lacking that group's key yields, empties the cached group instead: the stored list is
         * loaded, its data cleared, and saved back, so the group keeps its entry but holds no
         * items.
         */
        if (portfolioList != null) {
            PortfolioRepository.store.savePortfolio(groupId, portfolioList)
        } else {
            PortfolioRepository.apply {
                val todoList = store.loadPortfolio(groupId)
                todoList.data.clear()
                store.savePortfolio(groupId, todoList)
            }
        }
    }

    /**
     * groupId may be null and is passed to the service as is. The reply map can hold several
     * groups, and every key in it is written to the store, not only the one asked for: asking for
     * "5" and receiving keys "5" and "6" updates both entries but posts one event tagged "5".
     */
    fun getPortfolio(groupId: String?, productType: SecurityType, from: String) {
        val debugTag = "getPortfolio-$groupId"
        portfolioService.getPortfolio(productType.serverString, groupId)
                .enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {


                    override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                        // A null response or null data counts as failure and leaves the store
                        // untouched.
                        if (response != null && response.data != null) {
                            response.data.keys.forEach {
                                updatePortfolioPool(it, response.data[it])
                            }
                            eventBus.post(EventGetPortfolio(EventBusHolder.Outcome.Success, from, groupId ?: ""))
                        } else {
                            eventBus.post(EventGetPortfolio(EventBusHolder.Outcome.Failed, from, groupId
                                    ?: ""))
                        }
                    }

                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventGetPortfolio(EventBusHolder.Outcome.Failed, from, groupId
                                ?: "", t))
                    }

                })

    }

    @JvmOverloads
    fun addPortfolio(groupId: String, productType: SecurityType, symbolId: String,
            withToast: Boolean = false) {
        val debugTag = "addPortfolio-$groupId // symbolIds$symbolId"
        val groupIdInt: Int
        try {
            groupIdInt = Integer.parseInt(groupId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            eventBus.post(EventAddPortfolio(EventBusHolder.Outcome.Failed, groupId, symbolId))
            return
        }
        val symbolIds = arrayListOf(symbolId)
        val body = AddPortfolioRequestBody(productType.serverString, groupIdInt, symbolIds)
        portfolioService.addPortfolio(1, body)
                .enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {
                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventAddPortfolio(EventBusHolder.Outcome.Failed, groupId, symbolId, t, statusCode))
                        // The failure toast is shown only from onError; a reply with null data
                        // posts Failed without any toast.
                        if (withToast) {
                            AppUtils.showToastOnUiThread(
                                MainApplication.getString(R.string.portfolio_common_fail_message), 80, false)
                        }
                    }

                    override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                        if (response != null && response.data != null) {
                            // Only the entry for groupId is read from the reply; if that key is
                            // missing, updatePortfolioPool empties the cached group rather than
                            // leaving it unchanged.
                            updatePortfolioPool(groupId, response.data[groupId])
                            eventBus.post(EventAddPortfolio(EventBusHolder.Outcome.Success, groupId, symbolId))
                            if (withToast) {
                                AppUtils.showToastOnUiThread(MainApplication.getString(R.string.add_stock_portfolio_successfully), 80, false)
                            }
                            eventBus.post(EventPortfolioUpdate(true))
                        } else {
                            eventBus.post(EventAddPortfolio(EventBusHolder.Outcome.Failed, groupId,
                                    symbolId))

                        }
                    }
                })
    }

    /**
     * Adds one symbol to several groups with one request, with no toast option and no early
     * failure event. An id that fails to parse is left out of the body but stays in groupIds,
     * which still drives events and store updates: for ["3","x"] the body holds [3], while both
     * "3" and "x" are updated from the reply. If every id fails, the request is still sent with an
     * empty list.
     */
    fun addMultiplePortfolio(groupIds: ArrayList<String>, productType: SecurityType, symbolId: String) {
        val debugTag = "addMultiplePortfolio- groupIds:$groupIds // symbolId:$symbolId"
        val groupIdsInt = ArrayList<Number>()
        for (id in groupIds) {
            try {
                groupIdsInt.add(Integer.parseInt(id))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        val body = AddMultiplePortfolioRequestBody(productType.serverString, groupIdsInt, 0)
        portfolioService.addMultiplePortfolio(symbolId, body)
                .enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {

                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventAddMultiplePortfolio(EventBusHolder.Outcome.Failed, groupIds, symbolId, t, statusCode))
                    }

                    override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                        if (response != null && response.data != null) {
                            // Each requested group is refreshed from its own entry in the reply,
                            // and any group absent from the reply is emptied in the store.
                            groupIds.forEach { groupId ->
                                updatePortfolioPool(groupId, response.data[groupId])
                            }
                            eventBus.post(EventAddMultiplePortfolio(EventBusHolder.Outcome.Success, groupIds, symbolId))
                            eventBus.post(EventPortfolioUpdate(true))
                        } else {
                            eventBus.post(EventAddMultiplePortfolio(EventBusHolder.Outcome.Failed, groupIds, symbolId))
                        }

                    }
                })
    }


    /**
     * Sets the symbols of one group for a given SecurityType, sending plain symbol strings.
     * groupId is parsed as in addPortfolio, and a failed parse posts Failed with no throwable and
     * no request.
     */
    fun updatePortfolio(groupId: String, productType: SecurityType, symbolsItems: ArrayList<String>) {
        val groupIdInt: Int
        try {
            groupIdInt = Integer.parseInt(groupId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            eventBus.post(EventUpdatePortfolioByType(EventBusHolder.Outcome.Failed, groupId, symbolsItems))
            return
        }

        val debugTag = "updatePortfolio-$groupId"
        val body = UpdatePortfolioByTypeRequestBody(groupIdInt, symbolsItems)
        portfolioService.updatePortfolio(productType.serverString, 1, body)
                .enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {
                    override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                        // Same success rule as the other mutations: only the reply entry for
                        // groupId goes to the store, and EventPortfolioUpdate follows the result
                        // event.
                        if (response != null && response.data != null) {
                            updatePortfolioPool(groupId, response.data[groupId])
                            eventBus.post(EventUpdatePortfolioByType(EventBusHolder.Outcome.Success, groupId, symbolsItems))
                            eventBus.post(EventPortfolioUpdate(true))
                        } else {
                            eventBus.post(EventUpdatePortfolioByType(EventBusHolder.Outcome.Failed, groupId,
                                    symbolsItems))
                        }
                    }

                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventUpdatePortfolioByType(EventBusHolder.Outcome.Failed, groupId, symbolsItems,

                                t))
                    }
                })

    }

    /**
     * Variant without a SecurityType that sends full PortfolioItem objects through a separate
     * service call. Parsing, store update and event order match the overload above; only the event
     * type differs.
     */
    fun updatePortfolio(groupId: String, symbolsItems: ArrayList<PortfolioItem>) {
        val groupIdInt: Int
        try {
            groupIdInt = Integer.parseInt(groupId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            eventBus.post(EventUpdatePortfolio(EventBusHolder.Outcome.Failed, groupId, symbolsItems))
            return
        }

        val debugTag = "updatePortfolio-$groupId"
        val body = UpdatePortfolioRequestBody(groupIdInt, symbolsItems)
        portfolioService.updatePortfolio(body)
                .enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {
                    override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                        if (response != null && response.data != null) {
                            updatePortfolioPool(groupId, response.data[groupId])
                            eventBus.post(EventUpdatePortfolio(EventBusHolder.Outcome.Success, groupId, symbolsItems))
                            eventBus.post(EventPortfolioUpdate(true))
                        } else {
                            eventBus.post(EventUpdatePortfolio(EventBusHolder.Outcome.Failed, groupId,
                                    symbolsItems))
                        }
                    }

                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventUpdatePortfolio(EventBusHolder.Outcome.Failed, groupId, symbolsItems,
                                t))
                    }
                })
    }

    @JvmOverloads
    fun deletePortfolio(groupId: String, symbolId: String, withToast: Boolean = false,
            symbolName: String? = null) {
        val debugTag = "deletePortfolio-$groupId // symbolId$symbolId"
        portfolioService.deletePortfolio(1, groupId, symbolId)
                .enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {
                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventDeletePortfolio(EventBusHolder.Outcome.Failed, groupId, symbolId,
                                t))
                        if (withToast) {
                            AppUtils.showToastOnUiThread(
                                MainApplication.getString(R.string.portfolio_common_fail_message), 80, false)
                        }
                    }

                    override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                        if (response != null && response.data != null) {
                            updatePortfolioPool(groupId, response.data[groupId])
                            eventBus.post(EventDeletePortfolio(EventBusHolder.Outcome.Success, groupId, symbolId))
                            if (withToast) {
                                // The resource string is formatted with Locale.US and symbolName;
                                // a null name is formatted as an empty string, so the toast still
                                // appears but without the symbol.
                                val toastString = String.format(Locale.US, MainApplication.getString(
                                        R.string.remove_specific_symbol_in_portfolio_successfully),
                                        symbolName ?: "")
                                AppUtils.showToastOnUiThread(toastString, 80, false)
                            }
                            eventBus.post(EventPortfolioUpdate(true))
                        } else {
                            eventBus.post(EventDeletePortfolio(EventBusHolder.Outcome.Failed, groupId,
                                    symbolId))
                        }
                    }
                })
    }

    fun deleteMultiplePortfolio(groupIds: ArrayList<String>, symbolId: String, withToast: Boolean = false, symbolName: String? = null) {
        val debugTag = "deleteMultiplePortfolio- groupIds:$groupIds // symbolId:$symbolId"
        val service = portfolioService.deleteMultiplePortfolio(symbolId, TextUtils.join(",", groupIds))
        service.enqueue(object : ApiCallback<MsApiResponse<HashMap<String, PortfolioList>>>(this, debugTag) {
            override fun onError(statusCode: Int, t: Throwable) {
                eventBus.post(EventDeleteMultiplePortfolio(EventBusHolder.Outcome.Failed, groupIds, symbolId, t))
                if (withToast) {
                    AppUtils.showToastOnUiThread(
                            MainApplication.getString(R.string.portfolio_common_fail_message),
                            80,
                            false)
                }
            }

            override fun onSuccess(response: MsApiResponse<HashMap<String, PortfolioList>>?) {
                if (response != null && response.data != null) {
                    // As in addMultiplePortfolio, each listed group is refreshed from the reply,
                    // and groups missing from it are emptied.
                    groupIds.forEach { groupId ->
                        updatePortfolioPool(groupId, response.data[groupId])
                    }
                    eventBus.post(EventDeleteMultiplePortfolio(EventBusHolder.Outcome.Success, groupIds, symbolId))
                    if (withToast) {
                        val toastString = String.format(Locale.US, MainApplication.getString(R.string.remove_specific_symbol_in_portfolio_successfully), symbolName
                                ?: "")
                        AppUtils.showToastOnUiThread(toastString, 80, false)
                    }
                    eventBus.post(EventPortfolioUpdate(true))
                } else {
                    eventBus.post(EventDeleteMultiplePortfolio(EventBusHolder.Outcome.Failed, groupIds, symbolId))
                }
            }
        })
    }

    /**
     * Renames a group on the server, and in the store only after a reply with non-null data. The
     * reply is typed as Any and is never read beyond that null check, and no EventPortfolioUpdate
     * follows.
     */
    fun rename(groupId: String, newName: String, from: String) {
        val debugTag = "rename-$groupId // name-$newName"
        portfolioService.rename(groupId, UpdatePortfolioNameRequestBody(newName))
                .enqueue(object : ApiCallback<MsApiResponse<Any>>(this, debugTag) {

                    override fun onSuccess(response: MsApiResponse<Any>?) {
                        if (response != null && response.data != null) {
                            PortfolioRepository.store.renamePortfolio(groupId, newName)
                            eventBus.post(EventPortfolioRename(EventBusHolder.Outcome.Success, groupId,
                                    newName, from))
                        } else {
                            eventBus.post(EventPortfolioRename(EventBusHolder.Outcome.Failed, groupId,
                                    newName, from))
                        }
                    }

                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventPortfolioRename(EventBusHolder.Outcome.Failed, groupId,
                                newName, t, from))
                    }
                })
    }

    /**
     * Creates a group under the caller-chosen groupId. On a reply with non-null data, the store
     * first gets an empty PortfolioList for that id and then the new name; a failed or empty reply
     * leaves the store untouched.
     */
    fun createNewPortfolio(groupId: String, newName: String, from: String) {
        val debugTag = "createNewPortfolio-$groupId // name-$newName"
        portfolioService.create(groupId, UpdatePortfolioNameRequestBody(newName))
                .enqueue(object : ApiCallback<MsApiResponse<Any>>(this, debugTag) {

                    override fun onSuccess(response: MsApiResponse<Any>?) {
                        if (response != null && response.data != null) {
                            PortfolioRepository.apply {
                                store.savePortfolio(groupId, PortfolioList())
                                store.renamePortfolio(groupId, newName)
                            }

                            eventBus.post(EventPortfolioCreate(EventBusHolder.Outcome.Success, groupId,
                                    newName, from))
                        } else {
                            eventBus.post(EventPortfolioCreate(EventBusHolder.Outcome.Failed, groupId,
                                    newName, from))
                        }
                    }

                    override fun onError(statusCode: Int, t: Throwable) {
                        eventBus.post(EventPortfolioCreate(EventBusHolder.Outcome.Failed, groupId,
                                newName, t, from))
                    }
                })
    }
}

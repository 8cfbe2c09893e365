/*
 * Fetches lecture and system notification data from NotificationService in two styles. The suspend
 * functions run the call on the IO dispatcher and parse the raw JSON body with Gson. They return
 * the parsed object, or null or an empty list when the call fails. The callback functions enqueue
 * the call and post an EventResult subclass with Outcome.Success or Outcome.Failed. Each event
 * carries back the page and fromTag the caller passed in, so subscribers can match replies to
 * their requests. One service instance, built from the base class's Retrofit when the manager is
 * constructed, serves every request.
 */
package com.fenmevia.android.network.manager.fenmevia.manager

import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.ixvito.library.common.EventBusHolder.Outcome
import com.fenmevia.android.model.data.notification.LectureNotification
import com.fenmevia.android.model.data.notification.LectureNotificationList
import com.fenmevia.android.model.data.notification.ONoticeSnap
import com.fenmevia.android.model.data.notification.PushNotification
import com.fenmevia.android.model.data.notification.SystemNotification
import com.fenmevia.android.model.data.notification.SystemNotificationDetail
import com.fenmevia.android.network.manager.fenmevia.service.NotificationService
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiPageResponse
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationManager : BaseFenmeviaRequestManager() {
    /**
     * Created once per manager instance, and shared by every request method below.
     */
    private val notificationService: NotificationService = getRetrofit().create(NotificationService::class.java)

    class EventGetSystemNotificationDetail(mode: EventBusHolder.Outcome, var notification: SystemNotificationDetail?, var fromTag: String) : EventResult(mode)

    /**
     * 取得法說會簡介
     *
     * @param pId LectureId
     */
    suspend fun getLectureNotification(pId: String): LectureNotification? {
        return withContext(Dispatchers.IO) {
            val response = notificationService.getLectureNotification(pId, 1)
            if (response.isSuccessful) {
                // If a successful response has no body, !! throws, and that exception leaves this
                // suspend call instead of producing null.
                val data = response.body()!!.asJsonObject.getAsJsonObject("items")
                val itemType = object : TypeToken<LectureNotification>() {}.type
                val lectureCoverType = object : TypeToken<ONoticeSnap>() {}.type
                val item = Gson().fromJson<LectureNotification>(data, itemType)
                // The cover image is optional: a missing coverImage or o object yields null, the
                // next call on it throws, and the catch keeps the item with lectureSnapUrl as Gson
                // parsed it.
                try {
                    val s = data.getAsJsonObject("coverImage").getAsJsonObject("o")
                    val lectureSnapUrl = Gson().fromJson<ONoticeSnap>(s, lectureCoverType)
                    item.lectureSnapUrl = lectureSnapUrl.src
                } catch (e: Exception) {
                }
                item
            } else {
                null
            }
        }
    }

    /**
     * 取得法說會列表：已開放的法說會接著未開放的法說會（各自依開始時間由新到舊排序），
     * 輪播時只回傳已開放的法說會
     *
     * @param isCarouse 是否為輪播
     * @param endDateTime 結束時間
     */
    suspend fun getLectureNotificationList(isCarouse: Boolean, endDateTime: String): List<LectureNotificationList> {
        return withContext(Dispatchers.IO) {
            // Only endDatetime is passed by name; every other service parameter keeps its declared
            // default.
            val response = notificationService.getLectureNotificationList(endDatetime = endDateTime)
            if (response.isSuccessful) {
                try {
                    val lectureNotificationList: MutableList<LectureNotificationList>
                    val itemType = object : TypeToken<List<LectureNotificationList>>() {}.type
                    // Expects the body shaped as items.data with two arrays, available and
                    // unavailable.
                    val data = response.body()!!.asJsonObject.getAsJsonObject("items").getAsJsonObject("data")
                    val available = data.getAsJsonArray("available")
                    // If the available array is absent, Gson returns null and the size check
                    // throws, which the outer catch turns into an empty list.
                    var item = Gson().fromJson<MutableList<LectureNotificationList>>(available, itemType)
                    // Orders newest start first, e.g. startDatetimeMill values 100, 300, 200
                    // become 300, 200, 100; a list of zero or one needs no sort.
                    if (item.size > 1) {
                        item.sortByDescending { it.startDatetimeMill }
                    }
                    val unavailable = data.getAsJsonArray("unavailable")
                    var itemUnavailable = Gson().fromJson<MutableList<LectureNotificationList>>(unavailable, itemType)
                    if (itemUnavailable.size > 1) {
                        itemUnavailable.sortByDescending { it.startDatetimeMill }
                    }
                    //輪播只呈現已開放的法說會
                    if (isCarouse) {
                        itemUnavailable = ArrayList()
                    }
                    // Concatenation puts all available lectures before all unavailable ones, so
                    // each group's own ordering is preserved.
                    lectureNotificationList = (item + itemUnavailable).toMutableList()
                    lectureNotificationList
                } catch (e: Exception) {
                    ArrayList()
                }
            } else {
                ArrayList()
            }
        }
    }

    class EventGetPushNotification(mode: Outcome, var notifications: ArrayList<PushNotification>?, var currentPage: Int, var fromTag: String) : EventResult(mode)

    fun getPushNotifications(page: Int, fromTag: String) {
        /**
         * The page number is not sent to the service; it is only echoed back in the posted event.
         */
        notificationService.getPushNotifications()
            .enqueue(object : ApiCallback<FenmeviaApiPageResponse<ArrayList<PushNotification>>>(this, "getPushNotifications") {
                override fun onError(code: Int, t: Throwable) {
                    // Network or HTTP errors post Failed with a null list, so subscribers must
                    // null-check notifications before use.
                    eventBus.post(EventGetPushNotification(Outcome.Failed, null, page, fromTag))
                }

                override fun onSuccess(response: FenmeviaApiPageResponse<ArrayList<PushNotification>>?) {
                    // A null response, null items or null result all post Failed; a non-null
                    // result posts Success even when it is empty.
                    if (response != null && response.items != null) {
                        val items = response.items!!.result
                        if (items != null) {
                            eventBus.post(
                                EventGetPushNotification(
                                    Outcome.Success,
                                    items,
                                    page,
                                    fromTag
                                )
                            )
                        } else {
                            eventBus.post(EventGetPushNotification(Outcome.Failed, null, page, fromTag))
                        }
                    } else {
                        eventBus.post(EventGetPushNotification(Outcome.Failed, null, page, fromTag))
                    }
                }
            })
    }

    /**
     * 取得系統通知詳情(法說會通知詳情)
     *
     * @param pId 通知 id
     */
    suspend fun getSystemNotificationDetail(pId: Int): SystemNotificationDetail? {
        return withContext(Dispatchers.IO) {
            // The numeric id is sent to the service as a string.
            val response = notificationService.getSystemNotificationDetail(pId.toString())
            if (response.isSuccessful) {
                val data = response.body()!!.asJsonObject.getAsJsonObject("items")
                val itemType = object : TypeToken<SystemNotificationDetail>() {}.type
                val lectureCoverType = object : TypeToken<ONoticeSnap>() {}.type
                val item = Gson().fromJson<SystemNotificationDetail>(data, itemType)
                // Same optional cover handling as for lectures, but the source URL goes into
                // noticeSnapUrl.
                try {
                    val s = data.getAsJsonObject("coverImage").getAsJsonObject("o")
                    val lectureSnapUrl = Gson().fromJson<ONoticeSnap>(s, lectureCoverType)
                    item.noticeSnapUrl = lectureSnapUrl.src
                } catch (e: Exception) {
                }
                item
            } else {
                null
            }
        }
    }

    class EventGetSystemNotification(mode: Outcome, var notifications: List<SystemNotification>?, var currentPage: Int, var fromTag: String) : EventResult(mode)

    fun getSystemNotifications(page: Int, fromTag: String) {
        notificationService.getSystemNotifications()
            .enqueue(object : ApiCallback<FenmeviaApiPageResponse<ArrayList<SystemNotification>>>(this, "getSystemNotifications") {
                override fun onError(code: Int, t: Throwable) {
                    eventBus.post(EventGetSystemNotification(Outcome.Failed, null, page, fromTag))
                }

                override fun onSuccess(response: FenmeviaApiPageResponse<ArrayList<SystemNotification>>?) {
                    if (response != null && response.items != null) {
                        // Cutoff is the current time moved back three calendar months, so
                        // notifications published earlier are dropped.
                        val current = Calendar.getInstance()
                        current.add(Calendar.MONTH, -3)
                        // publishAt is treated as seconds and widened to Long before multiplying
                        // by 1000, which avoids Int overflow. For example, a cutoff of
                        // 1,700,000,000,000 ms keeps a publishAt of 1,700,000,000, because the two
                        // values are equal.
                        val items = response.items!!.result?.filter { it.publishAt.toLong() * 1000L >= current.timeInMillis }
                        if (items != null) {
                            eventBus.post(
                                EventGetSystemNotification(Outcome.Success, items.toMutableList(), page, fromTag)
                            )
                        } else {
                            eventBus.post(EventGetSystemNotification(Outcome.Failed, null, page, fromTag))
                        }
                    } else {
                        eventBus.post(EventGetSystemNotification(Outcome.Failed, null, page, fromTag))
                    }
                }
            })
    }

    fun getSystemNotificationDetailOld(pId: Int, fromTag: String) {

    }
}

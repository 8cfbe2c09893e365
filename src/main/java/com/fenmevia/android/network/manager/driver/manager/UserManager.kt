/*
 * Fetches the driver profile (the call takes no id) and posts it as EventDriverProfile on the
 * event bus, passing the caller's fromTag into the event in both outcomes.
 */
package com.fenmevia.android.network.manager.driver.manager

import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.model.data.DriverUserData
import com.fenmevia.android.network.manager.driver.service.UserService
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.util.EventResult

class UserManager: BaseDriverRequestManager() {
    private val userService: UserService = getRetrofit().create(UserService::class.java)

    class EventDriverProfile(mode: EventBusHolder.Outcome, val driverUserData: DriverUserData?, fromTag: String?): EventResult(mode)

    fun getDriverProfile(fromTag: String?) {
        userService.getDriverProfile().enqueue(object: ApiCallback<DriverApiResponse<DriverUserData>> (this, "getDriverProfile") {
            override fun onError(code: Int, e: Throwable?) {
                getEventBus().post(EventDriverProfile(EventBusHolder.Outcome.Failed, null, fromTag))
            }

            override fun onSuccess(response: DriverApiResponse<DriverUserData>?) {
                // Success is posted even when items is null, so subscribers must still null-check
                // driverUserData on Success; on failure it is always null.
                getEventBus().post(EventDriverProfile(EventBusHolder.Outcome.Success, response?.items, fromTag))
            }
        })
    }
}

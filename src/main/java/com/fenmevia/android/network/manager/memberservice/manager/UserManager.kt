/*
 * Fetches the user's profile from the member service and reports the result on the event bus. A
 * response that carries a user fills UserSession, marks the session logged in and runs a level2
 * free-trial check before posting a successful EventMyProfile. Any other result posts a failed
 * EventMyProfile with no user. The from string is carried into the event so listeners can tell
 * which request it answers.
 */
package com.fenmevia.android.network.manager.memberservice.manager

import app.account.UserSession
import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.model.data.NewUserData
import com.fenmevia.android.model.data.UserData
import com.fenmevia.android.network.manager.memberservice.service.UserService
import com.fenmevia.android.network.manager.memberservice.util.MsApiResponse
import com.fenmevia.android.network.util.EventResult

class UserManager :BaseMsRequestManager(){

    class EventUserLevelUpdated(outcome: EventBusHolder.Outcome) : EventResult(outcome)
    class EventMyProfile(outcome: EventBusHolder.Outcome, var userData: UserData?, var from : String) : EventResult(outcome)

    /**
     * Built once per manager from the shared member-service Retrofit client.
     */
    private val userService: UserService = retrofit.create(UserService::class.java)

    /**
     * 用戶個資調用
     */
    fun getUserProfile(from : String, product : String = "fenmevia,driver,video"){
        /**
         * For example, from = "home" with the default product gives the tag
         * getUserProfile-fenmevia,driver,video-home.
         */
        val tag = "getUserProfile-${product}-$from"
        userService.getUserProfile(product)
            .enqueue(object: ApiCallback<MsApiResponse<NewUserData>>(this, tag){
                override fun onSuccess(response: MsApiResponse<NewUserData>?) {
                    // A response with null data or a null user counts as a failure, the same as a
                    // transport error.
                    if(response?.data?.user != null) {
                        // The session is written before the event is posted, so subscribers that
                        // read UserSession see the new user.
                        UserSession.userData = response.data?.user
                        UserSession.subscriptionInfo = response.data?.fenmeviaSubscription
                        UserSession.isLoggedIn = true

                        MainApplication.getApplication().fenmeviaCenter.freeTrialManager.checkFreeTrialAbility("level2",
                            from)
                        eventBus.post(
                            EventMyProfile(EventBusHolder.Outcome.Success, response.data?.user,from)
                        )

                    }else{
                        eventBus.post(
                            EventMyProfile(EventBusHolder.Outcome.Failed, null, from)
                        )
                    }
                }

                override fun onError(errorCode: Int, t: Throwable) {
                    eventBus.post(
                        EventMyProfile(EventBusHolder.Outcome.Failed, null, from)
                    )
                }
            })
    }

}

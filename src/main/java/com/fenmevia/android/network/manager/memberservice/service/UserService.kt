package com.fenmevia.android.network.manager.memberservice.service

import com.fenmevia.android.model.data.NewUserData
import com.fenmevia.android.network.manager.memberservice.util.MsApiResponse
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_USER_PROFILE
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UserService {

    /**
     * product is sent as one query value. UserManager passes a comma-joined list,
     * "fenmevia,driver,video" by default.
     */
    @GET(API_USER_PROFILE)
    fun getUserProfile(@Query("product") product: String): Call<MsApiResponse<NewUserData>>
}

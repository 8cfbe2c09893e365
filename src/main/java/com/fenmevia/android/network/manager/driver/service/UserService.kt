/*
 * Declares the single Retrofit GET that returns the logged-in member's profile as DriverUserData
 * inside DriverApiResponse.
 */
package com.fenmevia.android.network.manager.driver.service

import retrofit2.Call

import com.fenmevia.android.model.data.DriverUserData
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.manager.driver.util.DriverConstant

import retrofit2.http.GET

interface UserService {
    /**
     * 取得登入後的會員資訊
     */
    @GET(DriverConstant.API_GET_DRIVER_PROFILE)
    fun getDriverProfile(): Call<DriverApiResponse<DriverUserData>>
}

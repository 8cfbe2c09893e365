/*
 * Declares the read-only driver fields that SearchAllOldDriver implements, so DriversPool can hold
 * any such driver without knowing its concrete class.
 */
package com.fenmevia.android.model.data.search

interface IDriverSimple {
    val driverId: String            //id
    val nickname: String?           //nickname string
    val avatarPicture: String   //頭像
    val assetLevel: String         //等級
    val riskLevel: String         //風險等級
    val yearLowestPerformance: Double?
    val return1year: Double?
}

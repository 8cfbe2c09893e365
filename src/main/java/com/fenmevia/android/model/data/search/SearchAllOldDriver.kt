/*
 * Gson fills this class from one driver hit in a search response by its SerializedName keys, and
 * implementing IDriverSimple lets it sit in a DriversPool.
 */
package com.fenmevia.android.model.data.search

import com.google.gson.annotations.SerializedName

/**
 * The annotation, not the property name, decides the key read, so JSON return1Year lands in
 * return1year; nickname and both return fields may be null.
 */
data class SearchAllOldDriver(
        @SerializedName("objectType")
        val objectType: String,

        @SerializedName("driverId")
        override val driverId: String,           //id

        @SerializedName("nickname")
        override val nickname: String?,   //網名

        @SerializedName("avatarPicture")
        override val avatarPicture: String,       //頭像

        @SerializedName("return1Year")
        override val return1year: Double?,

        @SerializedName("yearLowestPerformance")
        override val yearLowestPerformance: Double?,

        @SerializedName("assetLevel")
        override val assetLevel: String,     //等級

        @SerializedName("riskLevel")
        override val riskLevel: String,      //風險


) : IDriverSimple

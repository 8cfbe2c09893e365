/*
 * Gson-mapped record pairing a date string with a returnMtd float; either may be null.
 */
package com.fenmevia.android.model.data.myasset

import com.google.gson.annotations.SerializedName

data class PerformanceData(@SerializedName("date")
                           val date: String?,
                           @SerializedName("returnMtd")
                           val returnMtd: Float?)

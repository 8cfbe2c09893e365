package com.fenmevia.android.model.data.myasset

import nd.c_2

/**
 * Both fields are nullable but have no defaults, so direct callers must pass both.
 */
data class PerformanceData(@c_2("date")
                           val date: String?,
                           @c_2("returnMtd")
                           val returnMtd: Float?)

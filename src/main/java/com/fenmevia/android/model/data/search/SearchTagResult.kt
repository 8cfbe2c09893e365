/*
 * A Gson-decoded tag hit that pairs the server objectType with its tag text.
 */
package com.fenmevia.android.model.data.search

import com.google.gson.annotations.SerializedName

data class SearchTagResult(
    @SerializedName("objectType") val objectType: String,
    @SerializedName("tag") val tag: String)

/*
 * Gson-mapped end-of-article ad whose id is read from the categoryId key; all fields default to
 * empty.
 */
package com.fenmevia.android.model.data.news.detail

import com.google.gson.annotations.SerializedName

class NewsEndAD {

    @SerializedName("categoryId")
    var id: String = ""
    @SerializedName("appContent")
    var content: String = ""
    @SerializedName("appUrl")
    var url: String = ""
}

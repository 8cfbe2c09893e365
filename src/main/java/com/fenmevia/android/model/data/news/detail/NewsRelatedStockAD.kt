/*
 * Gson-mapped ad text and link, both empty strings unless the JSON supplies them.
 */
package com.fenmevia.android.model.data.news.detail

import com.google.gson.annotations.SerializedName

class NewsRelatedStockAD {

    @SerializedName("content")
    var content: String = ""
    @SerializedName("url")
    var url: String = ""
}

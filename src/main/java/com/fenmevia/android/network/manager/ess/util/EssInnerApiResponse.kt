/*
 * Wraps the items array inside a paged response's data.
 */
package com.fenmevia.android.network.manager.ess.util

import com.google.gson.annotations.SerializedName

class EssInnerApiResponse<T> {
    @SerializedName("items")
    var items: T? = null
}

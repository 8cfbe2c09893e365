/*
 * Holds a fund vendor's promotional data as mapped by Gson, using the JSON keys named in each
 * SerializedName. Fields start as empty strings, zero, an empty list or empty logo objects, so a
 * key missing from the JSON keeps that default.
 */
package com.fenmevia.android.model.data.fund

import com.google.gson.annotations.SerializedName

class FundVendorAd {
    @SerializedName("forSale")
    var forSale = 0

    @SerializedName("vendorId")
    var vendorId = ""

    @SerializedName("fundCompanyNameLocal")
    var fundCompanyNameLocal = ""

    @SerializedName("fundCompanyName")
    var fundCompanyName = ""

    @SerializedName("title")
    var title = ""

    @SerializedName("content")
    var content = ""

    @SerializedName("activityUrl")
    var activityUrl = ""

    @SerializedName("openAccountUrl")
    var openAccountUrl = ""

    @SerializedName("purchaseUrl")
    var purchaseUrl = ""

    @SerializedName("tags")
    var tags: List<FundVendorTag> = ArrayList()

    @SerializedName("logo")
    var logo = LogoSrc()

    @SerializedName("darkModeLogo")
    var darkModeLogo = LogoSrc()

    class FundVendorTag {
        @SerializedName("color")
        var color = ""

        @SerializedName("content")
        var content = ""
    }

    class LogoSrc {
        /**
         * This is the only field here typed nullable, so code that reads it must handle a null
         * src.
         */
        @SerializedName("src")
        var src: String? = ""
    }
}

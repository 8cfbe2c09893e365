/*
 * Groups optional entitlements: access to paid news as a BooleanContent, and the group, per-group
 * and tag limits as IntContent values.
 */
package com.fenmevia.android.model.data.user

import com.google.gson.annotations.SerializedName

data class ProductContent(
    @SerializedName("news_subscribe")
    val newSubscribe: BooleanContent?,
    @SerializedName("portfolio_groups")
    val portfolioGroups: IntContent?,
    @SerializedName("portfolio_limit_per_group")
    val portfolioLimitPerGroup: IntContent?,
    @SerializedName("news_tags")
    val newsTags: IntContent?
)

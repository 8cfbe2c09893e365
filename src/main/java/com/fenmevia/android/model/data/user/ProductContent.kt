package com.fenmevia.android.model.data.user

import nd.c_2

/**
 * Any entry may be null, so SubscriptionInfo substitutes a fallback for it.
 */
data class ProductContent(
    @c_2("news_subscribe")
    val newSubscribe: BooleanContent?,
    @c_2("portfolio_groups")
    val portfolioGroups: IntContent?,
    @c_2("portfolio_limit_per_group")
    val portfolioLimitPerGroup: IntContent?,
    @c_2("news_tags")
    val newsTags: IntContent?
)

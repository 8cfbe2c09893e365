/*
 * Lists the subscription tiers, each with a server id and mutable limits that SubscriptionInfo
 * overwrites through setMeta after it picks a tier.
 */
package com.fenmevia.android.model.data.user

enum class UserLevel(
    val serverString: String,
    var portfolioGroupCount: Int,
    var portfolioLimitPerGroupCount: Int,
    var tagLimitCount: Int,
    var canReadPaidContent: Boolean
) {
    Free("", 4, 100, 20, false),
    Level1("level1", 10, 100, 100, false),
    Level2("level2", 10, 100, 100, true),
    Level3("level3", 10, 100, 100, true);

    companion object {
        /**
         * Compares with exact, case-sensitive equality; a null input or an id no tier carries
         * returns Free, for example "level4".
         */
        fun getUserLevelByServerString(serverString: String?): UserLevel {
            return serverString?.let { server ->
                values().firstOrNull {
                    server == it.serverString
                }
            } ?: Free
        }
    }

    /**
     * Overwrites all four limits on the single enum instance, so every user of that tier sees the
     * new values until the next call.
     */
    fun setMeta(
        portfolioGroupCount: Int,
        portfolioLimitPerGroupCount: Int,
        tagLimitCount: Int,
        canReadPaidContent: Boolean
    ) {
        this.portfolioGroupCount = portfolioGroupCount
        this.portfolioLimitPerGroupCount = portfolioLimitPerGroupCount
        this.tagLimitCount = tagLimitCount
        this.canReadPaidContent = canReadPaidContent
    }
}

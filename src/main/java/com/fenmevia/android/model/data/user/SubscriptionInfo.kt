/*
 * Turns a decoded subscription response into a UserLevel: the first product picks which tier, then
 * the summary's values are written onto that tier. Each private getter supplies one limit for
 * setMeta.
 */
package com.fenmevia.android.model.data.user

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("products")
    val products: ArrayList<Product>?,
    @SerializedName("summary")
    val summary: ProductContent?
) {

    /**
     * Each getter falls back to the Free tier's numbers (no paid reading, 20 tags, 4 groups, 100
     * per group) when summary or the nested value is null.
     */
    private fun canReadPaidContent(): Boolean {
        return summary?.newSubscribe?.value ?: false
    }

    private fun getNewsTagCount(): Int {
        return summary?.newsTags?.value ?: 20
    }

    private fun getPortfolioGroupCount(): Int {
        return summary?.portfolioGroups?.value ?: 4
    }

    private fun getPortfolioLimitPerGroupCount(): Int {
        return summary?.portfolioLimitPerGroup?.value ?: 100
    }

    // The level is chosen by the first product; its limits are then overwritten with the summary's values.
    val userLevel: UserLevel get() {
        return if (products.isNullOrEmpty()) {
            UserLevel.Free.apply {
                setMeta(
                    getPortfolioGroupCount(),
                    getPortfolioLimitPerGroupCount(),
                    getNewsTagCount(),
                    canReadPaidContent()
                )
            }
        } else {
            // apply changes the shared enum constant, so a null summary turns Level2's
            // canReadPaidContent from true to false.
            UserLevel.getUserLevelByServerString(products[0].productId).apply {
                setMeta(
                    getPortfolioGroupCount(),
                    getPortfolioLimitPerGroupCount(),
                    getNewsTagCount(),
                    canReadPaidContent()
                )
            }
        }
    }
}

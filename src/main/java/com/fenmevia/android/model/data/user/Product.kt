/*
 * Describes one subscription product decoded by Gson from snake_case JSON keys, with its ids,
 * status strings, timestamps and a nested ProductContent of entitlements.
 */
package com.fenmevia.android.model.data.user

import com.google.gson.annotations.SerializedName

/**
 * Only identityId, productType and productContent have no default; the dates are untyped Number
 * values, and SubscriptionInfo reads just the first product's productId.
 */
data class Product(
    @SerializedName("identity_id")
    val identityId: String,
    @SerializedName("product_type")
    val productType: String,
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("next_product_id")
    val nextProductId: String? = null,
    @SerializedName("expired_date")
    val expiredDate: Number? = null,
    @SerializedName("begin_date")
    val beginDate: Number? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("renewal_status")
    val renewal_status: String? = null,
    @SerializedName("created_at")
    val createdAt: Number? = null,
    @SerializedName("updated_at")
    val updatedAt: Number? = null,
    @SerializedName("pay_deadline")
    val payDeadline: Number? = null,
    @SerializedName("charge_failed")
    val chargeFailed: Boolean = false,
    @SerializedName("product_content")
    val productContent: ProductContent?
)

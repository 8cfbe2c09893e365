package com.fenmevia.android.model.data.user

import nd.c_2

/**
 * identityId, productType and productContent have no defaults, so they must always be supplied.
 * The date fields are untyped Numbers, which may be null.
 */
data class Product(
    @c_2("identity_id")
    val identityId: String,
    @c_2("product_type")
    val productType: String,
    @c_2("product_id")
    val productId: String? = null,
    @c_2("next_product_id")
    val nextProductId: String? = null,
    @c_2("expired_date")
    val expiredDate: Number? = null,
    @c_2("begin_date")
    val beginDate: Number? = null,
    @c_2("status")
    val status: String? = null,
    @c_2("renewal_status")
    val renewal_status: String? = null,
    @c_2("created_at")
    val createdAt: Number? = null,
    @c_2("updated_at")
    val updatedAt: Number? = null,
    @c_2("pay_deadline")
    val payDeadline: Number? = null,
    @c_2("charge_failed")
    val chargeFailed: Boolean = false,
    @c_2("product_content")
    val productContent: ProductContent?
)

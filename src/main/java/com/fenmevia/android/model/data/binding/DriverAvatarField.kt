package com.fenmevia.android.model.data.binding

import nd.c_2

/**
 * Form fields for an S3-style presigned POST upload, named after its X-Amz-* form keys.
 */
data class DriverAvatarField(
    @c_2("key")
    val key: String? = null,

    @c_2("X-Amz-Credential")
    val credential: String? = null,

    @c_2("X-Amz-Algorithm")
    val algorithm: String? = null,

    @c_2("X-Amz-Date")
    val date: String? = null,

    @c_2("Policy")
    val policy: String? = null,

    @c_2("X-Amz-Signature")
    val signature: String? = null
)

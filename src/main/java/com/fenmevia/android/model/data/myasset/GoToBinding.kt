/*
 * Carries a single goToBinding flag, which defaults to true.
 */
package com.fenmevia.android.model.data.myasset

data class GoToBinding(
    val goToBinding: Boolean = true
)

/*
 * Immutable holder for one non-null separator title string.
 */
package com.fenmevia.android.model.data

class EditNewsCategoryHeaderObject(
    val separatorTitle: String
)

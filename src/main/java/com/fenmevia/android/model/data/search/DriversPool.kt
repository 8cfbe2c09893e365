/*
 * Holds a list of drivers, each typed only as IDriverSimple.
 */
package com.fenmevia.android.model.data.search

data class DriversPool(
        val tags: List<IDriverSimple>
)

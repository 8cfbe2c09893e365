/*
 * Functional check, usable as a lambda, deciding whether a view may be selected given the titles
 * already selected.
 */
package app.listener

import android.view.View

fun interface SelectionFilter {
    fun canSelect(view: View, currentSelectedTitle: ArrayList<String>): Boolean
}

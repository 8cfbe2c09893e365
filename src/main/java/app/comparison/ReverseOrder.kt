/*
 * Mirror of NaturalOrder that compares b to a; reversed() returns NaturalOrder, so reversing twice
 * restores it.
 */
package app.comparison

import java.util.Comparator

internal object ReverseOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}

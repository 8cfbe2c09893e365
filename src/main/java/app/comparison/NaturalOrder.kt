/*
 * Singleton comparator that orders values by their own compareTo; reversed() returns the
 * ReverseOrder singleton.
 */
package app.comparison

import java.util.Comparator

/**
 * Compares [Comparable] objects in natural order.
 */
internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}

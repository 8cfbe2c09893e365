package app.comparison

import java.util.Comparator

/**
 * Returns a comparator that compares [Comparable] objects in natural order.
 */
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
    NaturalOrder as Comparator<T>

/**
 * Compares two nullable values; a null value is ordered before any non-null value.
 */
public fun <T : Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
    // One reference, including both null, gives 0 without calling compareTo.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    var result: Int = 0
    run {
        // Unchecked cast: if a cannot compare with b, compareTo throws.
        @Suppress("UNCHECKED_CAST")
        result = (a as Comparable<Any?>).compareTo(b)
    }
    return result
}

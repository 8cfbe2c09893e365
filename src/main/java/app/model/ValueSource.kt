/*
 * Joins ValueProperty and the function type () -> V, adding an explicit get() for the value.
 */
package app.model

interface ValueSource<V> : ValueProperty<V>, () -> V {
    fun get(): V
}

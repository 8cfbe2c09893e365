package app.sequence

/**
 * The internal constructor lets only this module subclass the scope that builders hand to blocks.
 */
public abstract class SequenceScope<in T> internal constructor() {
    /**
     * Yields a value to the [Iterator] being built and suspends until the next value is requested.
     */
    abstract suspend fun yieldValue(value: T)
}

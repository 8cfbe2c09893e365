package app.sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * A wrapper for a [Sequence] that ensures it is iterated at most once.
 */
class ConstrainedOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet hands the sequence to exactly one caller, even across threads; every later
        // call throws.
        return sequenceRef.getAndSet(null)?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
    }
}

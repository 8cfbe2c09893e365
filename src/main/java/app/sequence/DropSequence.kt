package app.sequence

/**
 * A sequence that skips the first [count] values of the underlying [sequence] and returns the rest.
 */
class DropSequence<T>(private val sequence: Sequence<T>, private val count: Int)
    : DropTakeSequence<T>, Sequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    // On overflow of the combined count, wrap this sequence instead of merging the counts
    override fun drop(n: Int): Sequence<T> =
            (count + n).let { if (it < 0) DropSequence(this, n) else DropSequence(sequence, it) }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val sequenceIterator = sequence.iterator()
        // Counts down, so the skip happens only once per iterator.
        private var remaining = count

        // Skipping is lazy, on the first hasNext or next; dropping 2 from [a, b, c] yields only c,
        // and a shorter source yields nothing.
        private fun skipRemaining() = run { while (remaining > 0 && sequenceIterator.hasNext()) { sequenceIterator.next(); remaining -- } }

        override fun hasNext(): Boolean = skipRemaining().let { sequenceIterator.hasNext() }

        override fun next(): T = skipRemaining().let { sequenceIterator.next() }
    }
}

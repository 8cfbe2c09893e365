package app.sequence

/**
 * A sequence which returns the results of applying the given [transformer] function to the values in the underlying [sequence].
 */
class TransformingSequence<T, R>
constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        // Each iterator call starts a fresh pass over the source.
        private val sequenceIterator = sequence.iterator()

        override fun hasNext(): Boolean = sequenceIterator.hasNext()

        // The transformer runs lazily, once per next call and never from hasNext.
        override fun next(): R = transformer(sequenceIterator.next())
    }
}

package app.sequence

object SequenceUtils: SequenceUtilsBase(){
    /**
     * Returns a sequence that returns the values of this iterator.
     *
     * The returned sequence can be iterated only once.
     */
    fun <T> Iterator<T>.asSequence(): Sequence<T> = object : Sequence<T> {
        // Every call returns the same iterator, so a second pass would find it spent;
        // constrainOnce makes that throw instead.
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()

    /**
     * Ensures that this sequence can be iterated only once.
     */
    fun <T> Sequence<T>.constrainOnce(): Sequence<T> = if (this is ConstrainedOnceSequence<T>) this else ConstrainedOnceSequence(this)
}

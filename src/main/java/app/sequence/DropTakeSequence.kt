package app.sequence

/**
 * A sequence that can merge a further drop into itself.
 */
interface DropTakeSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}

/*
 * Turns the block into an unstarted coroutine that uses the returned iterator as its receiver and
 * completion.
 */
package app.sequence

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal object SequenceBuilder {
    fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
        val iterator = SequenceBuilderIterator<T>()
        iterator.nextStep = block.createCoroutineUnintercepted(iterator, iterator)
        return iterator
    }
}

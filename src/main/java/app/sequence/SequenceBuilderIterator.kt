/*
 * Runs a suspended sequence block as an iterator. hasNext resumes the continuation stored in
 * nextStep until yieldValue has stored a value and suspended again, and next hands out that value
 * and clears ready. When the block finishes without yielding, nextStep stays null and hasNext
 * returns false.
 */
package app.sequence

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs a builder's block step by step: each yieldValue suspends it with one value for next().
 */
internal class SequenceBuilderIterator<T> : SequenceScope<T>(), Iterator<T>, Continuation<Unit> {
    var nextStep: Continuation<Unit>? = null
    private var nextValue: Any? = null
    private var ready = false

    override fun hasNext(): Boolean {
        while (!ready) {
            val step = nextStep ?: return false
            nextStep = null
            step.resumeWith(Result.success(Unit))
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return nextValue as T
    }

    override suspend fun yieldValue(value: T) {
        nextValue = value
        ready = true
        return suspendCoroutineUninterceptedOrReturn { c -> nextStep = c; COROUTINE_SUSPENDED }
    }

    override fun resumeWith(result: Result<Unit>) {
        // A failure in the block is rethrown here, from inside the hasNext or next call that
        // resumed it.
        result.getOrThrow()
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext
}

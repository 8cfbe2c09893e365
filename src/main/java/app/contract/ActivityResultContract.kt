/*
 * Defines the contract shape: build an Intent from the input, turn a result code and Intent into
 * output, and optionally skip the launch.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(
            context: Context,
            input: I
    ): Intent

    abstract fun parseResult(rs: Int, i: Intent?): O

    /**
     * Null by default, which means there is no shortcut result and the launch must happen.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    /**
     * A synchronous result for a contract, returned by [getSynchronousResult].
     */
    class SynchronousResult<T>(val value: T)
}

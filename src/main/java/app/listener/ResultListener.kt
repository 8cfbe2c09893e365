/*
 * Reports an operation's outcome as either a success or a failure message.
 */
package app.listener

interface ResultListener {
    fun onSuccess(message: String)
    fun onFailure(message: String)
}

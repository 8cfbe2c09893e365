package app.log

/**
 * The tag a screen logs under and marks its requests with, so that it takes back only its own answers.
 */
object LogTag {
    fun tag(): String = "LogTag"
}

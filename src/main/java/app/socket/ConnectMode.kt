package app.socket

/**
 * Whether connectWithToken blocks until the server has accepted the login.
 */
enum class ConnectMode {
    Wait, NoWait;

    fun shouldWait(): Boolean = this == Wait
}

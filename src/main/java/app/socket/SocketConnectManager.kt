/*
 * Owns one SocketClient and drives it from a single background HandlerThread, so connect, suspend,
 * resume, close and subscribe requests run one at a time in the order they were posted. Public
 * methods only post messages. ConnectHandler creates the client when first needed, reconnects when
 * a user token exists and the client is not logged in, and then forwards the request. Subscription
 * messages carry the field set number in arg1, the channel in arg2, and the symbols joined by
 * semicolons in obj. Construction starts the thread and queues a first connect.
 */
package app.socket

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.util.Logger2
import com.jalvirel.rtframework.pkt.java.BasePacket
import com.ixvito.library.common.EventBusHolder
import app.account.UserSession
import app.config.EnvironmentConfig

class SocketConnectManager : EventBusHolder() {
    private var client: SocketClient? = null

    private val pending = ArrayList<Message>()

    private var handler: ConnectHandler

    /**
     * The thread must be started before its looper exists to build the handler. connect() only
     * queues a message, so the constructor does not block on the network.
     */
    init {
        val handlerThread = HandlerThread("SocketConnectManager")
        handlerThread.priority = Thread.NORM_PRIORITY
        handlerThread.start()
        handler = ConnectHandler(handlerThread.looper)
        connect()
    }

    fun suspend() {
        handler.sendEmptyMessage(SUSPEND)
    }

    fun resume() {
        handler.sendEmptyMessage(RESUME)
    }

    fun pause() = suspend()

    /**
     * CLOSE is queued before quitSafely, which still runs messages already due, so the close runs
     * before the thread ends; later messages are not handled.
     */
    fun release() {
        disconnect()
        handler.looper.quitSafely()
    }

    fun connect() {
        handler.sendEmptyMessage(CONNECT)
    }


    fun disconnect() {
        handler.sendEmptyMessage(CLOSE)
    }

    /**
     * Example: ["A", "B"] with Three gives obj "A;B", arg1 3 and arg2 4.
     */
    fun subscribeQuotes(quotesArray: ArrayList<String>, fieldSet: FieldSet) {
        val message = Message.obtain()
        message.what = SUBSCRIBE_QUOTES
        message.arg1 = fieldSet.serverString
        message.arg2 = fieldSet.channel
        message.obj = TextUtils.join(";", quotesArray) //目前的票號表

        handler.sendMessage(message)
    }

    fun subscribe(symbolIds: List<String>, fieldSet: FieldSet) = subscribeQuotes(ArrayList(symbolIds), fieldSet)

    /**
     * An empty list replaces what the field set's channel had subscribed.
     */
    fun unsubscribe(fieldSet: FieldSet) = subscribeQuotes(ArrayList(), fieldSet)

    /**
     * Sends "*" as the reference instead of a symbol list.
     */
    fun subscribeAll(fieldSet: FieldSet) {
        val message = Message.obtain()
        message.what = SUBSCRIBE_ALL
        message.arg1 = fieldSet.serverString
        message.arg2 = fieldSet.channel
        handler.sendMessage(message)
    }


    class PacketHolder(val packet: BasePacket)


    private inner class ConnectHandler(looper: Looper) : Handler(looper) {

        /**
         * Does nothing without a token. Otherwise it builds the client once and, if the client is
         * not logged in, connects and sends the token. It then blocks this handler thread until
         * the connect status arrives, so queued messages wait meanwhile.
         */
        private fun connectIfNeeded() {
            if (UserSession.hasToken()) {
                try {
                    if (client == null) {
                        client = SocketClient("")
                    }
                    val client = client
                    if (client != null) {
                        val isConnectSuccess = client.isLoggedIn()
                        if (!isConnectSuccess) {     //當前客戶端以斷線則重連
                            // The setting quote.socket (host:port) points the socket at another server.
                            val address = (EnvironmentConfig.getQuoteSocket() ?: "203.0.113.10:8880").split(":")
                            client.connect(address[0], address[1].toInt(), -1)
                            client.connectWithToken(UserSession.token, "NewsApp", ConnectMode.Wait)
                            // Sets keepAlive again in case an earlier suspend or close cleared it;
                            // the one-second sleep delays every queued message behind it.
                            client.resumeHeartbeat()//開啟心跳包
                            Thread.sleep(1000L)

                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * RESUME, SUSPEND and subscribe messages reconnect only when a client exists and is logged
         * out. With no client, the ?. calls skip them until a CONNECT creates one.
         */
        override fun handleMessage(msg: Message) {
            Logger2.logInfo("SocketConnectManager", msg.what.toString())
            when (msg.what) {
                CONNECT -> connectIfNeeded()//連線
                RESUME -> {
                    if (client != null && !client!!.isLoggedIn()) {     //當前客戶端以斷線則重連
                        connectIfNeeded()
                    }
                    client?.sendResume()
                }
                SUSPEND -> {
                    if (client != null && !client!!.isLoggedIn()) {
                        connectIfNeeded()
                    }
                    client?.sendSuspend()
                }
                // The client object is kept, so a later CONNECT reuses it.
                CLOSE -> {
                    client?.disconnect()
                    client?.pauseHeartbeat()
                    client?.close()
                }
                SUBSCRIBE_QUOTES -> {
                    if (client != null && !client!!.isLoggedIn()) {     //當前客戶端以斷線則重連
                        connectIfNeeded()
                    }
                    if (msg.obj is String) {
                        // arg2 is the channel and arg1 the field set, which matches
                        // subscribeQuote's parameter order.
                        client?.subscribeQuote(msg.obj as String, msg.arg2, msg.arg1)
                    }
                }
                SUBSCRIBE_PORTFOLIO_QUOTES -> {
                    if (client != null && !client!!.isLoggedIn()) {     //當前客戶端以斷線則重連
                        connectIfNeeded()
                    }
                    if (msg.obj is String) {
                        client?.subscribeQuote(msg.obj as String, msg.arg2, msg.arg1)
                    }
                }
                SUBSCRIBE_ALL -> {
                    if (client != null && !client!!.isLoggedIn()) {     //當前客戶端以斷線則重連
                        connectIfNeeded()
                    }
                    client?.subscribeQuote("*", msg.arg2, msg.arg1)
                }

            }
        }
    }

    /**
     * Message codes for ConnectHandler, used only within this class.
     */
    companion object {

        private val CONNECT = 500
        private val RESUME = 501
        private val SUSPEND = 502
        private val CLOSE = 503
        private val SUBSCRIBE_QUOTES = 504
        private val SUBSCRIBE_PORTFOLIO_QUOTES = 505
        private val SUBSCRIBE_ALL = 506
    }
}

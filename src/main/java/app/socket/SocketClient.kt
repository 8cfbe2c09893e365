/*
 * Runs the client side of a packet-based quote socket. Incoming bytes are cut into packets, and a
 * connect challenge is answered with an RSA-encrypted response. The connect status then installs
 * the AES key, releases the caller blocked in connectWithToken and starts the heartbeat. Later
 * encrypted packets are decrypted and dispatched: quote updates refresh the cached quote, and
 * every dispatched packet is posted to the application event bus as a PacketHolder. All outgoing
 * packets pass through sendPacket under one lock. loggedIn gates the heartbeat chain and login,
 * while keepAlive only decides whether a tick sends an alive packet.
 */
package app.socket

import android.provider.Settings
import app.data.cache.QuoteCache
import app.quote.ext.booleanField800002
import app.quote.ext.floatField11
import app.quote.ext.floatField56
import app.quote.ext.floatField6
import app.quote.ext.longField200007
import app.quote.ext.stringField200010
import app.util.Logger2
import com.jalvirel.rtframework.pkt.cipher.Alg
import com.jalvirel.rtframework.pkt.cipher.ClientPktCipher
import com.jalvirel.rtframework.pkt.cipher.ServerPktCipher
import com.jalvirel.rtframework.pkt.cutter.BinPacketCutter
import com.jalvirel.rtframework.pkt.def.PacketDef
import com.jalvirel.rtframework.pkt.field.values.Omits
import com.jalvirel.rtframework.pkt.java.BasePacket
import com.jalvirel.rtframework.pkt.java.CompressMode
import com.jalvirel.rtframework.pkt.java.CutErrorPacket
import com.jalvirel.rtframework.pkt.java.CutPnoErrorPacket
import com.jalvirel.rtframework.pkt.java.InterfacePacket
import com.jalvirel.rtframework.pkt.util.BArray
import com.jalvirel.rtframework.pkts.AlivePacket
import com.jalvirel.rtframework.pkts.ConnectChallengePacket
import com.jalvirel.rtframework.pkts.ConnectResponsePacket
import com.jalvirel.rtframework.pkts.ConnectStatusPacket
import com.jalvirel.rtframework.pkts.DisconnectPacket
import com.jalvirel.rtframework.pkts.EncryptPacket
import com.jalvirel.rtframework.pkts.QuoteUpdatePacket
import com.jalvirel.rtframework.pkts.ResumePacket
import com.jalvirel.rtframework.pkts.SubscribeQuotePacket
import com.jalvirel.rtframework.pkts.SuspendPacket
import com.jalvirel.rtframework.pkts.TokenConnectPacket
import com.jalvirel.rtframework.share.log.FLog
import com.jalvirel.rtframework.share.threading.ExecutorUtil
import com.jalvirel.rtframework.share.util.DateUtil
import com.jalvirel.rtframework.share.util.FInt
import com.jalvirel.rtframework.share.util.FileUtil
import com.fenmevia.android.MainApplication
import org.jboss.netty.util.HashedWheelTimer
import org.jboss.netty.util.Timeout
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * sConnectionName is only a starting value for connectionName; connectWithToken replaces it, and
 * it is used only in the disconnect log line.
 */
class SocketClient @Throws(NoSuchMethodException::class)
constructor(sConnectionName: String) : BaseSocketClient() {


    /**
     * connectId draws from connectSeq when the object is built, before any challenge response
     * draws from it.
     */
    private var connectSeq = FInt(-1, "")
    /**
     * Numbers alive, resume, subscribe and token connect packets; the suspend and disconnect
     * packets get no value from it.
     */
    private val seq = FInt("")
    /**
     * When false, heartbeat ticks still reschedule but send nothing; suspend clears it, and resume
     * and reconnect set it again.
     */
    private var keepAlive = true
    /**
     * Also serves as the lock object in sendPacket, so every outgoing InterfacePacket number is
     * taken under the same lock that writes the bytes.
     */
    private var packetSeq = FInt(-1, "")
    private var logSeq = FInt("")
    /**
     * Set by the first connect status and cleared only in onDisconnected; SocketConnectManager
     * reads it through isLoggedIn to decide whether to reconnect.
     */
    private var loggedIn = false
    private var connectionName: String = sConnectionName
    private var debug = false
    private var verbose = false
    /**
     * One cutter serves the whole connection; each read is handed to putData before cut is called.
     */
    private var cutter: BinPacketCutter? = BinPacketCutter(false)
    private var pendingTags: LinkedHashSet<String> = LinkedHashSet()
    private val publicKey = FileUtil.loadBytes("./conf/RSA/public_key.der")
    /**
     * Read from a relative path when the object is built; onConnectChallenge installs it as the
     * RSA key.
     */
    private val privateKey = FileUtil.loadBytes("./conf/RSA/private_key.der")
    private val serverCipher = ServerPktCipher()
    private val clientCipher = ClientPktCipher()
    private var defaultValue: Int = Omits.OmitInt
    private var defaultValue1: Int = defaultValue
    private var defaultValue2: Int = defaultValue1
    private val defaultValue3: Int = defaultValue2
    private var connectId = connectSeq.next()
    /**
     * Holds the most recently scheduled tick so that onDisconnected can cancel it.
     */
    private var heartbeatTimeout: Timeout? = null

    /**
     * Called from the timer thread through scheduleHeartbeat; it shares the sendPacket lock with
     * all other senders.
     */
    private fun sendAlive() {
        val p = AlivePacket()
        p.m_seq = seq.next()
        sendPacket(p)
    }

    fun pauseHeartbeat() {
        keepAlive = false
    }

    fun resumeHeartbeat() {
        keepAlive = true
    }

    /**
     * Only sends the packet; loggedIn and the timer are reset in onDisconnected.
     */
    fun disconnect(){
        sendPacket(DisconnectPacket())
    }


    /**
     * The response echoes the challenge's m_r and is RSA-encrypted with the private key. This step
     * happens before any AES traffic, because the AES key arrives only with the connect status.
     */
    private fun onConnectChallenge(p: ConnectChallengePacket) {
        logPacket(p)
        clientCipher.initAsymKey(Alg.RSA, privateKey)
        val cp = ConnectResponsePacket()
        cp.m_seq = connectSeq.next()
        cp.m_r = p.m_r
        cp.m_log = 1
        cp.m_snapshot = 0
        cp.m_omit_snapshot = false
        cp.m_country = "TW"
        cp.m_lang_code = "TW"
        val ep = clientCipher.encryptAsym(cp, Alg.RSA, true)
        sendPacket(ep)
    }

    /**
     * Setting loggedIn before scheduleHeartbeat is required, because scheduleHeartbeat does
     * nothing while loggedIn is false. The AES key installed here is what decryptPacket uses. The
     * signal releases the thread blocked in waitForConnect.
     */
    fun onConnectStatus(p: ConnectStatusPacket) {
        logPacket(p)
        if (!loggedIn) {
            loggedIn = true
            clientCipher.initAESKey(p.m_key)
            sendWaitConnect()
            scheduleHeartbeat()
        } else {
            FLog.assertFalse("LoginStatus occurn multiple times!")
        }
    }

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    /**
     * For cut errors, the cutter's message is appended after the packet JSON; the result is both
     * asserted and logged as a warning.
     */
    fun onErrorPacket(p: BasePacket) {
        var err = "client 端收到錯誤的 packet，p=" + p.toJsonString()
        if (p is CutErrorPacket) {
            err += "  " + p.msg
        } else if (p is CutPnoErrorPacket) {
            err += "  " + p.msg
        }
        FLog.assertFalse(err)
        Logger2.logWarn(TAG, err)
    }

    /**
     * Only a quote update for a symbol already in QuoteCache changes the cache; unknown symbols
     * are not added. Afterwards, a packet of any type is posted to the event bus.
     */
    fun dispatchPacket(p: BasePacket) {
        logPacket(p)
        when (p) {

            is QuoteUpdatePacket -> {
                val cached = QuoteCache.getInstance().getQuote((p as QuoteUpdatePacket).m_RefSymbol)
                cached?.update((p as QuoteUpdatePacket).m_RefSymbol, (p as QuoteUpdatePacket).stringField200010, p.floatField6, p.floatField11, p.floatField56, p.longField200007, p.booleanField800002)
                if (cached != null) {
                    QuoteCache.getInstance().storeQuote(cached)
                }

            }
        }
        MainApplication.app.socketConnectManager.eventBus.post(SocketConnectManager.PacketHolder((p)))
    }

    /**
     * Cut errors go to onErrorPacket; every other packet type, including decrypted ones, goes to
     * dispatchPacket.
     */
    fun onReceivedPacket(packet: BasePacket) {
        if (debug) {
            Logger2.logInfo(TAG, DateUtil.getDateString(Date(), "[HH:mm:ss]") + " Client.onReceivedPacket -------" + packet.javaClass.name+" "+packet.toJsonString())
        }
        when (packet.packetType) {
            PacketDef.CutError, PacketDef.CutPnoError -> onErrorPacket(packet)
            else -> dispatchPacket(packet)
        }

    }

    /**
     * The resume packet is sent before keepAlive is set again, mirroring sendSuspend, which pauses
     * before sending.
     */
    fun sendResume() {
        sendPacket(run {
            val p = ResumePacket()
            p.m_seq = seq.next()
            p
        })
        resumeHeartbeat()
    }

    /**
     * To support concurrent send in thread safe manner.
     */
    fun sendPacket(p: BasePacket) {
        // Taking the sequence number and writing the bytes under one lock keeps the numbers in
        // wire order when the timer thread and the handler thread send at once.
        synchronized(packetSeq) {
            logPacket(p)
            val ip = InterfacePacket(1, packetSeq.nextOrClear(255, 0), p)
            if (verbose) {
                Logger2.logInfo(TAG, "-----------------------------------------------------------------------------")
                Logger2.logInfo(TAG, DateUtil.getDateString(Date(), "[HH:mm:ss]") + String.format(" ** %d [sendPacket] %s=%s", logSeq.next(), p.packetType.name, ip.toJsonString()))
            }

            // A send or flush failure is only printed; the caller is not told and the packet is
            // not retried.
            try {
                sendBytes(ip.toBinary(CompressMode.AutoSelect))
                flush()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * ref can be a semicolon-joined symbol list or "*", as SocketConnectManager builds it.
     */
    fun subscribeQuote(ref: String, channel:Int, fieldSet: Int) {

        val subscribeQuotePacket = SubscribeQuotePacket()
        subscribeQuotePacket.m_seq = seq.next()
        subscribeQuotePacket.m_ref = ref
        subscribeQuotePacket.set_fs(fieldSet)
        subscribeQuotePacket.set_ch(channel)
        sendPacket(subscribeQuotePacket)
    }

    /**
     * keepAlive is cleared first, so no alive packet follows the suspend, while the timer chain
     * keeps running.
     */
    fun sendSuspend() {
        pauseHeartbeat()
        val p = SuspendPacket()
        p.m_timeout = 30
        sendPacket(p)
    }

    /**
     * Releases the waitSignal("waitConnect") call made in waitForConnect.
     */
    private fun sendWaitConnect() {
        notifySignal("waitConnect", null)
    }

    /**
     * Sends the token together with the device ANDROID_ID and the app version name. In a waiting
     * mode, the call then blocks until onConnectStatus signals waitConnect.
     */
    @Throws(IOException::class)
    fun connectWithToken(token: String?, clientName: String, wait: ConnectMode) {
        connectionName = clientName
        sendPacket(TokenConnectPacket(seq.next(), token, "NewsAppAndroid",
                Settings.Secure.getString(MainApplication.app.getContentResolver(), Settings.Secure.ANDROID_ID), MainApplication.app.versionName, 0, 0, "TW", "TW"))

        if (wait.shouldWait()) {
            waitForConnect()
        }
    }

    fun waitForConnect() {
        waitSignal("waitConnect")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onConnected() {

    }

    /**
     * Clearing loggedIn lets the next connect status log in again, and stops any tick that still
     * fires from rescheduling.
     */
    override fun onDisconnected() {
        loggedIn = false
        heartbeatTimeout?.cancel()
        Logger2.logInfo(TAG,"[" + connectionName + "] live_time=" + liveTime() + "\r\n")
    }

    override fun onReady() {

    }

    override fun onError(e: Exception) {
        FLog.assertException(e)
    }

    override fun onIdle(idleTime: Int) {

    }

    /**
     * When length equals the array length the buffer is handed over as is. Otherwise only the part
     * given by offset and length is copied out first. The cutter may return several packets from one call.
     */
    override fun onDataReceived(byData: ByteArray, offset: Int, length: Int) {
        if(length == byData.size){
            cutter?.putData(byData)
        }else{
            cutter?.putData(BArray(byData, offset, length).bytes)
        }
        // Challenge and status packets are handled here, before the AES key exists. Encrypted
        // packets are decrypted and then routed the same way as plain ones.
        val packets = cutter?.cut()
        packets?.let {
            for (p in packets) {
                //判斷是否為解密包
                if (p is EncryptPacket) {
                    onReceivedPacket(decryptPacket(p))
                } else if (p is ConnectChallengePacket) {
                    onConnectChallenge(p)
                } else if (p is ConnectStatusPacket) { //連線狀態
                    onConnectStatus(p)
                } else {
                    onReceivedPacket(p)
                }
            }
        }

    }

    /**
     * Depends on the AES key installed by onConnectStatus.
     */
    private fun decryptPacket(p: EncryptPacket): BasePacket {
        return clientCipher.decrypt(p, true)
    }

    /**
     * This reschedules itself every timeoutMillis while logged in, so the chain ends at
     * disconnect. It only sends while logged in and keepAlive is set. A send
     * failure is reported and does not break the chain.
     */
    protected fun scheduleHeartbeat() {
        // Example: timeoutMillis is 20 * 1000, so each tick schedules the next one 20000 ms later,
        // and an alive packet goes out about every 20 seconds while keepAlive is true.
        if (loggedIn) {
            try {
                if (keepAlive) {
                    sendAlive()
                }
            } catch (e: Throwable) {
                FLog.assertException(e)
            }
            heartbeatTimeout = timer.newTimeout({ _ -> scheduleHeartbeat() }
                    , timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
        }
    }



    /**
     * Packets are logged both when sent and when received; a received packet that reaches
     * dispatchPacket is logged there.
     */
    private fun logPacket(packet: BasePacket) {
        Logger2.logInfo(TAG, packet.packetType.name + " " + packet.toJsonString())
    }



    /**
     * The timer and the heartbeat interval are shared by every SocketClient instance.
     */
    companion object {
        private val TAG : String =  "CYSocketClient"
        private var timer: HashedWheelTimer = ExecutorUtil.newTimer("client timer %d")
        private var timeoutMillis = 20 * 1000
    }
}

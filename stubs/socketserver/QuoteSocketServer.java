// Quote socket server: a small local stand-in for the realtime quote server, which can't be had here. It listens
// on 127.0.0.1 and speaks the app's own framing and packets (rtframework): TokenConnect, an RSA challenge, the AES
// session key in ConnectStatus, Alive, SubscribeQuote, Suspend/Resume, Disconnect. Each tick it pushes a
// QuoteUpdate for every subscribed symbol of the replacement server's data set (stubs/server/data/quotes.json),
// the price moving a step up or down from the last daily close.
// A subscription replaces the earlier one on its channel; an empty symbol list ends it.
package socketserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvirel.rtframework.pkt.cipher.Alg;
import com.jalvirel.rtframework.pkt.cipher.ServerPktCipher;
import com.jalvirel.rtframework.pkt.cutter.BinPacketCutter;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.CompressMode;
import com.jalvirel.rtframework.pkt.java.InterfacePacket;
import com.jalvirel.rtframework.pkts.*;
import com.jalvirel.rtframework.share.sec.cipher.FCipher;
import com.jalvirel.rtframework.share.util.FInt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QuoteSocketServer {
    /** Where the app reads its key pair (SocketClient, relative to the working directory). */
    static final Path KEYS = Paths.get("conf", "RSA");
    static final Path DATA = Paths.get("stubs", "server", "data", "quotes.json");

    private static ServerSocket server;
    private static ScheduledExecutorService ticker;
    private static final List<Session> sessions = new CopyOnWriteArrayList<>();
    private static JsonArray quotes;
    private static int tick;
    private static final Map<String, double[]> candles = new ConcurrentHashMap<>();
    /** The field set of minute candles (app.socket.FieldSet.Minute). */
    static final int MINUTE = 1;

    /** Starts with a tick of one second; answers the value for -Dquote.socket (127.0.0.1:PORT). */
    public static String start() throws IOException {
        return start(1000);
    }

    public static synchronized String start(int tickMillis) throws IOException {
        quotes = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("symbols");
        byte[] publicKey = publicKey();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Session s = new Session(listening.accept(), publicKey);
                    sessions.add(s);
                    s.start();
                }
            } catch (IOException closed) {
                // stop() closed the server socket
            }
        }, "quote socket accept");
        accept.setDaemon(true);
        accept.start();
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(QuoteSocketServer::push, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        return "127.0.0.1:" + server.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        ticker.shutdownNow();
        server.close();
        for (Session s : sessions) {
            s.close();
        }
        sessions.clear();
    }

    /** Run command: starts the server and prints the setting to give the app. */
    public static void main(String[] args) throws IOException {
        System.out.println("-Dquote.socket=" + start());
    }

    /** The app answers the challenge with its private key; a missing pair is made here for both sides. */
    static byte[] publicKey() throws IOException {
        Path pub = KEYS.resolve("public_key.der");
        if (!Files.exists(pub)) {
            KeyPair pair = FCipher.RSA.genKeyPair();
            Files.createDirectories(KEYS);
            Files.write(KEYS.resolve("private_key.der"), pair.getPrivate().getEncoded());
            Files.write(pub, pair.getPublic().getEncoded());
        }
        return Files.readAllBytes(pub);
    }

    static synchronized void push() {
        tick++;
        long minute = System.currentTimeMillis() / 60000 * 60000;
        for (JsonElement e : quotes) {
            JsonObject q = e.getAsJsonObject();
            String symbol = q.get("0").getAsString();
            int k = tick % 20;
            double price = round(close(q, 1) * (1 + (k < 10 ? k : 20 - k) / 1000.0));
            double[] c = candles.get(symbol);
            if (c == null || c[0] != minute) {
                c = new double[] {minute, price, price, price, 0};
                candles.put(symbol, c);
            }
            c[2] = Math.max(c[2], price);
            c[3] = Math.min(c[3], price);
            c[4] += 1000;
            for (Session s : sessions) {
                for (SubscribeQuotePacket sub : s.channels.values()) {
                    List<String> refs = Arrays.asList(sub.m_ref.split(";"));
                    if (s.loggedIn && !s.suspended && (refs.contains("*") || refs.contains(symbol))) {
                        s.send(update(q, price, sub.m_fs == MINUTE ? c : null, sub.m_ch));
                    }
                }
            }
        }
    }

    /**
     * The minute field set takes the current minute's candle (open, high, low, close, volume); the
     * others take the price, its change from the last close and the trading state.
     */
    static QuoteUpdatePacket update(JsonObject q, double price, double[] candle, int channel) {
        QuoteUpdatePacket.Data d = new QuoteUpdatePacket.Data();
        for (String key : new String[] {"0", "200009", "200010"}) {
            d.put(Integer.parseInt(key), (Object) q.get(key).getAsString());
        }
        if (candle != null) {
            d.put(200001, (Object) (long) candle[0]);
            for (int i = 1; i <= 3; i++) {
                d.put(200001 + i, (Object) candle[i]);
            }
            d.put(200005, (Object) price);
            d.put(200006, (Object) (long) candle[4]);
        } else {
            double lastClose = close(q, 2);
            double change = round(price - lastClose);
            d.put(6, (Object) price);
            d.put(11, (Object) change);
            d.put(56, (Object) (Math.round(change / lastClose * 10000) / 100.0));
            d.put(21, (Object) lastClose);
            d.put(200007, (Object) Instant.now().getEpochSecond());
            d.put(800002, (Object) true);
        }
        return new QuoteUpdatePacket(Omits.OmitInt, Omits.OmitString, Omits.OmitString, "",
                q.get("0").getAsString(), d, (int) Instant.now().getEpochSecond(), channel);
    }

    /** The close of the daily bar [open, high, low, close, volume] that is back from the newest. */
    static double close(JsonObject q, int back) {
        JsonArray bars = q.getAsJsonArray("bars");
        return bars.get(bars.size() - back).getAsJsonArray().get(3).getAsDouble();
    }

    static double round(double price) {
        return new BigDecimal(price).round(new MathContext(6)).doubleValue();
    }

    static class Session extends Thread {
        final Socket socket;
        final OutputStream out;
        final ServerPktCipher cipher = new ServerPktCipher();
        final FInt pno = new FInt(-1, "");
        final Map<Integer, SubscribeQuotePacket> channels = new ConcurrentHashMap<>();
        byte[] challenge;
        volatile boolean loggedIn;
        volatile boolean suspended;

        Session(Socket socket, byte[] publicKey) throws IOException {
            super("quote socket session");
            setDaemon(true);
            this.socket = socket;
            out = socket.getOutputStream();
            cipher.initAsymKey(Alg.RSA, publicKey);
        }

        @Override
        public void run() {
            try {
                BinPacketCutter cutter = new BinPacketCutter(false);
                InputStream in = socket.getInputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) >= 0; ) {
                    cutter.putData(Arrays.copyOf(buf, n));
                    for (BasePacket p : cutter.cut()) {
                        answer(p);
                    }
                }
            } catch (Exception e) {
                // the connection ended
            }
            close();
        }

        void answer(BasePacket p) {
            if (p instanceof TokenConnectPacket) {
                TokenConnectPacket t = (TokenConnectPacket) p;
                if (t.m_jwt == null || t.m_jwt.isEmpty()) {
                    error("no token");
                    close();
                    return;
                }
                challenge = new byte[16];
                new SecureRandom().nextBytes(challenge);
                send(new ConnectChallengePacket(t.m_seq, challenge));
            } else if (p instanceof EncryptPacket) {
                BasePacket plain = cipher.decrypt((EncryptPacket) p, true);
                if (!(plain instanceof ConnectResponsePacket) || challenge == null
                        || !Arrays.equals(((ConnectResponsePacket) plain).m_r, challenge)) {
                    error("challenge failed");
                    close();
                    return;
                }
                byte[] key = FCipher.AES.genKey(128).getEncoded();
                cipher.initAESKey(key);
                loggedIn = true;
                send(new ConnectStatusPacket(((ConnectResponsePacket) plain).m_seq, key, Instant.now().toString(), 0, "Asia/Taipei"));
            } else if (!loggedIn) {
                error("not logged in");
            } else if (p instanceof AlivePacket) {
                send(new AliveStatusPacket(((AlivePacket) p).m_seq, Instant.now().toString()));
            } else if (p instanceof SubscribeQuotePacket) {
                SubscribeQuotePacket s = (SubscribeQuotePacket) p;
                if (s.m_ref == null) {
                    s.m_ref = "";
                }
                channels.put(s.m_ch, s);
                send(new SubscribeStatusPacket(s.m_seq, Omits.OmitString, Omits.OmitString));
            } else if (p instanceof SuspendPacket) {
                suspended = true;
            } else if (p instanceof ResumePacket) {
                suspended = false;
                send(new ResumeStatusPacket(((ResumePacket) p).m_seq, Instant.now().toString()));
            } else if (p instanceof DisconnectPacket) {
                close();
            } else {
                error("not served: " + p.getPacketType());
            }
        }

        void error(String msg) {
            ErrorStatusPacket e = new ErrorStatusPacket();
            e.set_errmsg("error", msg);
            send(e);
        }

        synchronized void send(BasePacket p) {
            try {
                out.write(new InterfacePacket(1, pno.nextOrClear(255, 0), p).toBinary(CompressMode.AutoSelect));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            loggedIn = false;
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}

/*
 * Checks the quote socket's wire format end to end. Packets are wrapped in InterfacePacket frames
 * and cut back out of byte streams by the binary and JSON cutters. They are mapped to classes
 * through PacketDef and sealed and opened by the client and server ciphers. The frame and unframe
 * helpers give every test the same round trip, so each assertion compares a packet with what the
 * decoder rebuilt from its bytes. Refusals are checked by catching PacketDecodeException, with
 * assertTrue(false) failing the test when decoding succeeds.
 */
package com.jalvirel.rtframework.pkt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvirel.rtframework.pkt.cipher.Alg;
import com.jalvirel.rtframework.pkt.cipher.ClientPktCipher;
import com.jalvirel.rtframework.pkt.cipher.ServerPktCipher;
import com.jalvirel.rtframework.pkt.cutter.BinPacketCutter;
import com.jalvirel.rtframework.pkt.cutter.JsonPacketCutter;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.enums.CipherType;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.CompressMode;
import com.jalvirel.rtframework.pkt.java.CutErrorPacket;
import com.jalvirel.rtframework.pkt.java.InterfacePacket;
import com.jalvirel.rtframework.pkt.java.PacketDecodeException;
import com.jalvirel.rtframework.pkts.AlivePacket;
import com.jalvirel.rtframework.pkts.AliveStatusPacket;
import com.jalvirel.rtframework.pkts.ConnectResponsePacket;
import com.jalvirel.rtframework.pkts.EncryptPacket;
import com.jalvirel.rtframework.pkts.QuoteUpdatePacket;
import com.jalvirel.rtframework.pkts.SubscribeQuotePacket;
import com.jalvirel.rtframework.share.sec.cipher.FCipher;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote socket's wire rules: frames, packet types, omitted fields, the RSA and AES steps. */
@RunWith(RobolectricTestRunner.class)
public class PacketRulesTest {

    /**
     * Wraps the packet with the fixed values 1 and 3 and no compression; the PacketDef test
     * overwrites a byte at a fixed offset of this output, so it depends on the layout this call
     * produces.
     */
    static byte[] frame(BasePacket p) {
        return new InterfacePacket(1, 3, p).toBinary(CompressMode.NoCompress);
    }

    /**
     * Passes null as the second argument of fromBinary and returns only the inner packet, not the
     * frame around it.
     */
    static BasePacket unframe(byte[] bytes) throws Exception {
        return InterfacePacket.fromBinary(bytes, null).getPacket();
    }

    @Test
    public void cutterSplitsFramesAcrossReadsAndDropsStrayBytes() throws Exception {
        byte[] alive = frame(new AlivePacket(7, Omits.OmitString));
        // A frame starts with 0x02 and ends with 0x03, and bytes 1 and 2 hold a big-endian length
        // that leaves out those four bytes: a 20-byte frame would carry 0x00 0x10, which is 16.
        assertEquals(0x02, alive[0]);
        assertEquals(0x03, alive[alive.length - 1]);
        assertEquals(alive.length - 4, ((alive[1] & 0xff) << 8) + (alive[2] & 0xff));
        byte[] status = frame(new AliveStatusPacket(8, "now"));

        BinPacketCutter cutter = new BinPacketCutter(false);
        // The first read is two stray bytes, the whole alive frame, and only the first five bytes
        // of the status frame. One cut must report the stray bytes as a CutErrorPacket, yield the
        // alive packet and hold back the partial frame until the next putData completes it.
        byte[] first = new byte[2 + alive.length + 5];
        first[0] = 0x11;
        first[1] = 0x12;
        System.arraycopy(alive, 0, first, 2, alive.length);
        System.arraycopy(status, 0, first, 2 + alive.length, 5);
        cutter.putData(first);
        BasePacket[] got = cutter.cut();
        assertEquals(2, got.length);
        assertTrue(got[0] instanceof CutErrorPacket);
        assertEquals(7, ((AlivePacket) got[1]).m_seq);
        assertTrue(((AlivePacket) got[1]).m_omit_tstmp);

        cutter.putData(Arrays.copyOfRange(status, 5, status.length));
        got = cutter.cut();
        assertEquals(1, got.length);
        assertEquals("now", ((AliveStatusPacket) got[0]).m_time);
    }

    @Test
    public void jsonCutterSplitsObjectsAndCharactersAcrossReads() throws Exception {
        byte[] now = new InterfacePacket(1, 3, new AliveStatusPacket(8, "現在")).toJsonStringBytes();
        byte[] later = new InterfacePacket(1, 3, new AliveStatusPacket(9, "稍後")).toJsonStringBytes();
        byte[] both = Arrays.copyOf(now, now.length + later.length);
        System.arraycopy(later, 0, both, now.length, later.length);
        // the first read ends inside the second packet's first character
        int split = now.length + new String(later, StandardCharsets.UTF_8).indexOf("稍") + 1;

        // The split offset is a character index plus one, and indexOf counts one per character. It
        // matches a byte offset only while the JSON before the character is single-byte, and the
        // +1 then stops after the first of the character's three UTF-8 bytes, so the cutter must
        // keep the incomplete character for the next read.
        JsonPacketCutter cutter = new JsonPacketCutter();
        cutter.putData(Arrays.copyOfRange(both, 0, split));
        BasePacket[] got = cutter.cut();
        assertEquals(1, got.length);
        assertEquals("現在", ((AliveStatusPacket) got[0]).m_time);

        cutter.putData(Arrays.copyOfRange(both, split, both.length));
        got = cutter.cut();
        assertEquals(1, got.length);
        assertEquals("稍後", ((AliveStatusPacket) got[0]).m_time);
    }

    @Test
    public void eachPacketTypeNumberNamesOnePacketClass() throws Exception {
        // Every PacketDef must map back to itself from its type number, so two definitions sharing
        // a number fail here; definitions that need code generation must also have a no-argument
        // class reporting the same definition.
        for (PacketDef def : PacketDef.values()) {
            assertSame(def, PacketDef.getPacketDef(def.get_pt()));
            if (def.needCodeGen()) {
                assertSame(def, def.getJavaClass().getDeclaredConstructor().newInstance().getPacketType());
            }
        }
        byte[] bytes = frame(new AlivePacket(1, "t"));
        bytes[8] = 99; // the pt value, after the compress mode, the map header and key 1
        // A PacketDecodeException satisfies the test, any other exception fails it, and a
        // successful decode reaches the failing assertTrue.
        try {
            unframe(bytes);
            assertTrue("an unknown packet type must be refused", false);
        } catch (PacketDecodeException expected) {
        }
    }

    @Test
    public void omittedOptionalFieldsStayOutAndMissingRequiredOnesFail() throws Exception {
        SubscribeQuotePacket sub = new SubscribeQuotePacket(4, "TWS:2330:STOCK", 2, Omits.OmitInt, Omits.OmitString);
        // The constructor takes 2 followed by the Omits markers for the two optional fields, so
        // after the round trip fs keeps its value and the other two carry only their omit flags.
        SubscribeQuotePacket back = (SubscribeQuotePacket) unframe(frame(sub));
        assertEquals(2, back.m_fs);
        assertFalse(back.m_omit_fs);
        assertTrue(back.m_omit_ch);
        assertTrue(back.m_omit_ss);

        QuoteUpdatePacket update = new QuoteUpdatePacket(); // ss is required and left null
        try {
            // Framing and decoding both run inside the try, so a PacketDecodeException from either
            // side satisfies the test.
            unframe(frame(update));
            assertTrue("a packet without a required field must be refused", false);
        } catch (PacketDecodeException expected) {
        }
    }

    @Test
    public void challengeAnswerOpensOnlyWithTheMatchingPublicKeyAndSessionKeyRoundTrips() throws Exception {
        // The client gets the private half of the pair and the server the public half, so the
        // client's RSA packet opens only on a server set up with the matching public key; another
        // key gives null rather than an exception.
        KeyPair pair = FCipher.RSA.genKeyPair();
        ClientPktCipher client = new ClientPktCipher();
        client.initAsymKey(Alg.RSA, pair.getPrivate().getEncoded());
        ConnectResponsePacket answer = new ConnectResponsePacket();
        answer.m_r = new byte[] {9, 8, 7};
        answer.m_country = "TW";
        answer.m_lang_code = "TW";
        EncryptPacket sent = (EncryptPacket) unframe(frame(client.encryptAsym(answer, Alg.RSA, true)));
        assertEquals(CipherType.RSA.getCode(), sent.m_t);

        ServerPktCipher server = new ServerPktCipher();
        server.initAsymKey(Alg.RSA, pair.getPublic().getEncoded());
        assertArrayEquals(answer.m_r, ((ConnectResponsePacket) server.decrypt(sent, true)).m_r);
        ServerPktCipher other = new ServerPktCipher();
        other.initAsymKey(Alg.RSA, FCipher.RSA.genKeyPair().getPublic().getEncoded());
        assertNull(other.decrypt(sent, true));

        // Both sides get the same 128-bit AES key, and here the server seals and the client opens,
        // the reverse of the RSA direction.
        byte[] key = FCipher.AES.genKey(128).getEncoded();
        server.initAESKey(key);
        client.initAESKey(key);
        EncryptPacket sealed = server.encryptAES(new AliveStatusPacket(5, "later"), true);
        assertEquals(CipherType.AES.getCode(), sealed.m_t);
        assertEquals("later", ((AliveStatusPacket) client.decrypt(sealed, true)).m_time);
    }
}

/*
 * Checks the MsgPack codec. Integers take their shortest encoding, and a map holding a string and
 * a list of longs survives pack and unpack. Unsupported objects and truncated bytes are refused,
 * each with its own exception.
 */
package com.jalvirel.rtframework.pkt.codec.msgpack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote socket's message codec, run under Robolectric as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class MsgPackTest {

    @Test
    public void packsIntoSmallestFormatAndUnpacksBack() throws Exception {
        assertArrayEquals(new byte[] {0x05}, MsgPack.pack(5));
        // 256 does not fit one byte, so it takes the 0xd1 tag followed by two big-endian bytes,
        // 0x01 0x00 = 256.
        assertArrayEquals(new byte[] {(byte) 0xd1, 0x01, 0x00}, MsgPack.pack(256));

        Map<Object, Object> message = new LinkedHashMap<>();
        message.put("symbol", "2330");
        message.put("prices", Arrays.asList(1L, -40000L, 70000L));
        // UNPACK_RAW_AS_STRING turns raw data back into String, so get("symbol") finds the packed
        // key and compares equal to "2330".
        Map<?, ?> back = (Map<?, ?>) MsgPack.unpack(MsgPack.pack(message), MsgPack.UNPACK_RAW_AS_STRING);

        assertEquals("2330", back.get("symbol"));
        List<?> prices = (List<?>) back.get("prices");
        assertEquals(-40000L, ((Number) prices.get(1)).longValue());
        assertEquals(70000L, ((Number) prices.get(2)).longValue());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnObjectItCannotPack() throws Exception {
        MsgPack.pack(new Object());
    }

    @Test
    public void refusesTruncatedInput() {
        try {
            // The 0xd1 tag announces two payload bytes but only one follows, so unpack must throw
            // InvalidMsgPackDataException instead of returning.
            MsgPack.unpack(new byte[] {(byte) 0xd1, 0x01});
        } catch (InvalidMsgPackDataException e) {
            return;
        }
        assertTrue("truncated input must be refused", false);
    }
}

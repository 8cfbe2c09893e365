package com.jalvirel.rtframework.pkt.codec.msgpack;

import static com.jalvirel.rtframework.pkt.codec.msgpack.MsgPack.pack;
import static com.jalvirel.rtframework.pkt.codec.msgpack.MsgPack.unpack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test for all the important parts of MsgPack.java.  This is more complicated than many other systems because larger values 
 * can be encoded in smaller formats, so it is important to make sure solid testing has been done to ensure that the 
 * packer is packing into the smallest format but still be able to correctly recover that data correctly, the holy grail.
 *
 */
public class Test {

    public static void main(String[] argv) throws Exception {
        try {
            assert false;
            System.err.println("Assertions must be on to use this (try java -ea)");
            System.exit(1);
        } catch (AssertionError ae) {
        }

        System.out.println("Testing everything");
        long start = System.currentTimeMillis();

        // Run through all tests
        Test t = new Test();

        for (Method m : Test.class.getMethods()) {
            if (m.getDeclaringClass().equals(Object.class)) {
                continue; // Don't run test on "official" class methods
            }

            if (!Modifier.isPublic(m.getModifiers())) {
                continue; // Don't run non-public methods
            }

            if (Modifier.isStatic(m.getModifiers())) {
                continue; // Don't run static methods
            }

            System.out.println("Test " + m.getName());

            try {
                m.invoke(t);
            } catch (InvocationTargetException ite) {
                // InvocationTargetException is *not* the exception that the method threw -- that
                // is available via the getCause() method.  
                System.out.flush();
                System.err.println("Failed:");
                ite.getCause().printStackTrace();

                System.exit(1);
            }
        }

        System.out.println("Tests passed! (" + (System.currentTimeMillis() - start) + "ms)");
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder("0x");
        for (byte b : bytes) {
            if (b >= 0 && b < 16) {
                hex.append("0"); // Pad for single digit numbers
            }

            hex.append(Integer.toString(b & 0x00FF, 16));
        }

        return hex.toString();
    }

    public void testBasics() throws Exception {
    }

    public void testInts() throws Exception {
        // Test the packing of all kinds of ints
        Number[] ints = new Number[]{
            0, 1, 2, (-1), (-2), (-3), 31, 32, 33, (-31), (-32), (-33), 4001l,
            0x00007f, 0x000080, 0x000081, (-0x00007f), (-0x000080), (-0x000081),
            0x0000fe, 0x0000ff, 0x000100, (-0x0000fe), (-0x0000ff), (-0x000100),
            0x00fffel, 0x00ffffl, 0x010000l, (-0x007ffel), (-0x007fffl), 0x008000l,
            0x0fffffffel, 0x0ffffffffl, 0x100000000l, (-0x7ffffffel), (-0x7fffffffl), (-0x800000000l), 0x7ffffffffffffffel, 0x7fffffffffffffffl, new BigInteger("8000000000000000", 16), (-0x7ffffffffffffffel), (-0x7fffffffffffffffl), new BigInteger("fffffffffffffffe", 16), new BigInteger("ffffffffffffffff", 16)
        };

        for (int x = 0; x < ints.length; x++) {
            Object ret = unpack(pack(ints[x]));
            boolean isBigInteger = ret instanceof BigInteger;
            assert ints[x].toString().equals(ret.toString()) : ints[x] + " (" + toHex(pack(ints[x])) + ") unpacked as " + ret;
        }
    }

    // Check if we can pack all sorts of floats
    public void testFloats() throws Exception {
        Number[] nums = new Number[]{
            0.0, 1.0, -1.0, 0.0f, 1.0f, -1.0f, Double.NaN, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.MIN_NORMAL, Double.MIN_VALUE, Double.MAX_VALUE, Double.MIN_NORMAL, Double.MIN_VALUE, Double.MAX_VALUE, Float.NaN, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, Float.MIN_NORMAL, Float.MIN_VALUE, Float.MAX_VALUE, Float.MIN_NORMAL, Float.MIN_VALUE, Float.MAX_VALUE
        };

        for (int x = 0; x < nums.length; x++) {
            Object ret = unpack(pack(nums[x]));
            assert Double.compare(nums[x].doubleValue(), ((Number) ret).doubleValue()) == 0 : nums[x] + " (" + toHex(pack(nums[x])) + ") unpacked as " + ret;
        }
    }

    public void testHoldersBasic() throws Exception {
        int[] lengths = new int[]{
            0, 1, 2, 0x0E, 0x0F, 0x010, 0x01E, 0x01F, 0x020, 0x0FFFE, 0x0FFFF, 0x010000
        };

        for (int length : lengths) {
            byte[] bytes = new byte[length];
            List list = new ArrayList(length);
            Map map = new HashMap(length);

            for (int x = 0; x < length; x++) {
                bytes[x] = (byte) x;
                list.add(x);
                map.put(x, x);
            }

            Object ret1 = unpack(pack(bytes), MsgPack.UNPACK_RAW_AS_BYTE_BUFFER);
            Object ret2 = unpack(pack(list));
            Object ret3 = unpack(pack(map));
            assert ByteBuffer.wrap(bytes).equals(ret1) : "byte[] of length " + length;
            assert ((List) ret2).size() == length && ((Map) ret3).size() == length : "size of length " + length;
            for (int x = 0; x < length; x++) {
                assert ((Number) ((List) ret2).get(x)).intValue() == x : "list of length " + length;
            }
            for (Object o : ((Map) ret3).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                int k = ((Number) e.getKey()).intValue();
                assert k >= 0 && k < length && k == ((Number) e.getValue()).intValue() : "map of length " + length;
            }
        }
    }

    public void testJavaTypes() throws Exception {
        Map map = new HashMap();
        map.put("gravity", "sometimes");
        map.put("money", "usually");

        List list = Arrays.asList(2, 4, 6, 8, "What do we appreciate?", map);

        // This should be both a List and map... not sure what will come of it...
        unpack(pack(list), MsgPack.UNPACK_RAW_AS_STRING);
    }
}

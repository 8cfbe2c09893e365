/*
 * Produces arrays of pseudo-random bytes from one shared generator seeded with the clock at class
 * load.
 */
package com.jalvirel.rtframework.share.util;

import java.util.Random;

public class RandomUtil
{
    static Random sm_random = new Random(System.currentTimeMillis());

    public static byte[] newBytes(int size)
    {
        byte[] data = new byte[size];
        sm_random.nextBytes(data);
        return data;
    }

    public static byte[] newRandomSizeBytes(int size)
    {
        // The length falls in 0 to size-1, and size must be positive.
        return newBytes(sm_random.nextInt(size));
    }
}

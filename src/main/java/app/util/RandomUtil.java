/*
 * Returns a uniformly random int from min to max, both inclusive.
 */
package app.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {
    public static int randomInRange(int min, int max) {
        return min + ThreadLocalRandom.current().nextInt((max - min) + 1);
    }
}

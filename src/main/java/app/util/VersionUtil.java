/*
 * Compares dot-separated version strings numerically part by part, returning -1, 0 or 1.
 */
package app.util;

import java.util.LinkedList;
import java.util.Queue;

public class VersionUtil {
    /**
     * Missing parts count as 0, so "1.2" equals "1.2.0"; "1.10" beats "1.9" since 10 - 9 > 0. The
     * loop stops at the first differing part or when both queues are empty.
     */
    public static int compareVersions(String str1, String str2) {
        int diff;
        Queue<Integer> vals1 = parseVersionParts(str1);
        Queue<Integer> vals2 = parseVersionParts(str2);
        do {
            int part1;
            int part2 = 0;
            if (vals1.isEmpty() && vals2.isEmpty()) {
                return 0;
            }
            if (vals1.isEmpty()) {
                part1 = 0;
            } else {
                part1 = vals1.poll().intValue();
            }
            if (!vals2.isEmpty()) {
                part2 = vals2.poll().intValue();
            }
            diff = part1 - part2;
        } while (diff == 0);
        return signum(diff);
    }

    private static Queue<Integer> parseVersionParts(String version) {
        Queue<Integer> ret = new LinkedList();
        // Parts that are not integers are dropped, so "1.a.3" yields [1, 3] and compares like
        // "1.3".
        for (String part : version.split("\\.")) {
            try {
                ret.add(Integer.valueOf(part));
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    private static int signum(int i) {
        return i == 0 ? 0 : i > 0 ? 1 : -1;
    }
}

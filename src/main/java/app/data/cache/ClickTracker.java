package app.data.cache;

import java.util.HashSet;

/**
 * The news the reader has opened in this run, so that lists can show their titles as read.
 */
public class ClickTracker {

    private static final HashSet<Integer> readNewsIds = new HashSet<>();

    public static void recordClick(int newsId) {
        readNewsIds.add(newsId);
    }

    public static boolean isRead(int newsId) {
        return readNewsIds.contains(newsId);
    }
}

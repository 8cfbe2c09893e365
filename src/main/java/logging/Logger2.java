/*
 * Static logging facade that fans each call out to every Tree in the trees array through the
 * single forest dispatcher. tag sets a per-thread tag on each tree currently held and returns
 * forest, so the tag applies to calls made afterwards on the same thread. While trees is the
 * initial empty array, every forest call does nothing.
 */
package logging;

import java.util.ArrayList;
import java.util.List;

public final class Logger2 {

    private static final Tree[] EMPTY_TREES = new Tree[0];
    private static final List<Tree> treeList = new ArrayList<>();

    /**
     * volatile so a replaced array is visible to every thread; each loop reads the field once, so
     * a swap during iteration leaves the running loop on its old snapshot.
     */
    static volatile Tree[] trees;
    private static final Tree forest;

    public static abstract class Tree {

        /**
         * ThreadLocal keeps tags set by different threads apart; a value stays until that thread
         * sets another.
         */
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public abstract void debug(String str, Object... objArr);

        public abstract void error(Throwable th, String str, Object... objArr);

        public abstract void info(String str, Object... objArr);

        public abstract void logFatalThrowable(Throwable th);

        public abstract void fatal(Throwable th, String str, Object... objArr);

        public abstract void trace(String str, Object... objArr);

        public abstract void verbose(String str, Object... objArr);

        public abstract void logThrowable(Throwable th);

        public abstract void warning(Throwable th, String str, Object... objArr);
    }

    /**
     * Only trees held at this moment receive the tag; a tree added later does not.
     */
    public static Tree tag(String str) {
        for (Tree tree : trees) {
            tree.explicitTag.set(str);
        }
        return forest;
    }

    static {
        // Starting with the shared empty array makes each dispatch loop run zero times instead of
        // failing on null.
        Tree[] treeArr = EMPTY_TREES;
        trees = treeArr;
        // Dispatches every call to all planted trees.
        forest = new Tree() {

            public void verbose(String message, Object... args) {
                for (Tree tree : trees) {
                    tree.verbose(message, args);
                }
            }

            public void trace(String message, Object... args) {
                for (Tree tree : trees) {
                    tree.trace(message, args);
                }
            }

            public void debug(String message, Object... args) {
                for (Tree tree : trees) {
                    tree.debug(message, args);
                }
            }

            public void info(String message, Object... args) {
                for (Tree tree : trees) {
                    tree.info(message, args);
                }
            }

            public void warning(Throwable th, String message, Object... args) {
                for (Tree tree : trees) {
                    tree.warning(th, message, args);
                }
            }

            public void error(Throwable th, String message, Object... args) {
                for (Tree tree : trees) {
                    tree.error(th, message, args);
                }
            }

            public void fatal(Throwable th, String message, Object... args) {
                for (Tree tree : trees) {
                    tree.fatal(th, message, args);
                }
            }

            public void logThrowable(Throwable th) {
                for (Tree tree : trees) {
                    tree.logThrowable(th);
                }
            }

            public void logFatalThrowable(Throwable th) {
                for (Tree tree : trees) {
                    tree.logFatalThrowable(th);
                }
            }
        };
    }
}

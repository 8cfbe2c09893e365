/*
 * Holds one ExecutorService, created when the class is initialized and returned by every
 * getExecutor call.
 */
package app.playservices;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {

    private static final ExecutorService EXECUTOR = z9.i_2.a().b(new r9.c_2("GAC_Transform"), 1);

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

}

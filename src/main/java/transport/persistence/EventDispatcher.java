/*
 * Contract for flushing, for scheduling an upload at a next call time, and for returning a b8.a_2
 * through getBackendConfig.
 */
package transport.persistence;

public interface EventDispatcher {
    void flush();

    void scheduleUpload(long nextCallTime, b8.c_2.b_2 data, String identifier);

    b8.a_2 getBackendConfig();
}

/*
 * Contract for a closeable event store. Events are persisted per transport context and read back
 * as PersistedEvent items, and batches are marked as succeeded or failed. Next call times are
 * recorded and read per context, and the active contexts can be listed.
 */
package transport.persistence;

import java.io.Closeable;

import x7.i_2;
import x7.o_2;

public interface EventStore extends Closeable {
    void recordNextCallTime(o_2 transportContext, long nextCallTime);

    void recordFailure(Iterable<PersistedEvent> iterable);

    PersistedEvent persist( o_2 transportContext,  i_2 event);

    void recordSuccess(Iterable<PersistedEvent> iterable);

    int cleanUp();

    boolean hasPendingEvents( o_2 transportContext);

    long getNextCallTime( o_2 transportContext);

    Iterable<o_2> getActiveContexts();

    Iterable<PersistedEvent> getEvents( o_2 transportContext);
}

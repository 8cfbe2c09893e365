/*
 * Abstract value type for a persisted event, holding its id, its transport context and the event.
 * create builds an AutoValuePersistedEvent, which throws NullPointerException for a null context
 * or a null event.
 */
package transport.persistence;

import com.google.auto.value.AutoValue;

import x7.i_2;
import x7.o_2;

@AutoValue
public abstract class PersistedEvent {

  public abstract long getId();
  public abstract o_2 getTransportContext();
  public abstract i_2 getEvent();

  public static PersistedEvent create(long id, o_2 transportContext, i_2 event) {
    return new AutoValuePersistedEvent(id, transportContext, event);
  }
}

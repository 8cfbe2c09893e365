/*
 * Holds a stored event as an immutable value: its id, its transport context and the event itself.
 * The constructor rejects a null context or a null event. equals, hashCode and toString are all
 * built from the three fields, so instances compare by value.
 */
package transport.persistence;

import x7.i_2;
import x7.o_2;

final class AutoValuePersistedEvent extends PersistedEvent {
  private final long id;
  private final o_2 transportContext;
  private final i_2 event;

  AutoValuePersistedEvent(long id,  o_2 transportContext, i_2 event) {
    this.id = id;
    // Checking here lets the getters, equals and hashCode use both fields without further null
    // checks.
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    this.transportContext = transportContext;
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
  }

  @Override
  public i_2 getEvent() {
    return event;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public o_2 getTransportContext() {
    return transportContext;
  }

  @Override
  public String toString() {
    return "PersistedEvent{"
        + "id=" + id + ", "
        + "transportContext=" + transportContext + ", "
        + "event=" + event
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PersistedEvent and compares through its getters, so an instance of another
    // subclass with equal values counts as equal.
    if (o instanceof PersistedEvent) {
      PersistedEvent that = (PersistedEvent) o;
      return (this.id == that.getId())
           && (this.transportContext.equals(that.getTransportContext()))
           && (this.event.equals(that.getEvent()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field's hash is multiplied by 1000003 before the next field is xored in, so the order
    // of the fields changes the result.
    h$ *= 1000003;
    // Folds the 64-bit id into 32 bits: for id 5 the high half is 0, giving 5; for id 2^32 + 1 the
    // halves are both 1, giving 0.
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }

}

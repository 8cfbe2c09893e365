/*
 * Gson-mapped flag saying whether an event exists, together with its event number string.
 */
package com.fenmevia.android.model.data.bundle;

import com.google.gson.annotations.SerializedName;

public class EventInfo {

    @SerializedName("hasEvent")
    public boolean hasEvent;

    @SerializedName("eventNumber")
    public String  eventNumber;

    public String getEventNumber() {
        return this.eventNumber;
    }

    public boolean isHasEvent() {
        return this.hasEvent;
    }
}

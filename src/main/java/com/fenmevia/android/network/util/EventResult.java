/*
 * Pairs an event-bus outcome with an error status code, which the one-argument constructor leaves
 * at -1; isSuccess checks whether the outcome is Success.
 */
package com.fenmevia.android.network.util;

import com.ixvito.library.common.EventBusHolder;

public class EventResult {
    protected EventBusHolder.Outcome eventMode;
    protected int errorStatusCode;

    public EventResult(EventBusHolder.Outcome eventMode){
        this.eventMode = eventMode;
        errorStatusCode = -1;
    }

    public EventResult(EventBusHolder.Outcome eventMode, int errorStatusCode){
        this.eventMode = eventMode;
        this.errorStatusCode = errorStatusCode;
    }

    public int getErrorStatusCode() {
        return errorStatusCode;
    }

    /**
     * Any other outcome, including null, gives false.
     */
    public boolean isSuccess() {
        return eventMode == EventBusHolder.Outcome.Success;
    }
}

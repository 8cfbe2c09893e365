/*
 * Keeps copies of the newest touch-down and touch-up events passed to b. Separately, a() passes a
 * future built from null, a millisecond value read from c10.c, and the stored executor to k83.o.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.MotionEvent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class o00 {
    private MotionEvent b;
    private MotionEvent a;
    private final Context c;
    private final ScheduledExecutorService d;
    private final q00 e;

    public o00(Context context, ScheduledExecutorService executor, q00 helper, byte[] unused) {
        // These placeholders have event time 0, where action 1 is up and 0 is down, so the first
        // real up or down with a later time replaces them.
        this.a = MotionEvent.obtain(0L, 0L, 1, 0.0f, 0.0f, 0);
        this.b = MotionEvent.obtain(0L, 0L, 0, 0.0f, 0.0f, 0);
        this.c = context;
        this.d = executor;
        this.e = helper;
    }

    public final v83<String> a() {
        return (b83) k83.o(
                b83.E(k83.i(null)),
                c10.c.e().longValue(),
                TimeUnit.MILLISECONDS,
                this.d
        );
    }

    public final void b(MotionEvent event) {
        // The strict comparison keeps the stored event when the new one has an equal or earlier
        // time. Other actions, such as moves, are ignored. obtain stores a copy, so the caller's
        // event is not kept.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() > this.a.getEventTime()) {
            this.a = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEventTime() > this.b.getEventTime()) {
            this.b = MotionEvent.obtain(event);
        }
    }
}

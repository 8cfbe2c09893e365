/*
 * Holds an ad view together with the data, signal source, mode and flags it was built with, and
 * hands them back through accessors. Other methods forward calls to the stored data or reporter.
 * Only the so value can change after construction: r sets it and q reads it back.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

public final class l11 extends d41 {
    private final View i;
    private final pr0 j;
    private final po2 k;
    private final int l;
    private final boolean m;
    private final boolean n;
    private final d11 o;
    /**
     * Starts as null until r is called.
     */
    private so p;

    l11(c41 view, View adView, pr0 adData, po2 signalSource, int mode, boolean measurable, boolean trackable, d11 reporter) {
        super(view);
        this.i = adView;
        this.j = adData;
        this.k = signalSource;
        this.l = mode;
        this.m = measurable;
        this.n = trackable;
        this.o = reporter;
    }

    public final po2 j() {
        return kp2.b(b.s, this.k);
    }

    public final void k(mo payload) {
        this.j.M(payload);
    }

    public final boolean n() {
        return this.j.D();
    }

    public final boolean o() {
        // Y0() is called twice, and the null check stops v() from running on a null result, which
        // then gives false.
        return (this.j.Y0() != null) && this.j.Y0().v();
    }

    public final void p(long time, int type) {
        this.o.a(time, type);
    }

    public final int h() {
        return this.l;
    }

    public final View i() {
        return this.i;
    }

    public final boolean l() {
        return this.m;
    }

    public final boolean m() {
        return this.n;
    }

    public final so q() {
        return this.p;
    }

    public final void r(so value) {
        this.p = value;
    }
}

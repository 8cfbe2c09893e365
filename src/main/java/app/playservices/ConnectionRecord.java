/*
 * Immutable holder that pairs an e1_2 listener with an int index and an api value; all three are
 * set once in the constructor and read directly.
 */
package app.playservices;

import com.google.android.gms.common.api.internal.e1_2;

public final class ConnectionRecord {

    public final e1_2 listener;
    public final int index;
    public final com.google.android.gms.common.api.b_2<?> api;

    public ConnectionRecord(e1_2 listener, int index, com.google.android.gms.common.api.b_2<?> api) {

        this.listener = listener;
        this.index = index;
        this.api = api;

    }
}

/*
 * Brings a callback up to the host's current lifecycle state by calling its stage methods in a
 * fixed order, each only when the state has reached that stage.
 */
package app.playservices;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleRunnable implements Runnable {

    final LifecycleFragmentHost owner;
    final LifecycleCallback callback;
    final String bundleKey;

    @Override
    public final void run() {

        LifecycleFragmentHost host = this.owner;

        // A state above 0 calls f with the bundle stored under bundleKey in the host's saved
        // state.
        if (LifecycleFragmentHost.getLifecycleState(host) > 0) {

            LifecycleCallback callback = this.callback;
            Bundle savedState;

            // getBundle also returns null when the saved state holds nothing under that key.
            if (LifecycleFragmentHost.getSavedState(host) != null) {
                savedState = LifecycleFragmentHost.getSavedState(host).getBundle(this.bundleKey);
            } else {
                savedState = null;
            }

            callback.f(savedState);
        }

        // Each threshold reads the state again, so a change during this run affects the later
        // checks; for example, state 3 calls f, j and h and skips k and g.
        if (LifecycleFragmentHost.getLifecycleState(this.owner) >= 2) {
            this.callback.j();
        }

        if (LifecycleFragmentHost.getLifecycleState(this.owner) >= 3) {
            this.callback.h();
        }

        if (LifecycleFragmentHost.getLifecycleState(this.owner) >= 4) {
            this.callback.k();
        }

        if (LifecycleFragmentHost.getLifecycleState(this.owner) >= 5) {
            this.callback.g();
        }

    }

    LifecycleRunnable(LifecycleFragmentHost owner, LifecycleCallback callback, String bundleKey) {
        this.owner = owner;
        this.callback = callback;
        this.bundleKey = bundleKey;
    }
}

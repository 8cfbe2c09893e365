/*
 * Wraps a non-null Activity and reports whether it is a FragmentActivity, with casts to either
 * type.
 */
package app.playservices;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

public class LifecycleTarget {

    private final Object host;

    public LifecycleTarget(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.host = activity;
    }

    /**
     * Throws ClassCastException unless isFragment is true, so check that first.
     */
    public final FragmentActivity getFragment() {
        return (FragmentActivity) this.host;
    }

    public final boolean isFragment() {
        return this.host instanceof FragmentActivity;
    }

    /**
     * Always true, since the only constructor stores a non-null Activity.
     */
    public final boolean isActivity() {
        return this.host instanceof Activity;
    }

    public final Activity getActivity() {
        return (Activity) this.host;
    }
}

/*
 * A host that stores LifecycleCallback objects by tag, looks them up by tag and type, starts
 * activities for a result and exposes its Activity.
 */
package app.playservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleFragment {

    <T extends LifecycleCallback> T getCallback(String tag, Class<T> type);

    void addCallback(String tag, LifecycleCallback callback);

    void startActivityForResult(Intent intent, int requestCode);

    Activity getHostActivity();

}

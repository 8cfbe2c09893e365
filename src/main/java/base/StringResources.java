package base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application base: holds the one instance and the activity in front. The static string and
 * screen helpers are in resources.StringResources (a Context cannot declare a static getString).
 */
public abstract class StringResources extends Application {

    private static StringResources instance;
    private Activity currentActivity;

    public static StringResources getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { currentActivity = activity; }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { currentActivity = activity; }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }
}

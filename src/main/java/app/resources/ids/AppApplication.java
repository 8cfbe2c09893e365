/*
 * Exposes the shared instance from StringResources.getInstance(), cast to this type, as the route
 * to the main ManagedActivity and its ViewManager; any other runtime type fails with
 * ClassCastException.
 */
package app.resources.ids;

import base.StringResources;

public abstract class AppApplication extends StringResources {

    public static AppApplication getInstance() {
        return (AppApplication) StringResources.getInstance();
    }

    public static ViewManager getCurrentViewManager() {
        return ((AppApplication) StringResources.getInstance()).getMainActivity().getViewManager();
    }

    public ManagedActivity getMainActivity() {
        return (ManagedActivity) getActivity();
    }

    public abstract void onExitRequested();
}

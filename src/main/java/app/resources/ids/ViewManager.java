/*
 * Drives one activity's FragmentManager against a single container view, whose id is the slot that
 * every transaction and getCurrentFragment use. The container needs an id, and its context must be
 * a FragmentActivity. setMainFragment swaps the content in place and marks the manager
 * initialized. showFragment swaps it through the back stack, which goBack, popView and clearStack
 * unwind. The drawer flag is only stored here for callers.
 */
package app.resources.ids;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows an activity's fragments in its content container: the main fragment, and the fragments
 * opened over it, which back pops.
 */
public class ViewManager {

    private final RelativeLayout container;
    private final FragmentManager fragmentManager;
    private boolean initialized;
    private boolean drawerOpen;

    public ViewManager(RelativeLayout container, boolean swipeBack) {
        this.container = container;
        this.fragmentManager = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
    }

    public static ViewManager getCurrentViewManager() {
        return AppApplication.getCurrentViewManager();
    }

    public void setMainFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // commitNow applies the replace before returning, so getCurrentFragment sees it at once;
        // it is not added to the back stack.
        fragmentManager.beginTransaction().replace(container.getId(), fragment).commitNow();
        initialized = true;
    }

    /** Opens a fragment over the current one; back returns to it. */
    public void showFragment(BaseFragment fragment) {
        // commit runs later, so hasBackStack and getCurrentFragment show this fragment only after
        // the transaction has executed.
        fragmentManager.beginTransaction().replace(container.getId(), fragment).addToBackStack(null).commit();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean hasBackStack() {
        return fragmentManager.getBackStackEntryCount() > 0;
    }

    public BaseFragment getCurrentFragment() {
        // The cast throws if the container holds a fragment that is not a BaseFragment.
        return (BaseFragment) fragmentManager.findFragmentById(container.getId());
    }

    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    public void setDrawerOpen(boolean open) {
        drawerOpen = open;
    }

    public void goBack() {
        fragmentManager.popBackStack();
    }

    public void popView() {
        goBack();
    }

    public void clearStack() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

/*
 * Owns the ViewManager: onStart creates it once through the subclass factory and fails if the
 * result is null or not initialized. A back press first consults the current fragment, then the
 * ViewManager back stack, and only then asks the application to exit.
 */
package app.resources.ids;

import android.os.Bundle;
import android.widget.RelativeLayout;

import base.BaseActivity;

public abstract class ManagedActivity extends BaseActivity {

    protected RelativeLayout contentView;
    protected ViewManager viewManager;
    private boolean initPending = true;

    protected abstract ViewManager createViewManager();

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected abstract BaseFragment getCurrentFragment();

    public ViewManager getViewManager() {
        return viewManager;
    }

    @Override
    public void onBackPressed() {

        // A fragment that returns false from canGoBack consumes the back press entirely.
        BaseFragment f = viewManager.getCurrentFragment();

        if (f != null) {
            if (!f.canGoBack()) {
                return;
            }
        }

        if (viewManager.hasBackStack()) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            AppApplication.getInstance().onExitRequested();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // initPending keeps later onStart calls from rebuilding the manager, but a null manager
        // still forces a rebuild.
        if (initPending || viewManager == null) {

            viewManager = createViewManager();

            if (viewManager == null || !viewManager.isInitialized()) {
                throw new RuntimeException("You should init View Manager with Main Fragment");
            }

            initPending = false;
        }
    }
}

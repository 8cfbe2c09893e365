/*
 * Installs the shared base layout and builds the ViewManager over its main_content container,
 * seeding it with the subclass's current fragment.
 */
package app.resources.ids;

import android.os.Bundle;
import android.widget.RelativeLayout;

public abstract class ContainerActivity extends ManagedActivity {

    @Override
    protected final ViewManager createViewManager() {
        viewManager = new ViewManager(contentView, isSwipeBackEnabled());
        viewManager.setMainFragment(getCurrentFragment());
        return viewManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.awt_activity_base);
        // Must run in onCreate, because ManagedActivity.onStart calls createViewManager, which
        // reads contentView.
        contentView = findViewById(ResourceIds.main_content);
    }
}

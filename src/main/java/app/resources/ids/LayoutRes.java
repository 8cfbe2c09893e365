/*
 * Re-exports three layout ids from the app's generated R class as plain constants usable in this
 * package.
 */
package app.resources.ids;

import com.fenmevia.android.R;

public final class LayoutRes {
    public static final int awt_activity_base = R.layout.awt_activity_base;
    public static final int awt_fragment_base = R.layout.awt_fragment_base;
    public static final int awt_title_bar = R.layout.awt_title_bar;
}

/*
 * Re-exports the dp_100 dimension id from the app's generated R class as a plain constant.
 */
package app.resources.ids;

import com.fenmevia.android.R;

public final class DimenRes {
    public static final int dp_100 = R.dimen.dp_100;
}

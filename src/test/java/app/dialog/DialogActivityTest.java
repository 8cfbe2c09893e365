/*
 * Builds a DialogActivity subclass whose current fragment is a minimal TitleBarFragment page. It
 * then shows an upgrade dialog under the key "UPGRADE_DIALOG_SETTING_9.9.9", ticks its "not
 * display next time" box and presses the negative button. After ShadowDialog is reset, showing the
 * same dialog again must leave no dialog at all, which ties the choice to that key.
 */
package app.dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.fenmevia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.TitleBarFragment;
import app.resources.ids.BaseFragment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    public static class Page extends TitleBarFragment {
        @Override protected void onMainViewCreated(View mainView) { }
        @Override protected int getMainViewLayout() { return R.layout.container_loading; }
        @Override protected void initMainView(View mainView, Bundle savedInstanceState) { }
    }

    public static class Host extends DialogActivity {
        /**
         * Returns a new page on each call; the test checks only its type.
         */
        @Override protected BaseFragment getCurrentFragment() { return new Page(); }
    }

    private Dialog show(Host host) {
        host.showAlertDialog(-1, "title", "message", R.string.app_upgrade_upgrade, null,
                R.string.app_upgrade_ignore, null, "UPGRADE_DIALOG_SETTING_9.9.9", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog has been shown since the last reset.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogTurnedOffForAVersionIsNotShownAgain() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertTrue(host.getViewManager().getCurrentFragment() instanceof Page);

        Dialog dialog = show(host);
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.dialog_not_display_next_time_checkbox)).setChecked(true);
        dialog.findViewById(R.id.dialog_negative).performClick();

        // Clears the record of the first dialog, so a null on the next show can only mean the
        // second call showed nothing.
        ShadowDialog.reset();
        assertNull(show(host));
    }
}

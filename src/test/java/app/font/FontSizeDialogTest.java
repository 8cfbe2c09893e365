/*
 * Opens FontSizeDialog on a bare activity and checks that NORMAL is the checked row when nothing
 * is stored. It then clicks the LARGE row and checks three things: the callback received LARGE,
 * PreferenceStore holds LARGE's ordinal under "FONT_LEVEL" in "persistentFile", and a new dialog
 * opens with LARGE checked. Rows are addressed by enum ordinal, so the list order must follow
 * FontLevel's declaration order.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixvito.library.common.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

/** The font size picked in the dialog is handed on, kept, and checked when the dialog opens again. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeDialogTest {

    /** PreferenceStore keeps editors of the application it first saw; each test has a new one. */
    @Before
    public void forgetEarlierApplications() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field cleared, the next getInstance() starts over with the current
        // test's application.
        instance.set(null, null);
    }

    @Test
    public void chosenLevelIsKeptForTheNextArticle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the level, because a Java lambda cannot
        // assign to a local variable.
        FontLevel[] chosen = new FontLevel[1];
        new FontSizeDialog(activity, level -> {
            chosen[0] = level;
            return Unit.INSTANCE;
        }).showDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(FontLevel.NORMAL.ordinal(), dialog.getListView().getCheckedItemPosition());

        shadowOf(dialog.getListView()).performItemClick(FontLevel.LARGE.ordinal());

        assertEquals(FontLevel.LARGE, chosen[0]);
        assertEquals(FontLevel.LARGE, FontLevel.fromOrdinal(PreferenceStore.getInstance()
                .getInt("FONT_LEVEL", "persistentFile", FontLevel.NORMAL.ordinal())));
        // The second dialog is opened with show() rather than showDialog(), and only its checked
        // position is read.
        new FontSizeDialog(activity, level -> Unit.INSTANCE).show();
        assertEquals(FontLevel.LARGE.ordinal(),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }
}

package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A full-screen dialog over a dimmed screen that shows one content view.
 */
public class PopupDialog extends AppCompatDialog {

    public PopupDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Shows the content; dimAmount (0 to 1) dims the screen behind. */
    public void addContent(View content, ViewGroup.LayoutParams params, float dimAmount) {
        setContentView(content, params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(dimAmount);
    }
}

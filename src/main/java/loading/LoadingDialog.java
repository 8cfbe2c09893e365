/*
 * A dialog with no title whose only content is a ProgressBar. close dismisses it only while it is
 * showing, so a second close does nothing.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown over the screen while work runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}

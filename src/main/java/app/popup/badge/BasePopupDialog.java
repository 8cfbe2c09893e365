/*
 * Base for popups whose content layout comes from a subclass. The constructor creates the dialog,
 * inflates getLayoutId into a FrameLayout wrapper, calls bindViews, then installs the wrapper as
 * dialog content. It also forwards every dismissal to onPopupDismiss. show and close just show and
 * dismiss that dialog.
 */
package app.popup.badge;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenmevia.android.R;

import dialog.PopupDialog;

public abstract class BasePopupDialog {

    protected Context context;
    private PopupDialog dialog;

    public BasePopupDialog(Context context) {
        this.context = context;
        this.dialog = new PopupDialog(context, R.style.PopupDialogStyle);
        FrameLayout view = new FrameLayout(context);
        // getLayoutId and bindViews run here, before the subclass constructor body and its field
        // initializers, so overrides must not rely on subclass state set there. Because a root is
        // given, inflate returns the wrapper, and bindViews searches its children.
        View contentView = LayoutInflater.from(context).inflate(this.getLayoutId(), view);
        this.bindViews(contentView);

        dialog.setupWindow();
        dialog.addContent(
                view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                1
        );
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BasePopupDialog.this.onPopupDismiss(dialog);
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    protected abstract void onPopupDismiss(DialogInterface dialog);

    protected final void showDialog() {
        dialog.show();
    }

    protected final void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        showDialog();
    }

    public void setCanceledOnTouch(final boolean canceled) {
        dialog.setCanceledOnTouchOutside(canceled);
    }

    public final void close() {
        dismissDialog();
    }
}

/*
 * Popup showing a badge's icon, name and description, which touching outside does not close. Views
 * are looked up in bindViews, which the base constructor calls, and setBadge fills them later.
 */
package app.popup.badge;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.stp.Badge;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgePopup extends BasePopupDialog {

    /**
     * These fields have no initializers because bindViews assigns them during the superclass
     * constructor. An initializer would run afterwards and overwrite them with null.
     */
    private SimpleDraweeView iconView;
    private AppCompatTextView nameView;
    private AppCompatTextView descView;
    private AppCompatImageView closeView;

    public BadgePopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_badge_view;
    }

    @Override
    protected void bindViews(View view) {
        iconView = view.findViewById(R.id.badge_icon);
        nameView = view.findViewById(R.id.badge_name);
        descView = view.findViewById(R.id.badge_description);
        closeView = view.findViewById(R.id.badge_close);
        setCanceledOnTouch(false);
    }

    public void setBadge(Badge badge) {
        // A null badge leaves the views empty and the close button without a listener.
        if (badge == null) return;
        // The image loads only when the image source, its S entry and that entry's URL are all
        // present. Otherwise the icon view is hidden.
        if (badge.getImageSrc() != null
                && badge.getImageSrc().getS() != null
                && !TextUtils.isEmpty(badge.getImageSrc().getS().getSrc())) {
            iconView.setImageURI(Uri.parse(badge.getImageSrc().getS().getSrc()));
        } else {
            iconView.setVisibility(View.GONE);
        }
        nameView.setText(badge.getName());
        descView.setText(badge.getDesc());
        closeView.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        this.close();
    }

    @Override
    protected void onPopupDismiss(DialogInterface dialog) {
    }
}

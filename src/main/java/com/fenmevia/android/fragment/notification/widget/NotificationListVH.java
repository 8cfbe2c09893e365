/*
 * Binds one notification to a list row. It picks an icon from the notification type, renders the
 * message as HTML, shows the display time, and sets a row click that opens a user profile or a
 * post page from the notification's goto target. Each bind replaces the row's listener, so a
 * recycled row navigates for the notification bound to it last.
 */
package com.fenmevia.android.fragment.notification.widget;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.PostDetailActivity;
import com.fenmevia.android.activity.UserProfileActivity;
import com.fenmevia.android.model.data.notification.Notification;
import com.fenmevia.android.model.data.notification.NotificationGoto;

public class NotificationListVH extends RecyclerView.ViewHolder {

    protected AppCompatImageView typeIcon;
    protected AppCompatTextView content;
    protected AppCompatTextView timestamp;

    public NotificationListVH(View itemView) {
        super(itemView);
        typeIcon = itemView.findViewById(R.id.notification_type_icon);
        content = itemView.findViewById(R.id.notification_content);
        timestamp = itemView.findViewById(R.id.notification_time);
    }

    public void bindData(Notification notification, int position) {
        // Type matching ignores case, and a null type matches nothing. For an unknown type the
        // icon is cleared, so a recycled row does not keep the previous notification's icon.
        if ("reply".equalsIgnoreCase(notification.getType())
            || "post".equalsIgnoreCase(notification.getType())) {
            typeIcon.setImageResource(R.drawable.icon_alert_reply);
        } else if ("like".equalsIgnoreCase(notification.getType())) {
            typeIcon.setImageResource(R.drawable.icon_rating_like);
        } else if ("follow".equalsIgnoreCase(notification.getType())) {
            typeIcon.setImageResource(R.drawable.icon_alert_follow);
        } else {
            typeIcon.setImageDrawable(null);
        }
        // The fromHtml overload that takes flags exists only from API 24 (N), so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content.setText(Html.fromHtml(notification.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            content.setText(Html.fromHtml(notification.getMessage()));
        }
        timestamp.setText(notification.getNotifiedAtDisplayString());

        itemView.setOnClickListener(v -> {
            // The target is read when the row is tapped, not when it is bound. A null target, or a
            // type other than member or feed, makes the tap do nothing.
            NotificationGoto goTo = notification.getGoTo();
            if (goTo != null) {
                if ("member".equalsIgnoreCase(goTo.getType())) {
                    // Members are opened by getId and feeds by getPostId, so the two target types
                    // read different id fields.
                    UserProfileActivity.start((Activity) itemView.getContext(), goTo.getId());
                } else if ("feed".equalsIgnoreCase(goTo.getType())) {
                    PostDetailActivity.start((Activity) itemView.getContext(), goTo.getPostId());
                }
            }
        });
    }
}

/*
 * A menu row with a switch for push notifications, backed by OneSignal. bind sets the icon and
 * label, then sets the switch from OneSignal's state. The first bind instead uses a stored older
 * preference and then records that this step is done. A change to the switch either sends the user
 * to the app's system settings, when notification permission is off, or updates the OneSignal
 * subscription and logs an analytics event.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import analytics.AnalyticsAction;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.onesignal.OneSignal;

import fragment.MenuItemType;

public class NotificationToggleItem extends MenuItem {

    private int iconResId;
    private int textResId;
    private int backgroundResId;
    private SwitchCompat toggle;

    public NotificationToggleItem(int iconResId, int backgroundResId, int textResId) {
        super(MenuItemType.ITEM_NOTIFICATION_TOGGLE_BUTTON);
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.backgroundResId = backgroundResId;
    } // NotificationToggleItem

    /**
     * Reads the subscription flag from OneSignal's current state. This is separate from the
     * permission flag that isNotificationEnabled reads.
     */
    private boolean isDeviceNotificationEnabled() {
        return OneSignal
                .getPermissionSubscriptionState()
                .getSubscriptionStatus()
                .getSubscribed();
    } // isDeviceNotificationEnabled

    /**
     * Push counts as on only when both flags are true. For example, permission granted but not
     * subscribed gives false.
     */
    private boolean isPushOn() {
        return isNotificationEnabled()
                && isDeviceNotificationEnabled();
    } // isPushOn

    private boolean isNotificationEnabled() {
        return OneSignal
                .getPermissionSubscriptionState()
                .getPermissionStatus()
                .getEnabled();
    } // isNotificationEnabled

    /**
     * Opens this app's system details page, where notifications can be allowed. The package name
     * is a fixed string, so it must match the installed app id. FLAG_ACTIVITY_NEW_TASK is needed
     * because the activity is started from the application object, not from an activity.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", "com.fenmevia.android", null);
        intent.setData(uri);
        MainApplication.getInstance().startActivity(intent);
    } // openAppSettings

    /**
     * With permission off, the change is not passed to OneSignal. The user is sent to settings
     * instead, and the switch stays where the user put it.
     */
    private void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isNotificationEnabled()) {   // 不允許通知
            openAppSettings();
        } else {
            // The subscription follows the switch directly, and one of two event labels is logged:
            // one for on, one for off.
            OneSignal.setSubscription(isChecked);
            if (isChecked) {
                MainApplication.getInstance().logEventInternal(AnalyticsAction.SETTING_CLICK
                        , "開啟推播", true
                );
            } else {
                MainApplication.getInstance().logEventInternal(AnalyticsAction.SETTING_CLICK
                        , "關閉推播", true
                );
            }// if ~ else
        } // if ~ else
    } // onToggleChanged

    @Override
    public void bind(View view) {
        View itemIconBg = view.findViewById(R.id.item_menu_general_icon_background);
        itemIconBg.setBackgroundResource(backgroundResId);

        ImageView iconView = (ImageView) view.findViewById(R.id.item_menu_general_icon);
        iconView.setImageResource(iconResId);

        TextView textView = (TextView) view.findViewById(R.id.item_menu_general_text);
        textView.setText(textResId);

        view.findViewById(R.id.item_menu_general_toggle_button_container).setVisibility(View.VISIBLE);
        toggle = (SwitchCompat) view.findViewById(R.id.item_menu_general_toggle_button);
        // One-time step. Until the flag is set, the stored older setting is shown, but only while
        // notifications are allowed; with none stored, the subscription. Once the flag is set,
        // every later bind reads isPushOn() instead.
        if (!PreferenceStore.getInstance().getBoolean("PUSH_NOTIFICATION_SETTING_GOT_ONE_SIGNAL_ID"
                , "persistentFile", false)) {
            boolean oldIsChecked = PreferenceStore.getInstance().getBoolean("PUSH_NOTIFICATION_SETTING_ENABLE_%s", "persistentFile", isDeviceNotificationEnabled());
            if (isNotificationEnabled()) {
                toggle.setChecked(oldIsChecked);
            } else {
                toggle.setChecked(false);
            }// if ~ else

            // Written only after the switch has been set, so this branch runs on the first bind
            // alone. Removing the stored flag brings the one-time path back.
            PreferenceStore.getInstance().putBoolean(
                    "PUSH_NOTIFICATION_SETTING_GOT_ONE_SIGNAL_ID"
                    , "persistentFile", true);
        } else {
            toggle.setChecked(isPushOn());
        } // if ~ else
        // Enabled on every bind, whatever the permission state. The user can always tap it, and
        // with permission off the tap leads to settings.
        toggle.setEnabled(true);


        // On a view's first bind no listener is attached yet, so setting the initial state above
        // does not call onToggleChanged. Setting the listener before setChecked would subscribe or
        // open settings during bind.
        toggle.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                onToggleChanged(buttonView, isChecked)
        ); // onCheckedChangeListener
    } // bind

} // NotificationToggleItem

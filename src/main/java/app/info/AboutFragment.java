/*
 * Shows a screen with a back arrow and three values: the OneSignal push subscription user id, the
 * device's Android ID, and the app version as the name followed by the code in parentheses.
 * onMainViewCreated finds the rows and text views and registers this fragment as their click
 * listener. initMainView then fills in the texts, so it relies on those views having been found
 * first. Tapping the subscription row or the device id row copies its shown text to the clipboard.
 */
package app.info;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.onesignal.OneSignal;

import app.base.TitleBarFragment;
import app.resources.ids.ViewManager;
import app.util.CommonUtils;

public class AboutFragment extends TitleBarFragment implements View.OnClickListener {

    protected LinearLayout serviceVersionContainer;
    protected AppCompatTextView serviceVersionText;
    protected LinearLayout deviceIdContainer;
    protected AppCompatTextView deviceIdText;
    protected LinearLayout appVersionContainer;
    protected AppCompatTextView appVersionText;

    /**
     * Static so it can be passed as a method reference; it ignores the clicked view and asks the
     * current view manager to go back one screen.
     */
    private static void onNavigationClick(View v) {
        ViewManager.getCurrentViewManager().goBack();
    }

    @Override
    protected void onTitleBarCreated() {
        super.onTitleBarCreated();

        this.titleLeftImage.setImageResource(R.drawable.icon_back);
        this.titleLeftImage.setOnClickListener(AboutFragment::onNavigationClick);
        this.titleLeftImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMainViewCreated(View view) {
        serviceVersionContainer = view.findViewById(R.id.about_service_version_container);
        // The listener goes on the container rows, not on the text views, so onClick switches on
        // the container ids.
        serviceVersionContainer.setOnClickListener(this);
        serviceVersionText = view.findViewById(R.id.about_service_version_secondary_text);

        deviceIdContainer = view.findViewById(R.id.about_device_id_container);
        deviceIdContainer.setOnClickListener(this);
        deviceIdText = view.findViewById(R.id.about_device_id_secondary_text);

        appVersionContainer = view.findViewById(R.id.about_app_version_container);
        appVersionContainer.setOnClickListener(this);
        appVersionText = view.findViewById(R.id.about_app_version_secondary_text);
    }

    @Override
    protected void initMainView(View view, final Bundle savedInstanceState) {
        // Despite the variable name, this holds the OneSignal subscription user id, and that is
        // what the service version row displays.
        String serviceVersion = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        serviceVersionText.setText(serviceVersion);

        // Needs a context, so the fragment must be attached when this runs.
        String deviceId = Settings.Secure.getString(
            getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceIdText.setText(deviceId);

        // For a version name of 1.4 and a version code of 12, this gives "1.4(12)".
        String appVersion = MainApplication.getInstance().getVersionName() + "("
            + MainApplication.getInstance().getVersionCode() + ")";

        appVersionText.setText(appVersion);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.menu_title_about;
    }

    @Override
    public void onClick(View v) {
        // Copies whatever text the row currently shows, so the clipboard value matches the screen;
        // any id not listed leaves the switch with no action.
        switch (v.getId()) {
            case R.id.about_service_version_container:
                CommonUtils.copyToClipboard(serviceVersionText.getText().toString());
                break;

            case R.id.about_device_id_container:
                CommonUtils.copyToClipboard(deviceIdText.getText().toString());
                break;
        }
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_about;
    }

    @Override
    public String getScreenName() {
        // No screen name is given for this screen.
        return null;
    }
}

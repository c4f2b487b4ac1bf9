/*
 * Sends the user to the system notification settings for this app and, when they come back, picks
 * the next screen by whether notifications are now enabled. The button click sets
 * awaitingSettingsReturn before leaving, and onResume reads it and then clears it. Navigation
 * therefore happens only on the first resume after the settings trip. The next screen is
 * RegisterDeviceActivity if notifications are on, or RegisterDeviceAllowNotificationsActivity if
 * they are still off.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceAllowNotificationsActivity;

public class RegisterDeviceSetPermissionsFragment extends PtsbBaseFragment {

    @State String callingActivityName;
    private boolean awaitingSettingsReturn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_register_device_set_permissions, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on each resume, but only acts after the settings trip, when notifications being
        // on lets registration proceed.
        if(NotificationManagerCompat.from(getContext()).areNotificationsEnabled() && awaitingSettingsReturn){
            Intent intent = new Intent(mActivity, RegisterDeviceActivity.class);
            intent.putExtra("calling_activity_name", callingActivityName);
            startActivity(intent);

            mActivity.finish();
        } else if(awaitingSettingsReturn){
            // Notifications are still off after the settings trip, so the user is sent to the
            // screen asking them to allow notifications.
            Intent intent = new Intent(mActivity, RegisterDeviceAllowNotificationsActivity.class);
            intent.putExtra("calling_activity_name", callingActivityName);
            startActivity(intent);

            mActivity.finish();
        }
        // Cleared on every resume so later resumes, such as returning from another app, do not
        // navigate again.
        awaitingSettingsReturn = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     *
     * OnClick Methods
     *
     */

    @OnClick
    public void allowNotificationsContinueButtonClicked() {
        // Set before leaving so the onResume that runs on return knows the user went to settings.
        awaitingSettingsReturn = true;
        Intent settingsIntent = new Intent();
        // This action string is the value of Settings.ACTION_APP_NOTIFICATION_SETTINGS, which
        // opens this app's notification page.
        settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

        // From Android O the settings screen reads the package from EXTRA_APP_PACKAGE; older
        // versions read the "app_package" and "app_uid" extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getApplicationContext().getPackageName());
        } else {
            settingsIntent.putExtra("app_package", getActivity().getApplicationContext().getPackageName());
            settingsIntent.putExtra("app_uid", getActivity().getApplicationContext().getApplicationInfo().uid);
        }

        startActivity(settingsIntent);
    }

    /**
     *
     * Public Methods
     *
     */

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }
}

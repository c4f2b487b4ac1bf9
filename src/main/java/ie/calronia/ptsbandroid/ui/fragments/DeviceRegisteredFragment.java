/*
 * Shows the device-registered confirmation and checks on each resume whether the app may post
 * notifications. When notifications are off, it shows a warning block whose text opens the system
 * notification settings. When they are on, it shows the normal message and calls
 * DeviceRegistration.registerDevice with the card number, device type, Android ID and locale. On
 * the done button, a one-time preference flag triggers a logout dialog. Otherwise the activity
 * named by callingActivityName is reopened and the host activity is finished.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import app.api.services.DeviceRegistration;

import icepick.State;

import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public class DeviceRegisteredFragment extends EventBusFragment {

    // Saved instance state
    @State
    String callingActivityName;

    // Injectable views
    @BindView(R.id.DeviceRegisteredNotificationNotEnabled)
    LinearLayout deviceRegisteredNotificationNotEnabled;

    @BindView(R.id.DeviceRegisteredText)
    TextView deviceRegisteredText;

    @BindView(R.id.PermissionNotGrantedWarningTitle)
    TextView permissionNotGrantedWarningTitle;

    /**
     * Called from the dialog's OK button. It logs out before navigating to the home screen.
     */
    private void logoutToHome(DialogInterface dialog, int which) {
        getPtsbActivity().logout();
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    /**
     * When the preference flag is set, this shows a non-cancelable dialog whose OK logs out and
     * goes home, then clears the flag so the dialog appears only once. Otherwise it tries to
     * reopen the calling activity and finishes the host activity in either case.
     */
    @OnClick
    public void clickDeviceRegisteredDoneButton() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (sharedPreferences.getBoolean("displayScaMessagePostRegistration", false)) {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(getString(R.string.psd2_error_alert_sca_required_title))
                    .setMessage(getString(R.string.psd2_error_alert_sca_required_message))
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> logoutToHome(dialog, which)).create().show();

            sharedPreferences.edit().putBoolean("displayScaMessagePostRegistration", false).apply();
        } else {
            if (callingActivityName != null && !callingActivityName.isEmpty()) {
                Class<?> callingActivityClass = null;
                try {
                    // The class is looked up by name. A missing class throws
                    // ClassNotFoundException, which is printed and skipped, so the screen still
                    // closes.
                    callingActivityClass = Class.forName(callingActivityName);
                    Intent callingActivityIntent = new Intent(mActivity, callingActivityClass);
                    startActivity(callingActivityIntent);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            mActivity.finish();
        }
    }

    /**
     * Opens the system notification settings page for this app. Android O and later read the
     * package from the package extra, while earlier versions read the "app_package" and "app_uid"
     * extras, so the extras are chosen by SDK level.
     */
    @OnClick
    public void clickOpenNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getApplicationContext().getPackageName());
        } else {
            intent.putExtra("app_package", getActivity().getApplicationContext().getPackageName());
            intent.putExtra("app_uid", getActivity().getApplicationContext().getApplicationInfo().uid);
        }

        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only a logged-in session gets the menu. setHasOptionsMenu in onCreateView makes this
        // method run.
        if (ApiClient.isLoggedIn()) {
            inflater.inflate(R.menu.fragment_done_notification_menu, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_device_registered_notifications, container, false);
        return root;
    }

    /**
     * This runs on every resume, so returning from the notification settings screen updates the
     * warning and the text immediately.
     */
    @Override
    public void onResume() {
        super.onResume();
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        // When notifications are disabled, the warning block is shown and no registration call is
        // made.
        if (!manager.areNotificationsEnabled()) {
            deviceRegisteredNotificationNotEnabled.setVisibility(View.VISIBLE);
            deviceRegisteredText.setText(getString(R.string.psd2_registered_message_push_disabled));
        }
        else
        {
            deviceRegisteredNotificationNotEnabled.setVisibility(View.GONE);
            deviceRegisteredText.setText(getString(R.string.psd2_registered_message));

            // The type defaults to "mobile", and the host activity's tablet check switches it to
            // "tablet".
            String deviceType = "mobile";
            if(getPtsbActivity().isTablet()){
                deviceType = "tablet";
            }

            // This is sent on each resume while notifications are enabled. It passes the card
            // number, the device type, the Settings.Secure ANDROID_ID, the activity's default
            // locale, and the fixed value 178 as the last argument.
            DeviceRegistration.registerDevice(getPtsbActivity().getUserCardNumber(), deviceType, Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), getPtsbActivity().getDefaultLocale(), 178);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Make the leading part of the note bold
        SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.psd2_registered_push_disabled_note));
        // The bold span runs from character 0 to the length of the separate bold-text string, so
        // that string should be a prefix of the note. For a 5-character bold string, characters 0
        // to 4 are bold. setSpan throws if that length exceeds the note's length.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0,
                getString(R.string.psd2_registered_push_disabled_note_make_bold).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionNotGrantedWarningTitle.setText(str);
    }

    /**
     * The done button reads this value, and a null or empty value means no activity is reopened.
     */
    public void setCallingActivityName(String activityName) {
        callingActivityName = activityName;
    }

}

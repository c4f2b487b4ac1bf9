/*
 * Shows the follow-up screen after device registration ends without full setup, and lets the user
 * retry registration or finish. The view binding fills the message text and wires the two buttons
 * to retryButtonClicked and doneButtonClicked. Both buttons read callingActivityName, which
 * setCallingActivityName supplies. Retry forwards the name to the registration activity, and done
 * reopens that activity by its class name. When a stored preference flag is set, done instead
 * shows a blocking dialog whose OK logs the user out and returns to the home screen.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import icepick.State;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceActivity;

public class DeviceAlmostRegisteredFragment extends EventBusFragment {

    // Saved instance state
    @State
    String callingActivityName;

    @BindView(R.id.DeviceAlmostRegisteredText)
    TextView deviceAlmostRegistered;

    /**
     * Runs from the dialog's OK button. It logs out first and then navigates home; the dialog and
     * button arguments are ignored.
     */
    private void logoutToHome(DialogInterface dialog, int which) {
        getPtsbActivity().logout();
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    /**
     * The view binding wires this to the done button. With the preference flag set, it shows the
     * dialog and leaves this screen open. Otherwise it reopens the calling activity, if one was
     * named, and finishes the host activity.
     */
    @OnClick
    public void doneButtonClicked() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (sharedPreferences.getBoolean("displayScaMessagePostRegistration", false)) {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(getString(R.string.psd2_error_alert_sca_required_title))
                    .setMessage(getString(R.string.psd2_error_alert_sca_required_message))
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> logoutToHome(dialog, which)).create().show();

            // Clearing the flag right after showing the dialog makes it a one-time message, so a
            // later press of done takes the normal path. apply() writes the change asynchronously.
            sharedPreferences.edit().putBoolean("displayScaMessagePostRegistration", false).apply();
        } else {
            // A null or empty name skips the relaunch, but the host activity is still finished
            // below.
            if (callingActivityName != null && !callingActivityName.isEmpty()) {
                Class<?> callingActivityClass;
                try {
                    // The name must be a fully qualified class name. An unknown name throws
                    // ClassNotFoundException, which is only printed, so the screen still closes
                    // without opening anything.
                    callingActivityClass = Class.forName(callingActivityName);
                    Intent callingActivityIntent = new Intent(mActivity, callingActivityClass);
                    startActivity(callingActivityIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Finishing after startActivity removes this screen, so pressing back in the reopened
            // activity does not return here.
            mActivity.finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is added only for a logged-in session. The setHasOptionsMenu call in
        // onCreateView is what makes the framework call this method.
        if (ApiClient.isLoggedIn()) {
            inflater.inflate(R.menu.fragment_skip_notification_menu, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment never receives onCreateOptionsMenu.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_device_almost_registered, container, false);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both branches fill the same message template through String.format. They differ only in
        // the account type name substituted into it, which the build type selects.
        if (PtsbApplication.isB24Build()) {
            deviceAlmostRegistered.setText(String.format(getString(R.string.psd2_registered_push_fail_register_message), getString(R.string.account_type_business_24)));
        } else {
            deviceAlmostRegistered.setText(String.format(getString(R.string.psd2_registered_push_fail_register_message), getString(R.string.account_type_open_24)));
        }
    }

    /**
     * Set this before either button is pressed, because both read callingActivityName. With a null
     * value, done only finishes the host activity and retry forwards null.
     */
    public void setCallingActivityName(String activityName) {
        callingActivityName = activityName;
    }

    /**
     * Starts a new registration attempt and passes the calling activity name along under the
     * "calling_activity_name" extra. It then finishes this activity, so pressing back does not
     * lead here.
     */
    @OnClick
    public void retryButtonClicked() {
        Intent intent = new Intent(mActivity, RegisterDeviceActivity.class);
        intent.putExtra("calling_activity_name", callingActivityName);
        startActivity(intent);
        mActivity.finish();
    }
}

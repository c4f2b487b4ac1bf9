/*
 * Inactivity alert that asks the user to stay signed in or log out, and logs out by itself if the
 * alert is left unanswered. onCreateDialog builds the alert and schedules timeoutRunnable on a
 * shared static handler. onDismiss removes that runnable, so any dismissal before the delay
 * cancels the automatic logout. The positive button posts a ToggleHelper event and sends a
 * keep-alive with the current session id and auth token. The negative button and the timeout both
 * call the logout API and then re-run library initialisation.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.nearform.ptsb.business24.R;

import app.api.services.ActionMovementsApi;
import app.api.services.ApiClient;
import app.api.services.LoginApi;
import app.bus.EventBus;

import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.api.models.requests.LogoutRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.toggle.ToggleHelper;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;
import ie.calronia.ptsbandroid.welcome.AppInitializer;

public class InactivityLogoutDialog extends PtsbActivityFragment {

    /**
     * Static, so one handler bound to the looper of the thread that loads the class serves every
     * instance. Runnables posted with postDelayed run directly, so the false-returning callback
     * has no effect on them.
     */
    private static Handler handler = new Handler(msg -> false);

    /**
     * Runs only if the dialog was not dismissed first. It passes the current analytics page as
     * both page arguments, then dismisses only while the dialog is showing and the fragment is
     * resumed, which avoids dismissing after the fragment's state may have been saved.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log(this, "Alert timeout");
            LoginApi.logoutWithCode(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), new LogoutRequest(), 385);
            AppInitializer.getInstance();
            AppInitializer.initLibraries();

            if (InactivityLogoutDialog.this.getDialog() != null && InactivityLogoutDialog.this.getDialog().isShowing() && InactivityLogoutDialog.this.isResumed()) {
                InactivityLogoutDialog.this.dismiss();
            }
        }
    };

    private void onLogoutClicked(DialogInterface dialog, int button) {

        // The button press is recorded before logging out. The logout reports the current page,
        // and the logged-out welcome page as its source.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_inactivity_logout), getString(R.string.analytics_placement_bottom_centre));

        LoginApi.logout(AnalyticsTracker.getInstance().getPrefixedPage(),
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedout)),
                new LogoutRequest());


        AppInitializer.getInstance();
        AppInitializer.initLibraries();
    }

    public static InactivityLogoutDialog newInstance() {
        InactivityLogoutDialog dialog = new InactivityLogoutDialog();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle b) {

        android.app.AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_dialog_error)
                .setTitle(R.string.inactivity_alert_title)
                .setMessage(R.string.inactivity_alert_message)
                .setPositiveButton(R.string.inactivity_alert_positive_button,
                        (dialog, button) -> {
                            EventBus.getBus().post(new ToggleHelper());

                            // The AlertDialog button closes the dialog after this handler, which
                            // reaches onDismiss and cancels the pending timeout.
                            ActionMovementsApi.keepAlive(ApiClient.getSessionManager().getSessionId(),
                                    ApiClient.getSessionManager().getAuthToken(),
                                    new EmptyBodyRequest(), 0);
                        })
                .setNegativeButton(R.string.inactivity_alert_negative_button,
                        (dialog, button) -> {
                            onLogoutClicked(dialog, button);
                        })
                .create();
        // log out automatically if the alert is not answered within 20 seconds
        handler.postDelayed(timeoutRunnable, 20000);
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The runnable is removed before super.onDismiss, so closing by either button, or by the
        // timeout itself, leaves no automatic logout pending.
        handler.removeCallbacks(this.timeoutRunnable);
        super.onDismiss(dialog);
    }
}

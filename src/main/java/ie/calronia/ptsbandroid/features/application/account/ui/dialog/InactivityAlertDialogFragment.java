package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.auth.SessionTimeoutEvent;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.toggle.ToggleHelper;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;

import app.bus.EventBus;

/**
 * The type Inactivity alert dialog fragment.
 */
public final class InactivityAlertDialogFragment extends PtsbActivityFragment {

    /** The Factory */
    public static final Factory Factory = new Factory();

    /**
     * The type Factory.
     */
    public static final class Factory
    {
        /**
         * The constructor is private, so the static Factory field is the only instance.
         */
        private Factory()
        { }

        /**
         * New instance inactivity alert dialog fragment.
         *
         * @return the inactivity alert dialog fragment
         */
        public InactivityAlertDialogFragment newInstance()
        {
            return new InactivityAlertDialogFragment();
        }
    }

    /**
     * The handler is static, so all instances share one handler on the main thread. Each instance
     * cancels only its own runnable.
     */
    private static final Handler timeoutHandler = new Handler(Looper.getMainLooper(),
            message -> false);

    /**
     * The runnable is per instance, so removeCallbacks in onDismiss cancels just this dialog's
     * timeout.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        public void run()
        {
            // log the timeout and close the dialog if it is still shown
            Logger.log(this, "Alert timeout");

            // Dismissing only while resumed avoids committing a fragment transaction after the
            // state has been saved.
            if(getDialog() != null && getDialog().isShowing() && isResumed())
                dismiss();
        }
    };

    /**
     * Creates the inactivity alert dialog.
     *
     * @param savedInstanceState the saved instance state
     *
     * @return the inactivity alert dialog
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // Every call posts a fresh timeout of 40 × 1000 = 40000 ms, including when the dialog is
        // recreated.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_dialog_error)
                .setTitle(R.string.inactivity_alert_title)
                .setMessage(R.string.dp_inactivity_alert_message)
                .setPositiveButton(R.string.inactivity_alert_positive_button,
                        (dialog1, which) -> EventBus.getBus().post(new ToggleHelper()))
                .setNegativeButton(R.string.dp_inactivity_alert_negative_button,
                        (dialog1, which) -> {
                            // The logout choice is tracked before the session timeout is posted.
                            AnalyticsTracker
                                    .getInstance()
                                    .trackInteraction(
                                            getString(R.string.analytics_button_inactivity_logout),
                                            getString(R.string.analytics_placement_bottom_centre));

                            EventBus.getBus().post(new SessionTimeoutEvent());
                        })
                .create();

        // start a call which will automatically close the dialog
        // if the end user has not responded by the set number of ms.

        // 40 seconds
        timeoutHandler.postDelayed(timeoutRunnable, 40 * 1000);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Pending timeouts are removed first, so the runnable cannot fire against a dialog that is
        // already closed.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        super.onDismiss(dialog);
    }
}

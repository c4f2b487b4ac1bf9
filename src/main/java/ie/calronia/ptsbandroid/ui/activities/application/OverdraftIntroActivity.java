/*
 * Entry screen of the overdraft application flow: it shows OverdraftIntroFragment with a back
 * button and a cancel action in the action bar. While resumed, it is registered on the shared
 * event bus and forwards SelectableIndex events with index 1 to the intro fragment; other indices
 * are ignored. The static showCancelApplication overloads build confirmation dialogs in
 * decision-stage or plain wording. Their exit button goes to the home screen or runs a caller's
 * listener.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import java.util.List;

import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoggedInRedirectActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.OverdraftIntroFragment;
import app.bus.EventBus;

public class OverdraftIntroActivity extends LoggedInRedirectActivity {

    protected OverdraftIntroFragment mFragment;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {

        // Every attached OverdraftIntroFragment receives the event, not just mFragment, which
        // after recreation is a new instance that was never attached.
        if (event.getIndex() == 1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof OverdraftIntroFragment) {
                    ((OverdraftIntroFragment) fragment).intResult(event.getIndex());
                }
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // Built on every creation but attached only without saved state, because the fragment
        // manager otherwise restores the earlier one.
        mFragment = OverdraftIntroFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(mFragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_overdraft_application));
        showAppCancel(true);
    }

    /**
     * Mirrors the registration in onResume, so events posted while paused do not reach this
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }


    /**
     * Defaults to the plain alert, whereas OverdraftApplyActivity defaults to the decision dialog.
     */
    public static void showCancelApplication(final Activity activity) {
        showCancelApplication(activity, false);
    }

    /**
     * In the decision dialog only the negative button leaves. In the plain alert, continue has no
     * listener, so clicking it just closes the dialog.
     */
    public static void showCancelApplication(final Activity activity, boolean decisionDialog) {
        if(decisionDialog) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.overdraft_decision_cancel_message_title)
                    .setMessage(R.string.overdraft_decision_cancel_message_body)
                    .setNegativeButton(R.string.overdraft_decision_cancel_message_cancel_button, (dialog, which) -> {
                        dialog.dismiss();
                        navigateToHomeScreen(activity);
                    })
                    .setPositiveButton(R.string.overdraft_decision_cancel_message_continue_button, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.overdraft_cancel_alert_header);
            builder.setMessage(R.string.credit_card_cancel_alert_message);
            builder.setPositiveButton(R.string.credit_card_cancel_alert_continue, null);
            builder.setNegativeButton(R.string.credit_card_cancel_alert_exit, (dialog, id) -> navigateToHomeScreen(activity));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * The exit click is handed to okListener; with a null listener the button only closes the
     * dialog.
     */
    public static void showCancelApplication(final Activity activity, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.overdraft_cancel_alert_header);
        builder.setMessage(R.string.credit_card_cancel_alert_message);
        builder.setPositiveButton(R.string.credit_card_cancel_alert_continue, null);
        builder.setNegativeButton(R.string.credit_card_cancel_alert_exit, okListener);
        final AlertDialog dialog = builder.create();
        dialog.show();

    }

}

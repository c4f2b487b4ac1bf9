/*
 * Second stage of the overdraft application: it carries an application id and a bundle of
 * application data from launchActivity into OverdraftApplyFragment. While resumed, it listens on
 * the event bus for SelectableIndex events and forwards index 1 to the apply fragment. Leaving is
 * always confirmed, because back presses open the decision-style cancel dialog, whose exit button
 * sends the user to the home screen. The static showCancelApplication helpers let other screens
 * show the same dialogs without an instance of this activity.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import java.util.List;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.application.OverdraftApplyFragment;

public class OverdraftApplyActivity extends CreditBaseActivity {

    protected OverdraftApplyFragment mFragment;

    /**
     * Both stay null if the activity starts without extras, and are then passed to the fragment as
     * null.
     */
    private String mApplicationId;
    private Bundle mApplicationData;

    public static void launchActivity(Context context, String applicationId, Bundle applicationData) {
        Intent intent = new Intent(context, OverdraftApplyActivity.class);
        intent.putExtra("extra_applicationId", applicationId);
        intent.putExtra("extra_application_data", applicationData);
        context.startActivity(intent);
    }

    /**
     * Unlike the intro screens, the one-argument form defaults to the decision-stage wording.
     */
    public static void showCancelApplication(final Activity activity) {
        showCancelApplication(activity, true);
    }


    @Override
    public void onBackPressed() {

        // Back never finishes the activity directly; only the dialog's exit button navigates away.
        showCancelApplication(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {

        // Only index 1 is acted on, so the value forwarded to each matching fragment is always 1.
        if (event.getIndex() == 1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof OverdraftApplyFragment) {
                    ((OverdraftApplyFragment) fragment).intResult(event.getIndex());
                }
            }
        }

    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        if (getIntent().getExtras() != null) {
            mApplicationId = getIntent().getExtras().getString("extra_applicationId");
            mApplicationData = getIntent().getExtras().getBundle("extra_application_data");
        }

        // Inherited field, assigned before the fragment is created.
        mApplicationType = 2;

        mFragment = OverdraftApplyFragment.newInstance(mApplicationId, mApplicationData);

        if (savedInstanceState == null) {
            setInitialFragment(mFragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_overdraft_application));
        showAppCancel(true);
    }

    /**
     * Balances the registration made in onResume, so the bus holds this activity only while it is
     * in the foreground.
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
     * Decision dialog: the negative button dismisses and goes home, the positive one only
     * dismisses. Plain alert: overdraft header with the credit card message and buttons; continue
     * has no listener and just closes, exit goes home.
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
     * Plain alert whose exit action is entirely the caller's okListener.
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

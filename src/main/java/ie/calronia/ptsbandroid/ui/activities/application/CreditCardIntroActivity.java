/*
 * Opens the credit card application flow by hosting CreditCardIntroFragment, and offers static
 * cancel-confirmation dialogs that other screens can show without an instance. While resumed, the
 * activity is registered on the shared event bus and reacts to SelectableIndex events: index 1
 * goes to the intro fragment and index 2 logs the user out. Registration happens in onResume and
 * is removed in onPause, so events posted while the screen is paused are not delivered here. In
 * each cancel dialog, the continue button leaves the user where they are. The exit button goes to
 * the home screen or runs a supplied listener.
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

import app.bus.EventBus;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoggedInRedirectActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardIntroFragment;

public class CreditCardIntroActivity extends LoggedInRedirectActivity {

    protected CreditCardIntroFragment mFragment;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Any index other than 1 or 2 is ignored. For index 1, every attached CreditCardIntroFragment
     * is told, so the value passed on is always 1.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {

        if (event.getIndex() == 1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CreditCardIntroFragment) {
                    ((CreditCardIntroFragment) fragment).intResult(event.getIndex());
                }
            }
        } else if (event.getIndex() == 2) {
            logout();
        }

    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // A new fragment is built on every creation but attached only when there is no saved
        // state; after recreation the copy restored by the fragment manager is the one on screen.
        mFragment = CreditCardIntroFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(mFragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.credit_card_application_page_title));
        showAppCancel(true);

    }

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
     * Defaults to the plain cancel alert rather than the decision-stage wording.
     */
    public static void showCancelApplication(final Activity activity) {
        showCancelApplication(activity, false);
    }

    /**
     * With decisionDialog true, the negative button is the one that leaves: it dismisses and
     * navigates home, while the positive button only dismisses. In the plain alert, continue has
     * no listener and simply closes the dialog, while exit goes home.
     */
    public static void showCancelApplication(final Activity activity, boolean decisionDialog) {
        if(decisionDialog) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.credit_card_decision_cancel_message_title)
                    .setMessage(R.string.credit_card_decision_cancel_message_body_2)
                    .setNegativeButton(R.string.credit_card_decision_cancel_message_cancel_button, (dialog, which) -> {
                        dialog.dismiss();
                        navigateToHomeScreen(activity);
                    })
                    .setPositiveButton(R.string.credit_card_decision_cancel_message_continue_button, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.credit_card_cancel_alert_header);
            builder.setMessage(R.string.credit_card_cancel_alert_message);
            builder.setPositiveButton(R.string.credit_card_cancel_alert_continue, null);
            builder.setNegativeButton(R.string.credit_card_cancel_alert_exit, (dialog, id) -> navigateToHomeScreen(activity));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Same plain alert, but the exit action is left to the caller's listener, so nothing navigates
     * unless okListener does.
     */
    public static void showCancelApplication(final Activity activity, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.credit_card_cancel_alert_header);
        builder.setMessage(R.string.credit_card_cancel_alert_message);
        builder.setPositiveButton(R.string.credit_card_cancel_alert_continue, null);
        builder.setNegativeButton(R.string.credit_card_cancel_alert_exit, okListener);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}

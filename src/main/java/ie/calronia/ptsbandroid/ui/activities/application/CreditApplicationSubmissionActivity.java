/*
 * Hosts the submission fragment for a credit card or overdraft application. launchActivity puts
 * the type in the intent, and onLoggedInCreate shows the fragment and title for that type with the
 * app cancel action enabled. While resumed, the activity listens on the event bus for
 * SelectableIndex events and forwards index 1 to every attached submission fragment. Back closes
 * an open cancel dialog or opens the base class's cancel dialog.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationSubmissionFragment;

public class CreditApplicationSubmissionActivity extends CreditBaseActivity {

    private CreditApplicationSubmissionFragment mSubmissionFragment;

    /**
     * Only the application type is passed.
     */
    public static void launchActivity(Context context, int applicationType) {

        Intent intent = new Intent(context, CreditApplicationSubmissionActivity.class);
        intent.putExtra(EXTRA_APPLICATION_TYPE, applicationType);
        context.startActivity(intent);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // Defaults to credit card when the extra is missing.
        mApplicationType = getIntent().getIntExtra(EXTRA_APPLICATION_TYPE, APPLICATION_TYPE_CREDIT_CARD);

        // Built on every create, but added only when there is no saved state.
        mSubmissionFragment = CreditApplicationSubmissionFragment.newInstance(mApplicationType);

        if (savedInstanceState == null) {
            setInitialFragment(mSubmissionFragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(this.getSupportActionBar(),
                getResources().getString(mApplicationType == APPLICATION_TYPE_CREDIT_CARD ? R.string.credit_card_application_page_title : R.string.overdraft_application_page_title));

        showAppCancel(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration follows resume and pause, so events arrive only while this screen is in the
        // foreground.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onIntResultEvent(final SelectableIndex event) {

        // Only index 1 is forwarded, and other indexes are ignored here.
        if (event.getIndex() == 1) {

            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CreditApplicationSubmissionFragment) {
                    ((CreditApplicationSubmissionFragment) fragment).intResult(event.getIndex());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back never finishes this activity. It closes an open dialog, otherwise shows the cancel
        // dialog when the fragment is visible, and otherwise does nothing.
        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
            showCancelDialog();
        }
    }

}

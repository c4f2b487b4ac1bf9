/*
 * Shows the outcome of a credit application by choosing one decision fragment from the decision
 * code in the launch extras. onLoggedInCreate stores the id, code, type and application data in
 * fields, picks the fragment and adds the type and data to its arguments. launchSecciScreen later
 * hands those same fields on when it opens the document screen. While resumed, the activity is
 * registered on the event bus, and onIntResultEvent forwards index 1 to any declined-decision
 * fragment. Back always leads to the home screen.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import app.bus.EventBus;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationApprovedAmlDecisionFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationApprovedCombinationDecisionFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationApprovedFullDecisionFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationApprovedPpsnDecisionFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationDeclinedDecisionFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationReferredDecisionFragment;

public class CreditApplicationDecisionActivity extends CreditBaseActivity {

    /**
     * These fields are filled from the launch extras in onLoggedInCreate and read by
     * launchSecciScreen, so the document screen gets the values this screen was started with.
     */
    private String mApplicationId;
    private int mDecisionResult;
    private int mApplicationType;
    private Bundle mApplicationData;

    /**
     * Opens CreditApplicationDocumentActivity with the stored fields. Type 2 asks for the ECCI
     * document; any other type asks for the SECCI document, including the 0 left when the extra
     * was missing.
     */
    public void launchSecciScreen() {

        CreditApplicationDocumentActivity.launchActivity(this,
            mApplicationId,
            mApplicationType,
            mApplicationData,
            mDecisionResult,
            mApplicationType == 2 ?
                CreditApplicationDocumentActivity.DOCUMENT_TYPE_ECCI :
                CreditApplicationDocumentActivity.DOCUMENT_TYPE_SECCI);
    }

    @Override
    public void onBackPressed() {
        PtsbBaseActivity.navigateToHomeScreen(this);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Only index 1 is acted on. It is passed to every attached
        // CreditApplicationDeclinedDecisionFragment; other fragment types and other indexes are
        // ignored.
        if (event.getIndex() == 1) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CreditApplicationDeclinedDecisionFragment) {
                    ((CreditApplicationDeclinedDecisionFragment) fragment).intResult(event.getIndex());
                }
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = null;

        if (getIntent().getExtras() != null) {
            mApplicationId = getIntent().getExtras().getString("extra_applicationId");
            mDecisionResult = getIntent().getExtras().getInt("extra_decisionResult");
            mApplicationType = getIntent().getExtras().getInt("extra_application_type");
            mApplicationData = getIntent().getExtras().getBundle("extra_application_data");

            // Codes 2 to 8 each map to one fragment, and 7 and 8 both give the declined fragment,
            // with false and true respectively. Any other code leaves fragment null, so nothing is
            // merged or installed. That includes the 0 that Bundle.getInt returns for a missing
            // key.
            switch (mDecisionResult) {
                case 2:
                    fragment = CreditApplicationReferredDecisionFragment.newInstance();
                    break;
                case 3:
                    fragment = CreditApplicationApprovedFullDecisionFragment.newInstance();
                    break;
                case 4:
                    fragment = CreditApplicationApprovedAmlDecisionFragment.newInstance();
                    break;
                case 5:
                    fragment = CreditApplicationApprovedPpsnDecisionFragment.newInstance();
                    break;
                case 6:
                    fragment = CreditApplicationApprovedCombinationDecisionFragment.newInstance();
                    break;
                case 7:
                    fragment = CreditApplicationDeclinedDecisionFragment.newInstance(false);
                    break;
                case 8:
                    fragment = CreditApplicationDeclinedDecisionFragment.newInstance(true);
                    break;
            }
        }

        if (fragment != null) {
            // Arguments set by newInstance are kept and the type and data are added beside them; a
            // fresh Bundle is used when the fragment has none.
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putInt("arg_applicationType", mApplicationType);
            bundle.putBundle("arg_applicationData", mApplicationData);
            fragment.setArguments(bundle);
        }

        if (savedInstanceState == null && fragment != null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(
                mApplicationType == 2 ?
                        R.string.overdraft_application_page_title :
                        R.string.credit_card_decision_page_title));
        showAppCancel(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so onIntResultEvent runs only while this
        // screen is in the foreground.
        EventBus.getBus().register(this);
    }

    /**
     * Switches the home button to BACK when enabled and to BLANK when not; BLANK is also the state
     * onLoggedInCreate sets.
     */
    public void setBackAvailability(boolean enabled) {
        if (!enabled)
            setupDrawerWithHomeButton(HomeButtonState.BLANK);
        else
            setupDrawerWithHomeButton(HomeButtonState.BACK);
    }
}

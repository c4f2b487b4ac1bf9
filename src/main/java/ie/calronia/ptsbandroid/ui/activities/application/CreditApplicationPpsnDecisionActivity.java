/*
 * Shows the result of PPSN verification for a credit application and leads back to the next-steps
 * screen. onLoggedInCreate copies the id, type, decision result and data from the intent and shows
 * either the success or the deferred fragment, based on a boolean extra. startNextStepsActivity
 * passes those same values to CreditApplicationNextStepsActivity under that activity's keys. Back
 * and the Done menu item both go there instead of simply finishing.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoggedInBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationPpsnDeferredFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationPpsnSuccessFragment;

public class CreditApplicationPpsnDecisionActivity extends LoggedInBaseActivity {

    /**
     * These keys belong to this class. The next-steps activity reads the same values under its
     * own, different keys.
     */
    public static final String EXTRA_APPLICATION_ID = "CreditApplicationPpsnDecisionActivity.applicationId";
    public static final String EXTRA_APPLICATION_TYPE = "CreditApplicationPpsnDecisionActivity.applicationType";
    public static final String EXTRA_DECISION_RESULT = "CreditApplicationPpsnDecisionActivity.decisionResult";

    public static final String EXTRA_IS_SUCCESS_SCREEN = "CreditApplicationPpsnDecisionActivity.isSuccessScreen";

    public static final String EXTRA_APPLICATION_DATA = "CreditApplicationPpsnDecisionActivity.applicationData";

    private String mApplicationId;
    private int mApplicationType;
    private int mDecisionResult;

    private Bundle mApplicationData;

    /**
     * Returns 0 when the intent had no extras.
     */
    public int getApplicationType() {
        return mApplicationType;
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        if (getIntent().getExtras() != null) {
            mApplicationId = getIntent().getStringExtra(EXTRA_APPLICATION_ID);
            // Defaults to 0 here, while the next-steps screen defaults to the credit card type.
            mApplicationType = getIntent().getIntExtra(EXTRA_APPLICATION_TYPE, 0);
            mDecisionResult = getIntent().getIntExtra(EXTRA_DECISION_RESULT, 0);
            mApplicationData = getIntent().getBundleExtra(EXTRA_APPLICATION_DATA);
        }

        EventBusFragment fragment = null;
        // Without extras no fragment is created. A missing success flag reads as false and selects
        // the deferred fragment.
        if (getIntent().getExtras() != null) {
            boolean isSuccessScreen = getIntent().getBooleanExtra(EXTRA_IS_SUCCESS_SCREEN, false);
            if (isSuccessScreen) {
                fragment = CreditApplicationPpsnSuccessFragment.newInstance(mApplicationType);
            } else {
                fragment = CreditApplicationPpsnDeferredFragment.newInstance(mApplicationType);
            }
        }

        // Added only on first creation, because the fragment manager restores it after recreation.
        if (savedInstanceState == null && fragment != null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.ppsn_verification_title));
    }

    public void startNextStepsActivity() {
        Intent intent = new Intent(this, CreditApplicationNextStepsActivity.class);
        intent.putExtra(CreditApplicationNextStepsActivity.EXTRA_APPLICATION_ID, mApplicationId);
        intent.putExtra(CreditApplicationNextStepsActivity.EXTRA_APPLICATION_TYPE, mApplicationType);
        // The data bundle goes under the base-class key, which is the key the next-steps activity
        // reads. The other three values use the next-steps constants.
        intent.putExtra(CreditBaseActivity.EXTRA_APPLICATION_DATA, mApplicationData);
        intent.putExtra(CreditApplicationNextStepsActivity.EXTRA_DECISION_RESULT, mDecisionResult);
        // If a next-steps instance is still in the task, it and everything above it, including
        // this activity, are cleared, and it is started again with this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes to next steps and never just finishes this
        // screen.
        startNextStepsActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_credit_card_ppsn_decision, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is matched by its title against R.string.done, not by id.
        if (TextUtils.equals(item.getTitle(), getString(R.string.done))) {
            startNextStepsActivity();
            return true;
        }

        return false;
    }
}

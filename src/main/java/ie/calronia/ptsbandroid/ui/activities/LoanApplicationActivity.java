/*
 * Routes the loan application entry point using two flags kept in the default shared preferences.
 * If the PPSN verification flag is set, it marks the flow as broken, starts verification and
 * finishes itself. Otherwise, if the decision flag is set, it clears both flags and opens the
 * decision screen as a success, passing the broken-flow value. With neither flag set it shows the
 * loan application fragment, whose start path depends on an intent extra. It also forwards granted
 * permissions to the fragment and lets it switch the home button between back and blank.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.LoanApplicationFragment;

import java.util.List;

public class LoanApplicationActivity extends LoggedInRedirectActivity {

    /**
     * Assigned in onLoggedInCreate before either start method can run; both helpers depend on it
     * being set.
     */
    private SharedPreferences mPrefs;

    /**
     * Preference keys shared with other screens; this class only reads the verification key, while
     * the other two are both read and written here.
     */
    public static final String SHARED_PREF_KEY_PPSN_VERIFICATION_ACTIVITY = "ppsnVerificationActivity";
    public static final String SHARED_PREF_KEY_PPSN_DECISION_ACTIVITY = "ppsnDecisionActivity";
    public static final String SHARED_PREF_KEY_IS_BROKEN_FLOW = "isBrokenFlow";
    /**
     * Intent extra; when present and true it selects the Secci path, and when missing getBoolean
     * returns false.
     */
    public static final String EXTRA_IS_BROKEN_FLOW_URL = "isBrokenFlowUrl";

    private void startPpsnDecisionActivity() {
        // Both flags are cleared before the decision screen starts, so it is not shown again on
        // the next visit; the broken-flow flag is read first.
        boolean isFromBrokenLogin = mPrefs.getBoolean(SHARED_PREF_KEY_IS_BROKEN_FLOW, false);
        mPrefs.edit().putBoolean(
            LoanApplicationActivity.SHARED_PREF_KEY_PPSN_DECISION_ACTIVITY, false)
            .putBoolean(SHARED_PREF_KEY_IS_BROKEN_FLOW, false).apply();
        Intent ppsnDecisionIntent = new Intent(this, LoanApplicationPpsnDecisionActivity.class);
        ppsnDecisionIntent.putExtra(LoanApplicationPpsnDecisionActivity.EXTRA_IS_SUCCESS_SCREEN, true);
        ppsnDecisionIntent.putExtra(LoanApplicationPpsnDecisionActivity.EXTRA_IS_BROKEN_FLOW, isFromBrokenLogin);
        startActivity(ppsnDecisionIntent);
    }

    private void startPpsnVerificationActivity() {
        // The broken-flow flag is set here and is later read and cleared by
        // startPpsnDecisionActivity. The verification flag itself is not changed here.
        mPrefs.edit().putBoolean(
            LoanApplicationActivity.SHARED_PREF_KEY_IS_BROKEN_FLOW, true).apply();
        Intent ppsnVerificationIntent = new Intent(this, PpsnVerificationActivity.class);
        // CLEAR_TOP removes activities above an existing verification screen in the task instead
        // of stacking a second one.
        ppsnVerificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ppsnVerificationIntent.putExtra(
            "PpsnVerificationActivity.verificationType", 0);
        startActivity(ppsnVerificationIntent);
        // This activity finishes so that back from verification does not return here, unlike the
        // decision branch, which leaves this activity in place.
        finish();
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Logger.log(this, "Should not see this if not logged in");
        LoanApplicationFragment fragment = null;
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showPpsnVerificationActivity =
            mPrefs.getBoolean(SHARED_PREF_KEY_PPSN_VERIFICATION_ACTIVITY, false);
        boolean showPpsnDecisionActivity =
            mPrefs.getBoolean(SHARED_PREF_KEY_PPSN_DECISION_ACTIVITY, false);
        // Verification wins when both flags are set; in the first two branches no fragment is
        // created.
        if (showPpsnVerificationActivity) {
            startPpsnVerificationActivity();
        } else if (showPpsnDecisionActivity) {
            startPpsnDecisionActivity();
        } else {
            // With extras present the fragment gets one of two paths, for example isBrokenFlowUrl
            // true gives "/Products/Products/Secci?SID=". With no extras at all it is built
            // without a path.
            fragment = (getIntent().getExtras() != null) ?
                LoanApplicationFragment.newInstance((getIntent().getExtras()
                                                         .getBoolean(EXTRA_IS_BROKEN_FLOW_URL)) ?
                                                        "/Products/Products/Secci?SID=" :
                                                        "/Products/TermLoanFulfilment/ApplicationApproved?SID=") :
                new LoanApplicationFragment();
            // The title is set only on a first start; after recreation it is not set here.
            if (savedInstanceState == null) {
                setInitialFragment(fragment);
                ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.title_activity_loan_application));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The download notification is shown only when the first result is a grant.
            // Denial or cancellation does nothing. Other codes go to the superclass.
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Let every LoanApplicationFragment react to the granted permission
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof LoanApplicationFragment) {
                            ((LoanApplicationFragment) fragment).showDownloadNotification();
                        }
                    }
                }
                // The granted case is consumed here and never reaches the superclass.
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Public so the hosted fragment can change the title as the application moves between steps.
     */
    public void setActionBarTitle(String title) {
        ViewUtils.setActionBarTitle(getSupportActionBar(), title);
    }

    public void setBackAvailability(boolean isAvailable) {
        if (!isAvailable) {
            /**
             * Show a functionally blank menu button on the top left of the screen in
             * place of the back button
             */
            setupDrawerWithHomeButton(HomeButtonState.BLANK);
        } else {
            /**
             * Otherwise show the back button on the top left of the screen
             */
            setupDrawerWithHomeButton(HomeButtonState.BACK);
        }
    }
}

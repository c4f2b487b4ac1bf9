/*
 * Hosts ScaInAppPanEntryFragment behind a blank home button, with drawer swiping disabled, and
 * replaces the opening transition with a slide-in from the bottom. Back presses are routed to the
 * attached ScaInAppPanEntryFragment instances, and each one whose PAN digits are not valid gets
 * its confirm button re-enabled.
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaInAppPanEntryFragment;

public class ScaInAppPanEntryActivity extends PtsbBaseActivity {

    /**
     * Public result code and extra key for other classes to use. Neither is read inside this
     * class.
     */
    public static final int RESULT_PAN_VALIDATED = 1766;
    public static final String CORRELATION_ID_KEY = "correlationId";

    /**
     * super.onBackPressed() is never called, so back never closes this activity. When every
     * matching fragment reports valid digits, the back press has no effect.
     */
    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScaInAppPanEntryFragment) {
                final ScaInAppPanEntryFragment scaInAppPanEntryFragment = (ScaInAppPanEntryFragment) fragment;
                if (!scaInAppPanEntryFragment.arePanDigitsValid()) {
                    scaInAppPanEntryFragment.enableConfirmButton();
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        final Fragment fragment = ScaInAppPanEntryFragment.newInstance();

        // Arguments are attached only when the intent has extras; otherwise the fragment starts
        // with none. On recreation nothing is installed.
        if(savedInstanceState == null) {
            if(null != extras) {
                fragment.setArguments(extras);
            }

            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.in_app_sca_pan_entry_title));

        // Swap activity transitions for an in-app slide-up animation
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }
}

/*
 * Starts the login flow by choosing a first fragment and passing it the name of the screen that
 * redirected here. The step-one form is used for the business24 build, for a device not registered
 * with MASDevice or when no card number is stored; otherwise quick login is used. Step two reports
 * errors back so that step one clears itself when shown again. The toolbar routes home presses to
 * the step-two fragment and opens a help page.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import butterknife.BindString;

import com.ca.mas.foundation.MASDevice;
import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.LoginStepOneFragment;
import ie.calronia.ptsbandroid.ui.fragments.LoginStepTwoFragment;
import ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginFragment;

import java.util.List;

public class LoginActivity
    extends PtsbBaseActivity
    implements LoginStepTwoFragment.OnErrorReceivedListener {

    private static final String BUSINESS_24_FLAVOR_NAME = "business24";

    /**
     * Kept across recreation by Icepick; read from the intent only on a first start.
     */
    @State String callingActivityName;

    /**
     * Filled by LoginActivity_ViewBinding from the string resource.
     */
    @BindString (R.string.title_activity_login_help)
    String mHelpTitle;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ViewUtils.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the restored fragment and restored calling name are used instead.
        if (null == savedInstanceState) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                callingActivityName = bundle.getString(LoggedInBaseActivity.CALLING_ACTIVITY_NAME);
            }

            String cardNumberString = getUserCardNumber();

            // For example, a registered device on a non-business24 build with a stored card number
            // gets QuickLoginFragment; the same device with an empty card number gets step one.
            if (PtsbApplication.isB24Build()
                    || !MASDevice.getCurrentDevice().isRegistered()
                    || cardNumberString == null
                    || cardNumberString.isEmpty()) {
                LoginStepOneFragment fragment = new LoginStepOneFragment();
                fragment.setCallingActivityName(callingActivityName);
                setInitialFragment(fragment);
            } else {
                QuickLoginFragment fragment = new QuickLoginFragment();
                fragment.setCallingActivityName(callingActivityName);
                setInitialFragment(fragment);
            }
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        disableDrawerSwipeToOpen();
    }

    @Override
    public void onErrorReceived() {
        // Looks up step one with its class name as the tag; if none is found the error is ignored,
        // otherwise it clears its input when it next resumes.
        LoginStepOneFragment stepOneFragment = (LoginStepOneFragment) getSupportFragmentManager()
                .findFragmentByTag(LoginStepOneFragment.class.getName());
        if (null != stepOneFragment) {
            stepOneFragment.setClearOnResume(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes first to the first LoginStepTwoFragment found; if it does not consume the
        // press, the superclass handles it.
        if (id == android.R.id.home) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof LoginStepTwoFragment) {
                    if (fragment.onOptionsItemSelected(item)) {
                        return true;
                    }
                    // Only the first step-two fragment gets the event
                    break;
                }
            }
        } else if (id == R.id.Help) {
            // The help title comes from the bound string, and the page slides in from the bottom
            // while this screen holds still.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent
                    .putExtra(WebViewActivity.EXTRA_TITLE, (mHelpTitle))
                    .putExtra(WebViewActivity.EXTRA_URL,
                            "https://help.bank.example/app-content/mobile-app-internal-help/business24/");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
        }
        // Reached for help and for any unconsumed press, so the superclass still sees these items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}

/*
 * Shows a review-and-confirm screen for a logged-in user by placing ReviewConfirmationFragment and
 * giving it the launching intent's extras as arguments. The public EXTRA_ keys name those extras,
 * and the activity itself reads none of them. Back, whether from the hardware key or the home
 * button, first goes to the fragment's handleBackPressed. Default back behaviour runs only when
 * the fragment declines the press. Touches outside a focused text field clear its focus and hide
 * the keyboard.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.ReviewConfirmationFragment;

public class ReviewConfirmationActivity extends LoggedInBaseActivity {

    /**
     * Each key is prefixed with the class name to keep it apart from other activities' keys in the
     * same bundle. The keys pass untouched to the fragment, so callers and the fragment must use
     * these same constants.
     */
    public static String EXTRA_DISPLAY_VISA_LOGO =
        "ReviewConfirmationActivity.EXTRA_DISPLAY_VISA_LOGO";

    public static String EXTRA_REQUEST =
        "ReviewConfirmationActivity.EXTRA_REQUEST";

    public static String EXTRA_FIELD_NAME =
        "ReviewConfirmationActivity.EXTRA_FIELD_NAME";

    public static String EXTRA_FIELD_VALUES =
        "ReviewConfirmationActivity.EXTRA_FIELD_VALUES";

    public static String EXTRA_MENU_ACTIVITY =
        "ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY";

    public static String EXTRA_TITLE_REVIEW_RES_ID =
        "ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID";

    public static String EXTRA_TITLE_PERFORMING_RES_ID =
        "ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID";

    public static String EXTRA_TITLE_SUCCESS_RES_ID =
        "ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID";

    public static String EXTRA_TITLE_FAIL_RES_ID =
        "ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID";

    public static String EXTRA_ALERT_MESSAGE_RES_ID =
        "ReviewConfirmationActivity.EXTRA_ALERT_MESSAGE_RES_ID";

    public static String EXTRA_SUCCESS_MESSAGE_RES_ID =
        "ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID";

    public static String EXTRA_SUCCESS_TITLE_RES_ID =
        "ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID";

    public static String EXTRA_FAIL_MESSAGE_RES_ID =
        "ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID";

    public static String EXTRA_CALLING_ACTIVITY = "ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY";

    public static String EXTRA_ACTION_BUTTON_RES_ID =
        "ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID";

    public static String EXTRA_REPEAT_BUTTON_RES_ID =
        "ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID";

    public static String EXTRA_DISPLAY_PAY_AGAIN_BUTTON =
        "ReviewConfirmationActivity.EXTRA_DISPLAY_PAY_AGAIN_BUTTON";

    public static String EXTRA_TRANSFER_DESTINATION_RES_ID =
        "ReviewConfirmationActivity.EXTRA_TRANSFER_DESTINATION_RES_ID";

    public static String EXTRA_IS_CALLED_BY_TRANSFER =
        "ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER";

    public static String EXTRA_DISPLAY_TRANSFER_FLOW_CONTINUE_BUTTON =
        "ReviewConfirmationActivity.EXTRA_DISPLAY_TRANSFER_FLOW_CONTINUE_BUTTON";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    ViewUtils.hideKeyboard(this);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The review fragment gets the first chance to consume the back press.

        Logger.log(this, "onBackPressed");

        boolean handled = false;

        // Every attached fragment is checked. handled takes the answer of the last
        // ReviewConfirmationFragment found and stays false if none is attached.
        for (Fragment fragment :  this.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReviewConfirmationFragment) {
                Logger.log(this, "onBackPressed, found ReviewConfirmationFragment");
                handled = ((ReviewConfirmationFragment) fragment).handleBackPressed();
            }
        }

        // When the fragment consumed the press, only an analytics back interaction is recorded.
        // Otherwise the default back handling runs.
        if (!handled) {
            Logger.log(this, "onBackPressed, called super");
            super.onBackPressed();
        } else {
            AnalyticsTracker
                    .getInstance()
                    .trackInteraction(getString(R.string.analytics_button_back), null);
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // The fragment is created on every pass but attached only on a fresh start, when it
        // receives all intent extras as its arguments.
        Fragment fragment = ReviewConfirmationFragment.newInstance();

        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is routed through onBackPressed, so it gets the same fragment
        // interception and analytics as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

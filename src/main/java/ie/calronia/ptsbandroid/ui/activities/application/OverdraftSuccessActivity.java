/*
 * Closing screen of a successful overdraft application: it shows OverdraftSuccessFragment, blanks
 * the home button and labels the cancel action "done". It listens on the event bus only while
 * resumed. A ToggleState event that is still disabled sends the user to the home screen.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.application.OverdraftSuccessFragment;

public class OverdraftSuccessActivity extends CreditBaseActivity {

    protected OverdraftSuccessFragment mFragment;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, OverdraftSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Disabled means not yet handled; an event that arrives already enabled is ignored here.
     */
    @Subscribe
    public void onCancelEventReceived(ToggleState event) {

        // Only the first receiver acts on the event; it marks it as handled.
        if (!event.isEnabled()) {
            event.setEnabled(true);
            navigateToHomeScreen(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        mFragment = OverdraftSuccessFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(mFragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_overdraft_application));
        showAppCancel(true, R.string.done);
    }

    /**
     * Paired with registration in onResume, so a ToggleState posted while this screen is paused
     * never reaches it.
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
}

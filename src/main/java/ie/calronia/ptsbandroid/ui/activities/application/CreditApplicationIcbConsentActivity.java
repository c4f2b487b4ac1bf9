/*
 * Shows the ICB consent step of a credit application in CreditApplicationIcbConsentFragment, built
 * from the application type that launchActivity puts in the Intent, with 1 when it is absent.
 * While resumed, the activity is registered on the event bus, and an event with index 1 is handed
 * to the consent fragment through intResult. The type also picks the overdraft or credit card
 * title.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import app.bus.EventBus;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationIcbConsentFragment;

public class CreditApplicationIcbConsentActivity extends CreditBaseActivity {

    public static void launchActivity(Context context, int applicationType) {
        Intent intent = new Intent(context, CreditApplicationIcbConsentActivity.class);
        intent.putExtra("extra_application_type", applicationType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Only index 1 is forwarded, to each attached CreditApplicationIcbConsentFragment; any
        // other index is dropped.
        if (event.getIndex() == 1) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CreditApplicationIcbConsentFragment) {
                    ((CreditApplicationIcbConsentFragment) fragment).intResult(event.getIndex());
                }
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // Type 2 gives the overdraft title; any other value, including the default 1, gives the
        // credit card title.
        mApplicationType = getIntent().getIntExtra("extra_application_type", 1);
        CreditApplicationIcbConsentFragment fragment = CreditApplicationIcbConsentFragment.newInstance(mApplicationType);

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(
                mApplicationType == 2 ?
                        R.string.overdraft_application_page_title :
                        R.string.credit_card_application_page_title));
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
        // Paired with unregister in onPause, so events are received only while this screen is in
        // the foreground.
        EventBus.getBus().register(this);
    }
}

/*
 * Shows the "what you need" step of a credit application in CreditApplicationNeedsFragment, built
 * from the type that launchActivity writes to the Intent, defaulting to 1. The title is the same
 * for every type. While the activity is resumed it listens on the event bus: index 1 is passed to
 * the needs fragment, and RESULT_MOBILE_NOT_REGISTERED ends the flow at the home screen.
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
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationNeedsFragment;

public class CreditApplicationNeedsActivity extends CreditBaseActivity {

    public static void launchActivity(Context context, int applicationType) {
        Intent intent = new Intent(context, CreditApplicationNeedsActivity.class);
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

    /**
     * Index 1 goes to the needs fragment and RESULT_MOBILE_NOT_REGISTERED sends the user home.
     * Both checks always run, but no index matches both.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        if (event.getIndex() == 1) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CreditApplicationNeedsFragment) {
                    ((CreditApplicationNeedsFragment) fragment).intResult(event.getIndex());
                }
            }
        }

        if (event.getIndex() == RESULT_MOBILE_NOT_REGISTERED) {
            PtsbBaseActivity.navigateToHomeScreen(this);
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // The type is read twice with the same key and default, so the field and the fragment
        // always agree; changing one default without the other would split them.
        mApplicationType = getIntent().getIntExtra("extra_application_type", 1);
        CreditApplicationNeedsFragment fragment = CreditApplicationNeedsFragment.newInstance(
                getIntent().getIntExtra("extra_application_type",
                        1));

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.credit_card_what_you_need_page_title));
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
        // Registration lasts from onResume to onPause, so a RESULT_MOBILE_NOT_REGISTERED event
        // posted while another screen is in front does not send the user home from here.
        EventBus.getBus().register(this);
    }
}

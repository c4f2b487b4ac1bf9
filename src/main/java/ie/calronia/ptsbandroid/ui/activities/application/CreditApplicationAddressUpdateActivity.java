/*
 * Shows a message screen in the credit application flow whose header and message text come from
 * the caller. launchActivity stores the type, header and message as extras. onLoggedInCreate
 * passes the header and message unchanged to CreditApplicationAddressUpdateFragment and picks the
 * title from the type. Back does not return to the previous screen but sends the user to the home
 * screen.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationAddressUpdateFragment;

public class CreditApplicationAddressUpdateActivity extends CreditBaseActivity {

    /**
     * Public extra keys for the header and message strings, shared by launchActivity and
     * onLoggedInCreate.
     */
    public static final String EXTRA_HEADER = "header";
    public static final String EXTRA_MESSAGE = "message";

    public static void launchActivity(Context context, int applicationType, String header, String message) {
        Intent intent = new Intent(context, CreditApplicationAddressUpdateActivity.class);
        intent.putExtra("extra_application_type", applicationType);
        intent.putExtra(EXTRA_HEADER, header);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        PtsbBaseActivity.navigateToHomeScreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // Without the extra the type is 1, which gives the credit card title; only 2 gives the
        // overdraft title.
        mApplicationType = getIntent().getIntExtra("extra_application_type", 1);
        CreditApplicationAddressUpdateFragment fragment = CreditApplicationAddressUpdateFragment.newInstance(getIntent().getStringExtra(EXTRA_HEADER),
                getIntent().getStringExtra(EXTRA_MESSAGE));

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(
                mApplicationType == 2 ?
                        R.string.overdraft_application_page_title :
                        R.string.credit_card_application_page_title));
    }
}

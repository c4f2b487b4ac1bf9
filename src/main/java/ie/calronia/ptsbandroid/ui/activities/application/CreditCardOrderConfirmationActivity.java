/*
 * Final confirmation screen of a credit card order. It reads the application id from its launch
 * intent, shows CreditCardOrderConfirmationFragment and labels the cancel action "done". Pressing
 * back does not leave the screen; it opens the sanction letter document screen for the same
 * application.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardOrderConfirmationFragment;

public class CreditCardOrderConfirmationActivity extends CreditBaseActivity {

    public static final String EXTRA_APPLICATION_ID = "applicationId";

    private String mApplicationId;
    private int mApplicationType;

    public static void launchActivity(Context context, String applicationId) {
        Intent intent = new Intent(context, CreditCardOrderConfirmationActivity.class);
        intent.putExtra(EXTRA_APPLICATION_ID, applicationId);
        context.startActivity(intent)
        ;
    }

    /**
     * Passes the stored id and application type; mApplicationId is null if the activity was
     * started without extras.
     */
    public void launchSanctionLetterScreen() {
        CreditApplicationDocumentActivity.launchActivity(this, mApplicationId, mApplicationType, null, 0, 2);
    }

    @Override
    public void onBackPressed() {
        launchSanctionLetterScreen();
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // Set here and not read from the intent; launchSanctionLetterScreen depends on it being
        // assigned before any back press.
        mApplicationType = APPLICATION_TYPE_CREDIT_CARD;
        if (getIntent().getExtras() != null) {
            mApplicationId = getIntent().getExtras().getString(EXTRA_APPLICATION_ID);
        }

        CreditCardOrderConfirmationFragment fragment = CreditCardOrderConfirmationFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.credit_card_application_page_title));
        showAppCancel(true, R.string.done);
    }


}

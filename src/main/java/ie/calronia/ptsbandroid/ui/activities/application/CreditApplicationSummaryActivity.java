/*
 * Shows a summary of the customer data for a credit card or overdraft application. launchActivity
 * puts the customer data and type in the intent, and onLoggedInCreate reads them back, builds the
 * summary fragment and sets the page title, with a back button and the app cancel action.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationSummaryFragment;

public class CreditApplicationSummaryActivity extends CreditBaseActivity {

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        int applicationType = getIntent().getIntExtra(EXTRA_APPLICATION_TYPE, APPLICATION_TYPE_CREDIT_CARD);
        // The customer data is read as a Parcelable and is null if the extra was not set.
        CreditApplicationSummaryFragment fragment = CreditApplicationSummaryFragment.newInstance((CustomerData) getIntent().getParcelableExtra(EXTRA_CUSTOMER_DATA), applicationType);

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        // Only the credit card type gets the credit card title, and any other value gets the
        // overdraft title.
        ViewUtils.setActionBarTitle(getSupportActionBar(),
                getResources().getString(applicationType == APPLICATION_TYPE_CREDIT_CARD ? R.string.credit_card_application_page_title : R.string.overdraft_application_page_title));

        showAppCancel(true);
    }


    /**
     * @param applicationType either credit card or overdraft
     */
    public static void launchActivity(Context context, CustomerData data, int applicationType) {

        // The extra keys come from CreditBaseActivity and are the same ones onLoggedInCreate
        // reads.
        Intent intent = new Intent(context, CreditApplicationSummaryActivity.class);
        intent.putExtra(EXTRA_APPLICATION_TYPE, applicationType);
        intent.putExtra(EXTRA_CUSTOMER_DATA, data);
        context.startActivity(intent);
    }

}

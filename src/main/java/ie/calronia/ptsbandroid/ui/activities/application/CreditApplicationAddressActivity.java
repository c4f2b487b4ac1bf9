/*
 * Shows the address step of a credit application inside a single fragment. launchActivity packs
 * the application type and the customer data into the Intent under fixed keys. onLoggedInCreate
 * reads them back under the same keys, builds a CreditApplicationAddressFragment from them and
 * sets the action bar title from the type.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationAddressFragment;

public class CreditApplicationAddressActivity extends CreditBaseActivity {

    public static void launchActivity(Context context, int applicationType, CustomerData customerData) {
        Intent intent = new Intent(context, CreditApplicationAddressActivity.class);
        intent.putExtra("extra_application_type", applicationType);
        intent.putExtra("extra_customer_data", customerData);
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

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // A missing type extra falls back to 1, which is not 2, so the credit card title is shown;
        // only type 2 selects the overdraft title.
        mApplicationType = getIntent().getIntExtra("extra_application_type", 1);
        CustomerData customerData = getIntent().getParcelableExtra("extra_customer_data");
        CreditApplicationAddressFragment fragment = CreditApplicationAddressFragment.newInstance(mApplicationType, customerData);

        // The fragment is built on every creation but installed only on a fresh start; after
        // recreation the FragmentManager restores the fragment it already holds.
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
}

/*
 * Hosts the direct debit selection fragment, which the next-steps screen starts for a result with
 * an account and percentage. The extra keys here are the same ones the caller reads back from the
 * result intent. Back does nothing and the up arrow is hidden, and the cancel action uses the
 * direct debit button text. Event bus registration follows resume and pause.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardDirectDebitFragment;

public class CreditCardDirectDebitActivity extends CreditBaseActivity {

    public static final String EXTRA_DIRECT_DEBIT_ACCOUNT = "CreditCardNextStepsActivity.directDebitAccount";
    /**
     * The percentage is a float and reads as 0 when absent.
     */
    public static final String EXTRA_DIRECT_DEBIT_PERCENTAGE = "CreditCardNextStepsActivity.directDebitPercentage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // The incoming account and percentage are passed straight into the fragment.
        CreditCardDirectDebitFragment fragment = CreditCardDirectDebitFragment.newInstance(
            getIntent().getStringExtra(EXTRA_DIRECT_DEBIT_ACCOUNT),
            getIntent().getFloatExtra(EXTRA_DIRECT_DEBIT_PERCENTAGE, 0)
        );
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.credit_card_direct_debit_page_title));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        showAppCancel(true, R.string.credit_card_direct_debit_nav_button);
    }

    /**
     * The empty body means system back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onPause() {
        super.onPause();
        // Registered only between resume and pause.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}

/*
 * Hosts the code verification fragment for a credit card or overdraft application. launchActivity
 * stores the name of the activity to open next and the application kind. onLoggedInCreate passes
 * both to the fragment and picks the page title from the kind.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCard2FactorAuthFragment;

public class CreditCard2FactorAuthActivity extends CreditBaseActivity {

    private static final String EXTRA_NEXT_ACTIVITY_CLASS = "next_activity_class";
    private static final String EXTRA_APPLICATION_KIND = "application_kind";

    /**
     * Does nothing when the context is null.
     */
    public static void launchActivity(final Context context, final String nextActivityClassName, final int applicationKind) {

        if (context != null) {
            final Intent intent = new Intent(context, CreditCard2FactorAuthActivity.class);
            intent.putExtra(EXTRA_NEXT_ACTIVITY_CLASS, nextActivityClassName);
            intent.putExtra(EXTRA_APPLICATION_KIND, applicationKind);
            context.startActivity(intent);
        }
    }

    /**
     * Only calls the superclass.
     */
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

        // A missing intent gives a null class name and the credit card kind.
        final String nextActivityClassName = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_NEXT_ACTIVITY_CLASS);
        // The kind stays local, and mApplicationType is not set here.
        int applicationKind = getIntent() == null ? CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD : getIntent().getIntExtra(EXTRA_APPLICATION_KIND, CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD);
        CreditCard2FactorAuthFragment codeVerificationFragment = CreditCard2FactorAuthFragment.newInstance(nextActivityClassName, applicationKind);

        if (savedInstanceState == null) {
            setInitialFragment(codeVerificationFragment);
        }

        // Kinds other than the two known ones leave appTitle at 0, and getString(0) throws
        // Resources.NotFoundException.
        int appTitle = 0;
        if (applicationKind == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            appTitle = R.string.overdraft_application_page_title;
        } else if (applicationKind == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
            appTitle = R.string.credit_card_application_page_title;
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(appTitle));

        showAppCancel(true);
    }
}

/*
 * Shows the currency converter fragment. It builds its content directly in onCreate of
 * PtsbBaseActivity, after calling super, rather than through onLoggedInCreate.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.FxCalculatorFragment;

public class FxCalculatorActivity extends PtsbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FxCalculatorFragment fragment = FxCalculatorFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.currency_converter_page_title));
    }
}

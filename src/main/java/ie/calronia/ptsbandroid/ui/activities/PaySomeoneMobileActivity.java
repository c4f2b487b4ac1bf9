package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.PaySomeoneMobileFragment;

/**
 * "Pay a mobile number" of the pay someone menu: a mobile money (VPP) payment from one of the
 * customer's registered debit cards.
 */
public class PaySomeoneMobileActivity extends LoggedInBaseActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new PaySomeoneMobileFragment();
        // On recreation the restored fragment is kept, and this instance is discarded unattached.
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.menu_pay_mobile));
    }
}

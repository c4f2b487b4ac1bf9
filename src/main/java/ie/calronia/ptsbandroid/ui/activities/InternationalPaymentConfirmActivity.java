package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.InternationalPaymentConfirmFragment;

/**
 * Hosts InternationalPaymentConfirmFragment. The EXTRA_ keys below are passed through to it
 * unchanged as its arguments: the payee (a TransferSelection), the confirm request and the
 * parallel lists of summary row names and values.
 */
public class InternationalPaymentConfirmActivity extends LoggedInBaseActivity {

    public static String EXTRA_ACCOUNT =
        "InternationalPaymentConfirmActivity.EXTRA_ACCOUNT";

    public static String EXTRA_REQUEST =
        "InternationalPaymentConfirmActivity.EXTRA_REQUEST";

    public static String EXTRA_FIELD_NAME =
        "InternationalPaymentConfirmActivity.EXTRA_FIELD_NAME";

    public static String EXTRA_FIELD_VALUES =
        "InternationalPaymentConfirmActivity.EXTRA_FIELD_VALUES";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = InternationalPaymentConfirmFragment.newInstance();

        // Arguments are set and the fragment attached only on first creation; after recreation
        // the fragment manager restores the existing one.
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_international_payment));
    }
}

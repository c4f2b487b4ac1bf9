/*
 * Hosts the transfer-to-bank-account screen, attaching PaySomeoneBankAccountFragment with the
 * intent's extras on first creation, and routes results of activities it started back into its
 * fragments. An OK result flagged to clear the form triggers onAction on every attached fragment
 * that implements ActionCallback. Otherwise a result for request 22 hands the payee that
 * PayeeListActivity.onPayeeSelected packed into the intent to the bank-account fragment, wrapped
 * in an AccountOptionHolder.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.ui.fragments.PaySomeoneBankAccountFragment;

public class PaySomeoneBankAccountActivity extends LoggedInRedirectActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new PaySomeoneBankAccountFragment();
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_transfer_to_bank_account));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log(this, "Got activity result, reqCode:"+requestCode+", result:"+resultCode);

        if (resultCode == RESULT_OK) {
            // The clear-form flag takes precedence over the request code: after the callbacks the
            // method returns, so a selection in the same result is not applied. data is read
            // without a null check, so an OK result is expected to carry an Intent.
            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ActionCallback) {
                        ((ActionCallback) fragment).onAction();
                    }
                }
                return;
            }
            // Any other request code with an OK result and no clear flag changes nothing.
            switch (requestCode) {
                // Request 22 comes back with a TransferSelection under EXTRA_SELECTED_ACCOUNT, the
                // key PayeeListActivity sets when a payee is picked.
                case 22:

                    // Every attached PaySomeoneBankAccountFragment gets its own holder; a result
                    // without the extra leaves the form as it was.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof PaySomeoneBankAccountFragment) {

                            TransferSelection account = data.getParcelableExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT);
                            if (account != null) {
                                ((PaySomeoneBankAccountFragment) fragment).onPayeeSelected(new AccountOptionHolder(null, account));
                            }
                        }
                    }
                    break;
            }
        }
    }
}

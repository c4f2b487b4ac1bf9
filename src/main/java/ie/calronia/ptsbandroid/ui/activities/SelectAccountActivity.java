/*
 * Lets a logged-in user pick an account and returns the choice to the caller as an activity
 * result. Launch options arrive as intent extras and are passed into SelectAccountFragment. The
 * choice comes back as an AccountSelection event on the app's Otto bus. The activity only receives
 * those events while resumed, because it registers in onResume and unregisters in onPause. On a
 * selection it sets RESULT_OK and finishes.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.ui.fragments.SelectAccountFragment;

public class SelectAccountActivity extends LoggedInBaseActivity{

    public static final String EXTRA_SERVICE_TYPE = "SelectAccountActivity.EXTRA_SERVICE_TYPE";

    public static final String EXTRA_IS_SOURCE = "SelectAccountActivity.EXTRA_IS_SOURCE";

    /**
     * The same key carries a String account name into this activity and a Parcelable account back
     * out in the result.
     */
    public static final String EXTRA_SELECTED_ACCOUNT = "SelectAccountActivity.EXTRA_SELECTED_ACCOUNT";

    public static final String EXTRA_ACCOUNT_LIST = "SelectAccountActivity.EXTRA_ACCOUNT_NAME_LIST";

    public static final String EXTRA_FILTER_MATCH_ACCOUNT = "SelectAccountActivity.EXTRA_FILTER_MATCH_ACCOUNT";

    public static final String ARG_EMPTY_MESSAGE = "SelectAccountActivity.ARG_EMPTY_MESSAGE";

    @Subscribe
    public void onAccountSelected(AccountSelection selection) {
        Logger.log(this, "Account Selected:" + selection.getSelectedAccount().getName());
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SELECTED_ACCOUNT, selection.getSelectedAccount());
        bundle.putSerializable(EXTRA_ACCOUNT_LIST, selection.getAccounts());
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        String selectedAccountName = null;
        boolean isSource = true;
        String filterMatchAccount = null;
        String emptyMessage = null;
        SelectAccountFragment.ServiceType serviceType = SelectAccountFragment.ServiceType.INTERNAL_TRANSFER;
        // The defaults apply only when the intent has no extras at all. If extras exist but lack a
        // service type, getSerializable returns null and serviceType becomes null rather than
        // INTERNAL_TRANSFER.
        if (getIntent().getExtras() != null) {
            selectedAccountName = getIntent().getExtras().getString(EXTRA_SELECTED_ACCOUNT, null);
            isSource = getIntent().getExtras().getBoolean(EXTRA_IS_SOURCE, true);
            serviceType = (SelectAccountFragment.ServiceType)getIntent().getExtras().getSerializable(EXTRA_SERVICE_TYPE);
            filterMatchAccount = getIntent().getExtras().getString(EXTRA_FILTER_MATCH_ACCOUNT, null);
            emptyMessage = getIntent().getExtras().getString(ARG_EMPTY_MESSAGE, null);
        }

        // The fragment is built and set on every create, with no check of savedInstanceState.
        Fragment fragment = SelectAccountFragment.newInstance(false, isSource, selectedAccountName, serviceType, null, filterMatchAccount, emptyMessage);
        setInitialFragment(fragment);

        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}

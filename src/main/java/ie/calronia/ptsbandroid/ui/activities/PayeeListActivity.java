/*
 * Hosts the payee list as a PayeeListFragment configured from the intent extras and returns the
 * chosen payee to its caller as an activity result. It listens on the event bus only between
 * onResume and onPause. An AccountOptionHolder posted while it is in the foreground sets RESULT_OK
 * with that selection's account option under EXTRA_SELECTED_ACCOUNT and finishes the activity.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.ui.fragments.PayeeListFragment;

public class PayeeListActivity extends LoggedInBaseActivity {

    public static String EXTRA_LIST_CONTENTS = "PayeeListActivity.EXTRA_LIST_CONTENTS";
    public static String EXTRA_IS_DIALOG = "PayeeListActivity.EXTRA_IS_DIALOG";
    public static String EXTRA_IS_CALLED_BY_TRANSFER = "PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER";
    public static String EXTRA_FILTER_BY_FROM_ACCOUNT = "PayeeListActivity.EXTRA_FILTER_BY_FROM_ACCOUNT";
    public static String EXTRA_SELECTED_FROM_ACCOUNT = "PayeeListActivity.EXTRA_SELECTED_FROM_ACCOUNT";
    public static String EXTRA_SELECTED_ACCOUNT = "PayeeListActivity.EXTRA_SELECTED_ACCOUNT";
    public static String EXTRA_MANAGE_FLOW = "PayeeListActivity.EXTRA_MANAGE_FLOW";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Logger.log(this, "Should not see this if not logged in");

        Fragment fragment = new PayeeListFragment();
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_payee_list));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, keeping registration balanced and stopping
        // delivery while the screen is paused.
        EventBus.getBus().unregister(this);
    }

    /**
     * Otto invokes this for each AccountOptionHolder posted while registered;
     * PaySomeoneBankAccountActivity reads the stored extra back as a TransferSelection, so the
     * account option must be one.
     */
    @Subscribe
    public void onPayeeSelected(AccountOptionHolder accountOptionHolder){
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_SELECTED_ACCOUNT, accountOptionHolder.getAccountOption());
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}

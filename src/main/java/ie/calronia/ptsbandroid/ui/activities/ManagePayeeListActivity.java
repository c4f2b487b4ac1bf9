/*
 * Lets the user pick a payee from a list and returns it to the caller. A ManagePayeeListFragment
 * is installed with the intent's extras, and an AccountOptionHolder event received from the Otto
 * bus while resumed ends the activity with that account option as its result.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.ManagePayeeListFragment;

public class ManagePayeeListActivity extends LoggedInRedirectActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Logger.log(this, "Should not see this if not logged in");
        Fragment managePayeeListFragment = new ManagePayeeListFragment();
        if (savedInstanceState == null) {
            managePayeeListFragment.setArguments(getIntent().getExtras());
            setInitialFragment(managePayeeListFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_payee_list));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause stops selections from being handled while another screen is in
        // front.
        EventBus.getBus().unregister(this);
    }

    @Subscribe
    public void onPayeeSelected(AccountOptionHolder event) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The option is stored under PayeeListActivity's EXTRA_SELECTED_ACCOUNT key, so the caller
        // reads it with that key before the activity finishes with RESULT_OK.
        bundle.putParcelable(PayeeListActivity.EXTRA_SELECTED_ACCOUNT, event.getAccountOption());
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}

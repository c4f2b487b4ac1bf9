/*
 * Shows a terms-and-conditions text, passed in the launching intent, inside a fragment under a
 * back-style home button, and closes with RESULT_OK once a BalanceHolder event arrives on the
 * shared event bus. The activity is registered on the bus only between onResume and onPause, so
 * that event is handled only while the screen is in the foreground.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;

import app.bus.EventBus;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.events.BalanceHolder;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.TermsAndConditionsFragment;

/**
 * Activity showing the terms and conditions text.
 */
public class TermsAndConditionsActivity extends PtsbBaseActivity {

    public static String EXTRA_TERMS_TEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The text is read with EXTRA_TERMS_TEXT as the key, so the caller must put it under that
        // same key.
        String textFromIntent = intent.getStringExtra(EXTRA_TERMS_TEXT);

        setInitialFragment(TermsAndConditionsFragment.newInstance(textFromIntent));
        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_terms_and_conditions));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns to the parent activity declared for this one rather than
                // just popping this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        // Other menu items are reported as unhandled without delegating to the superclass.
        return false;
    }

    @Subscribe
    public void onTermsAccepted(BalanceHolder accepted) {
        // No result data is sent; RESULT_OK alone is the caller's signal that the terms were
        // accepted.
        setResult(RESULT_OK, null);
        finish();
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

/*
 * Shows SwrveInboxFragment with a back home button, and attaches the fragment only when there is
 * no saved instance state.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import ie.calronia.ptsbandroid.ui.fragments.SwrveInboxFragment;

public class SwrveInboxActivity extends PtsbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SwrveInboxFragment fragment = SwrveInboxFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }
}

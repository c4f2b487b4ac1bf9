/*
 * Shows a placeholder DummyFragment under the drawer home button. The title from TITLE_EXTRA is
 * used for both the fragment and the action bar. Back always starts MainActivity with the
 * activities above it cleared, then finishes.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.DummyFragment;

public class DummyActivity extends PtsbBaseActivity
{
    public static final String TITLE_EXTRA = "DummyActivity.TITLE_EXTRA";

    @Override
    public void onBackPressed()
    {
        Logger.debug(this, "onBackPressed");
        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Null when the extra is absent; the null is passed on to both the fragment and the title.
        String title = getIntent().getStringExtra(DummyActivity.TITLE_EXTRA);

        DummyFragment dummyFragment = DummyFragment.newInstance(title);
        if (savedInstanceState == null)
            setInitialFragment(dummyFragment);

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.DRAWER);

        ViewUtils.setActionBarTitle(getSupportActionBar(), title);
    }
}

/*
 * Base for screens that show a simple list menu. onCreate builds a SimpleMenuFragment from the
 * label, icon and subname arrays, sets the back button and title, and loads the labels, URLs and
 * analytics arrays into fields that subclasses index by tapped position. Subclasses supply only
 * resource IDs. Returning 0 for the URL or analytics array leaves that field null.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.SimpleMenuFragment;

public abstract class PtsbBaseSimpleMenuActivity
        extends PtsbBaseActivity
        implements ThreeLineListAdapter.OnMenuItemClickListener {
    protected String[] mLabelsArray;
    protected String[] mUrlArray;
    protected String[] mAnalyticsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built on every creation but installed only on a fresh start; after recreation the
        // restored fragment is kept.
        SimpleMenuFragment fragment = SimpleMenuFragment.newInstance(
                getLabelsArrayRes(),
                getIconsArrayRes(),
                getSubnameArrayRes(),
                false);

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }
        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(getTitleLabelRes()));
        // The arrays are loaded on every creation, so the fields are filled again after recreation
        // without being saved.
        mLabelsArray = getResources().getStringArray(getLabelsArrayRes());

        if (getUrlsArrayRes() != 0) {
            mUrlArray = getResources().getStringArray(getUrlsArrayRes());
        }

        if (getAnalyticsArrayRes() != 0) {
            mAnalyticsArray = getResources().getStringArray(getAnalyticsArrayRes());
        }
    }

    protected abstract int getAnalyticsArrayRes();

    protected abstract int getIconsArrayRes();

    protected abstract int getLabelsArrayRes();

    protected abstract int getSubnameArrayRes();

    protected abstract int getTitleLabelRes();

    protected abstract int getUrlsArrayRes();

    @Override
    public abstract void onMenuItemClicked(int position);
}

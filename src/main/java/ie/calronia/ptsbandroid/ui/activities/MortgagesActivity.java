/*
 * Shows the mortgage product menu and routes taps by label. onMenuItemClicked tracks the
 * interaction and asks MortgageNavigation.getTarget for the clicked label. It opens external
 * targets through NetworkUtils.startBrowserIntentSafely with the item's URL. Labels with no target
 * only show a toast, and each resume registers on the Otto bus and records a page view.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.welcome.MortgageNavigation;
import ie.calronia.ptsbandroid.welcome.NavigationTarget;

import app.bus.EventBus;

/**
 * Mortgage menu activity
 */
public class MortgagesActivity extends PtsbBaseSimpleMenuActivity implements ThreeLineListAdapter.OnMenuItemClickListener {

    @Override
    public void onMenuItemClicked(int pos) {

        // The analytics, URL and label entries for one menu item sit at the same pos in their
        // arrays, so the arrays must keep the same length and order.
        AnalyticsTracker.getInstance().trackInteraction(mAnalyticsArray[pos],
                getString(R.string.analytics_placement_centre));

        String url = mUrlArray[pos];

        NavigationTarget.Result result = MortgageNavigation.getTarget(mLabelsArray[pos]);
        if (result != null) {
            // A target that is not external falls through, and nothing is opened.
            if (result.isExternal()) {
                Intent intent = result.getIntent()
                        .putExtra(WebViewActivity.EXTRA_URL, url);

                NetworkUtils.startBrowserIntentSafely(this,
                        getSupportFragmentManager(), intent);
            }
        } else {
            // This is the fallback for labels MortgageNavigation has no target for.
            Toast.makeText(this, mLabelsArray[pos], Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_mortgages_index),
                getString(R.string.analytics_section_products),
                getString(R.string.analytics_contenttype_product),
                getString(R.string.analytics_categorylevel1_product));
    }

    @Override
    protected int getAnalyticsArrayRes() {
        return R.array.mortgage_menu_analytics;
    }

    @Override
    protected int getIconsArrayRes() {
        return R.array.mortgage_menu_icons;
    }

    @Override
    protected int getLabelsArrayRes() {
        return R.array.mortgage_menu_labels;
    }

    @Override
    protected int getSubnameArrayRes() {
        // Returns -1 in place of a sub-label array resource.
        return -1;
    }

    @Override
    protected int getTitleLabelRes() {
        return R.string.mortgage_menu_title;
    }

    @Override
    protected int getUrlsArrayRes() {
        return R.array.mortgage_menu_urls;
    }
}

/*
 * Shows the loans menu, whose labels, icons, URLs and analytics entries come from array resources
 * supplied to the menu base class. Position 0 opens the credit product overview; any other
 * position opens a web view with the label and URL at that index.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.NetworkUtils;

public class LoanActivity extends PtsbBaseSimpleMenuActivity {
    private static final int LOAN_APPLICATION_POSITION = 0;

    @Override
    public void onMenuItemClicked(int position) {
        Intent intent;
        // Only position 0 is handled natively; every other index must have matching entries in
        // both the labels and URLs arrays.
        if (position == LOAN_APPLICATION_POSITION) {
            intent = new Intent(this, CreditProductOverviewActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, WebViewActivity.class);
            intent
                .putExtra(WebViewActivity.EXTRA_TITLE, (mLabelsArray[position]))
                .putExtra(WebViewActivity.EXTRA_URL, mUrlArray[position])
                .putExtra(WebViewActivity.EXTRA_IS_FROM_LOAN_ACTIVITY, true);

            // Launching goes through NetworkUtils with the fragment manager rather than calling
            // startActivity directly.
            NetworkUtils.startBrowserIntentSafely(this, getSupportFragmentManager(), intent);
        }
    }

    @Override
    protected int getAnalyticsArrayRes() {
        return R.array.loan_menu_analytics;
    }

    @Override
    protected int getIconsArrayRes() {
        return R.array.loan_menu_icons;
    }

    @Override
    protected int getLabelsArrayRes() {
        return R.array.loan_menu_labels;
    }

    @Override
    protected int getSubnameArrayRes() {
        // Returns -1 instead of a resource id, so no subname array is supplied for this menu.
        return -1;
    }

    @Override
    protected int getTitleLabelRes() {
        return R.string.loans_menu_title;
    }

    @Override
    protected int getUrlsArrayRes() {
        return R.array.loan_menu_urls;
    }
}

/*
 * Provides the mortgage hub link menu on top of PtsbBaseSimpleMenuActivity. The getters hand the
 * base class its resource IDs, and onMenuItemClicked reads mAnalyticsArray, mLabelsArray and
 * mUrlArray at the same position. Each click logs an Analytics2 event, then opens either
 * MortgagesActivity or a WebViewActivity for the item's URL. Each resume logs a screen view.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.Interaction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Param;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;

import java.util.EnumMap;
import java.util.Map;

public final class MortgageHubActivity extends PtsbBaseSimpleMenuActivity {

    /**
     * This map is reused across clicks and cleared first each time, so every logged event carries
     * only the SELECT parameter.
     */
    private Map<Param, String> analyticParams = new EnumMap<>(Param.class);

    @Override
    public void onMenuItemClicked(int pos) {
        analyticParams.clear();
        analyticParams.put(Param.SELECT, mAnalyticsArray[pos]);
        Analytics2.logEvent(Interaction.MORTGAGE_HUB_INTERACTION, analyticParams);

        // The choice compares label text with the mortgage_hub_product_information_label string.
        // The matching entry in mortgage_hub_menu_labels must have exactly that text, or that item
        // opens as a web page instead.
        if (mLabelsArray[pos].equals(getString(R.string.mortgage_hub_product_information_label))) {
            Intent intent = new Intent(this, MortgagesActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, mLabelsArray[pos])
                    .putExtra(WebViewActivity.EXTRA_URL, mUrlArray[pos]);

            NetworkUtils.startBrowserIntentSafely(this, getSupportFragmentManager(), intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics2.logScreenView(this, ScreenName.MORTGAGE_HUB_LINKS, ScreenClass.MORTGAGE_HUB);
    }

    @Override
    protected int getAnalyticsArrayRes() {
        return R.array.mortgage_hub_menu_analytics;
    }

    @Override
    protected int getIconsArrayRes() {
        return R.array.mortgage_hub_menu_icons;
    }

    @Override
    protected int getLabelsArrayRes() {
        return R.array.mortgage_hub_menu_labels;
    }

    @Override
    protected int getSubnameArrayRes() {
        return R.array.mortgage_hub_menu_hints;
    }

    @Override
    protected int getTitleLabelRes() {
        return R.string.mortgage_hub_title;
    }

    @Override
    protected int getUrlsArrayRes() {
        return R.array.mortgage_hub_menu_urls;
    }
}

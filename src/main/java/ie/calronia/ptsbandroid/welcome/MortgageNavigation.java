/*
 * Maps the labels of the mortgage menu to providers, and each provider builds an intent that opens
 * WebViewActivity with a title and an analytics name as extras, flagged as external. The table is
 * filled once, in the static initializer, when the class is first used. It reads the labels
 * through PtsbApplication.getInstance(), so that instance must already exist. The keys are the
 * resolved label strings at that moment, so a lookup matches only text that equals them exactly.
 * getTarget runs the provider on each call, so each call returns a new Result and intent.
 */
package ie.calronia.ptsbandroid.welcome;

import android.app.Application;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.ui.activities.WebViewActivity;

public class MortgageNavigation extends NavigationTarget {

    /**
     * The keys are label strings resolved at class load. If two labels resolved to the same text,
     * the later put would replace the earlier entry.
     */
    private static ArrayMap<String, NavigationTarget.Provider> targets = new ArrayMap<>();

    static
    {
        registerTargets();
    }

    /**
     * Returns null for any label that is not registered, so callers must check before using the
     * result.
     */
    public static NavigationTarget.Result getTarget(String key) {
        NavigationTarget.Provider provider = targets.get(key);
        return (provider != null) ? provider.create() : null;
    }

    private static void registerTargets() {
        Application application = PtsbApplication.getInstance();

        // The five entries differ only in their title and analytics resources. A new menu item
        // needs its own put with a label that matches the menu text.
        targets.put(application.getString(R.string.mortgage_menu_first_time_buyer), () -> {
            Intent intent = new Intent(PtsbApplication.getInstance(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, PtsbApplication.getInstance().getString(R.string.mortgage_menu_first_time_buyer_webview_title));
            intent.putExtra(WebViewActivity.EXTRA_ANALYTICS, PtsbApplication.getInstance().getString(R.string.analytics_mortgages_first_time_buyer));
            // The true marks the target as external, which sets it apart from results built with
            // the one-argument constructor.
            return new NavigationTarget.Result(intent, true);
        });
        targets.put(application.getString(R.string.mortgage_menu_moving_house), () -> {
            Intent intent = new Intent(PtsbApplication.getInstance(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, PtsbApplication.getInstance().getString(R.string.mortgage_menu_moving_house_webview_title));
            intent.putExtra(WebViewActivity.EXTRA_ANALYTICS, PtsbApplication.getInstance().getString(R.string.analytics_mortgages_moving_house));
            return new NavigationTarget.Result(intent, true);
        });
        targets.put(application.getString(R.string.mortgage_menu_buy_to_let), () -> {
            Intent intent = new Intent(PtsbApplication.getInstance(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, PtsbApplication.getInstance().getString(R.string.mortgage_menu_buy_to_let_webview_title));
            intent.putExtra(WebViewActivity.EXTRA_ANALYTICS, PtsbApplication.getInstance().getString(R.string.analytics_mortgages_buy_to_let));
            return new NavigationTarget.Result(intent, true);
        });
        targets.put(application.getString(R.string.mortgage_menu_switcher), () -> {
            Intent intent = new Intent(PtsbApplication.getInstance(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, PtsbApplication.getInstance().getString(R.string.mortgage_menu_switcher_webview_title));
            intent.putExtra(WebViewActivity.EXTRA_ANALYTICS, PtsbApplication.getInstance().getString(R.string.analytics_mortgages_switcher));
            return new NavigationTarget.Result(intent, true);
        });
        targets.put(application.getString(R.string.mortgage_menu_other), () -> {
            Intent intent = new Intent(PtsbApplication.getInstance(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, PtsbApplication.getInstance().getString(R.string.mortgage_menu_other_webview_title));
            intent.putExtra(WebViewActivity.EXTRA_ANALYTICS, PtsbApplication.getInstance().getString(R.string.analytics_mortgages_other));
            return new NavigationTarget.Result(intent, true);
        });
    }
}

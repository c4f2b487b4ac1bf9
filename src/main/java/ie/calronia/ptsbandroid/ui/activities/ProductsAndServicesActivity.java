/*
 * Shows the products and services menu and routes taps on it. The base class builds the menu from
 * resource arrays, with tablet variants chosen through isTablet. Current account, loans, and
 * overdraft/credit card entries open their own screens. Other labels are resolved through
 * WelcomeNavigation, and when it returns no target, a confirmation dialog asks before opening that
 * item's URL in a browser. The answer comes back as a SelectableIndex event on the event bus,
 * which the activity listens to only between onResume and onPause. The tapped position is kept in
 * a field and saved across recreation so the URL can still be found when the answer arrives.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.bus.EventBus;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.welcome.NavigationTarget;
import ie.calronia.ptsbandroid.welcome.WelcomeNavigation;

public class ProductsAndServicesActivity extends PtsbBaseSimpleMenuActivity implements ThreeLineListAdapter.OnMenuItemClickListener {
    /**
     * Passed to the confirmation dialog as its request code and compared in onIntResultEvent.
     * Events with any other index are ignored.
     */
    private static final int REQUEST_URL = 707;

    private static final String STATE_CLICKED_ITEM_POSITION = "clicked_item_position";

    /**
     * Index of the last tapped row, used to find its URL after the dialog answers. It is saved in
     * onSaveInstanceState so a recreated activity still opens the right URL.
     */
    private int mClickedItemPosition;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CLICKED_ITEM_POSITION, mClickedItemPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0, the first row, when the key is missing.
        mClickedItemPosition = savedInstanceState.getInt(STATE_CLICKED_ITEM_POSITION, 0);
    }

    @Override
    protected int getAnalyticsArrayRes() {
        return isTablet ? R.array.tablet_products_and_services_menu_analytics : R.array.products_and_services_menu_analytics;
    }

    @Override
    protected int getIconsArrayRes() {
        return isTablet ? R.array.tablet_products_and_services_menu_icons : R.array.products_and_services_menu_icons;
    }

    @Override
    protected int getLabelsArrayRes() {
        return isTablet ? R.array.tablet_products_and_services_menu_labels : R.array.products_and_services_menu_labels;
    }

    @Override
    protected int getSubnameArrayRes() {
        // -1 means no subname array. The base class hands it to SimpleMenuFragment as it is.
        return -1;
    }

    @Override
    protected int getTitleLabelRes() {
        return R.string.drawer_products;
    }

    @Override
    protected int getUrlsArrayRes() {
        return isTablet ? R.array.tablet_products_and_services_menu_urls : R.array.products_and_services_menu_urls;
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        Logger.log(this, "onOkCancelResult: " + event.getIndex());

        if (event.getIndex() == REQUEST_URL) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mUrlArray[mClickedItemPosition]));
            // NEW_TASK is set because the browser intent is started from the application context,
            // not from this activity.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getApplicationContext(), getSupportFragmentManager(), webIntent);
        }
    }

    @Override
    public void onMenuItemClicked(final int position) {
        mClickedItemPosition = position;

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // The analytics array is indexed by the same position as the labels, so it needs at least
        // as many entries as there are menu rows.
        analyticsTracker.trackInteraction(mAnalyticsArray[mClickedItemPosition], getString(R.string.analytics_placement_centre));

        SwrveSDKBase.event(getString(R.string.swrve_event_products_and_services_click));

        // Routing compares the row label with localized strings, so it works only while the menu
        // labels and these strings have the same text.
        if (mLabelsArray[position].equals(getString(R.string.welcome_menu_products_current_account))) {
            // With a stored card number, a logged-in user goes straight to the account list.
            // Otherwise the login screen opens, with extras asking it to redirect to
            // ApplicationActivity afterwards. Without a card number, the new-customer welcome
            // destination opens.
            if (getUserCardNumber() != null) {
                if (ApiClient.isLoggedIn()) {
                    Intent appActivityIntent = new Intent(PtsbApplication.getInstance(), ApplicationActivity.class);
                    appActivityIntent.putExtra("ApplicationActivityStartDestination", R.id.applicationAccountListFragment);
                    startActivity(appActivityIntent);
                } else {
                    Intent loginIntent = new Intent(PtsbApplication.getInstance(), MainActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("calling_activity_name", ApplicationActivity.class.getName());
                    loginIntent.putExtra("login_redirect", true);
                    startActivity(loginIntent);
                }
            } else {
                Intent appActivityIntent = new Intent(PtsbApplication.getInstance(), ApplicationActivity.class);
                appActivityIntent.putExtra("ApplicationActivityStartDestination", R.id.applicationWelcomeCustomerFragment);
                startActivity(appActivityIntent);
            }
        } else if (mLabelsArray[position].equals(getString(R.string.welcome_menu_products_loans))) {
            Intent intent = new Intent(this, LoanActivity.class);
            startActivity(intent);
        } else if (mLabelsArray[position].equals(getString(R.string.welcome_menu_products_overdrafts)) || mLabelsArray[position].equals(getString(R.string.welcome_menu_products_credit_cards))) {
            Intent intent = new Intent(this, CreditProductOverviewActivity.class);
            startActivity(intent);
        } else {
            // Labels not matched above are resolved by WelcomeNavigation. A null result means the
            // item is a web link, so the user is asked before leaving the app.
            NavigationTarget.Result result = WelcomeNavigation.getTarget(mLabelsArray[position]);
            if (result != null) {
                startActivity(result.getIntent());
            } else {
                ActionCancelDialog dialog = ActionCancelDialog.newInstance(
                        null,
                        getString(R.string.dialog_webview_link_click_message),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        REQUEST_URL);
                dialog.show(getSupportFragmentManager(), "info_dialog");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering pairs with the registration in onResume; if either call is removed, Otto
        // would register or unregister the activity twice.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getBus().register(this);

        Analytics2.logScreenView(this,
                ScreenName.PRODUCTS_AND_SERVICES,
                ScreenClass.CUSTOMER_INFO);

        SwrveSDKBase.event(getString(R.string.swrve_event_products_and_services));
    }
}

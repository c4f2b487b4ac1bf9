/*
 * Builds the help and information menu and sends each tapped row to one outcome: another activity,
 * a confirm dialog, a dialler dialog or an in-app web view. Rows for external pages first show an
 * ActionCancelDialog carrying a request code. When a SelectableIndex with that code arrives on the
 * event bus, onIntResultEvent opens the matching page in a browser. Registering in onResume and
 * unregistering in onPause means those results are handled only while the screen is in the
 * foreground.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.fragments.HelpAndInformationFragment;

public class HelpAndInformationActivity extends PtsbBaseActivity implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * Row positions as reported to onMenuItemClicked. A position outside 0 to 6 matches no case,
     * so the tap does nothing.
     */
    private static final int POSITION_LOST_STOLEN_CARD = 0;
    private static final int POSITION_FORGOTTEN_PASSWORD = 1;
    private static final int POSITION_APP_SUPPORT = 2;
    private static final int POSITION_BRANCH_LOCATOR = 3;
    private static final int POSITION_CONTACT_US = 4 ;
    private static final int POSITION_PRODUCT_SUPPORT = 5;
    private static final int POSITION_LEGAL_DISCLOSURES = 6 ;

    /**
     * Request codes handed to ActionCancelDialog and matched again in onIntResultEvent. Each one
     * stands for a single external page, so they must stay distinct from each other and from any
     * other index posted on the bus.
     */
    private static final int REQUEST_APP_SUPPORT = 916;
    private static final int REQUEST_PRODUCT_SUPPORT = 918;
    private static final int REQUEST_LEGAL_DISCLOSURES = 919;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HelpAndInformationFragment fragment = HelpAndInformationFragment.newInstance();

        if(savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.drawer_help));
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex selectableIndex) {
        Logger.debug(this, "onOkCancelResult: " + selectableIndex.getIndex());
        Intent urlIntent = null;
        if (selectableIndex.getIndex() == REQUEST_APP_SUPPORT) {
            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/help-and-support/help-with-banking/mobile-app-banking-help/"));
        } else if (selectableIndex.getIndex() == REQUEST_PRODUCT_SUPPORT) {
            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/help-and-support/help-with-banking/product-support/"));
        } else if (selectableIndex.getIndex() == REQUEST_LEGAL_DISCLOSURES) {
            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/legal-information/"));
        }
        if (urlIntent != null) {
            // The application context is what NetworkUtils is given. Starting an activity from a
            // context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getApplicationContext(), getSupportFragmentManager(), urlIntent);
        }
    }

    @Override
    public void onMenuItemClicked(int position) {
        // Each case fills at most one of activityClass, dialog or urlIntent. The chain after the
        // switch acts on the first non-null one in that order. The lost-card and
        // forgotten-password cases show their own dialogs and leave all three null. The bundle is
        // used only when activityClass is set.
        Class<?> activityClass = null;
        Bundle bundle = new Bundle();
        DialogFragment dialog = null;
        Intent urlIntent = null;
        switch (position) {
            case POSITION_APP_SUPPORT:
                AnalyticsTracker
                        .getInstance()
                        .trackInteraction(getString(R.string.analytics_permanent_tsb_app_support_button),
                                getString(R.string.analytics_placement_centre));

                // The request code travels with the dialog so its result can be matched to this
                // row in onIntResultEvent. Product support and legal disclosures do the same below
                // with their own codes.
                dialog = ActionCancelDialog.newInstance(null, getString(R.string.dialog_webview_link_click_message), getString(R.string.ok), getString(R.string.cancel), REQUEST_APP_SUPPORT);
                break;
            case POSITION_BRANCH_LOCATOR:
                AnalyticsTracker
                        .getInstance()
                        .trackInteraction(getString(R.string.analytics_branch_locator_button),
                                getString(R.string.analytics_placement_centre));

                activityClass = BranchLocatorMapActivity.class;
                // The calling class name is stored under the branch locator's extra key, written
                // here as a literal string. It is copied onto the intent after the switch.
                bundle.putString("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME",
                        HelpAndInformationActivity.class.getName());
                break;
            case POSITION_PRODUCT_SUPPORT:
                AnalyticsTracker
                        .getInstance()
                        .trackInteraction(getString(R.string.analytics_product_support_button),
                                getString(R.string.analytics_placement_centre));

                dialog = ActionCancelDialog.newInstance(null, getString(R.string.dialog_webview_link_click_message), getString(R.string.ok), getString(R.string.cancel), REQUEST_PRODUCT_SUPPORT);
                break;
            case POSITION_LEGAL_DISCLOSURES:
                AnalyticsTracker
                        .getInstance()
                        .trackInteraction(getString(R.string.analytics_legal_and_disclosures_button),
                                getString(R.string.analytics_placement_centre));

                dialog = ActionCancelDialog.newInstance(null, getString(R.string.dialog_webview_link_click_message), getString(R.string.ok), getString(R.string.cancel), REQUEST_LEGAL_DISCLOSURES);
                break;
            // This row and the next record their interaction first, then call a helper that shows
            // its own dialler dialog, so nothing is left for the chain after the switch.
            case POSITION_LOST_STOLEN_CARD:
                AnalyticsTracker
                        .getInstance()
                        .trackInteraction(getString(R.string.analytics_lost_or_stolen_card_button),
                                getString(R.string.analytics_placement_centre));
                openLostStolenCard();
                break;
            case POSITION_FORGOTTEN_PASSWORD:
                AnalyticsTracker
                        .getInstance()
                        .trackInteraction(getString(R.string.analytics_forgotten_your_password_button),
                                getString(R.string.analytics_placement_centre));
                openForgottenPassword();
                break;
            case POSITION_CONTACT_US:
                // Contact us opens inside the app's web view activity rather than an external
                // browser, so no confirm dialog comes first. The title and address go in as
                // extras.
                urlIntent = new Intent(this, WebViewActivity.class);
                urlIntent.putExtra(WebViewActivity.EXTRA_TITLE,
                        getResources().getString(R.string.help_information_menu_item_contact_us));
                urlIntent.putExtra(WebViewActivity.EXTRA_URL, "https://www.bank.example/app-content/contact-us-app/");

                AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_contact_us_button),
                        getString(R.string.analytics_placement_centre));
                // A form page view is recorded alongside the interaction, with null as the last
                // argument.
                AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_help_contact_us),
                        getString(R.string.analytics_section_help),
                        getString(R.string.analytics_contenttype_help),
                        getString(R.string.analytics_categorylevel1_help),
                        null);
                break;
        }
        if (activityClass != null) {
            Intent intent = new Intent(this, activityClass);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (dialog != null) {
            // All three web-link confirmations share the info_dialog tag.
            dialog.show(getSupportFragmentManager(), "info_dialog");
        } else if (urlIntent != null) {
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The web view slides in from the bottom while this screen holds still behind it.
            startActivity(urlIntent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
        }
    }

    /**
     * Shows a dialler dialog for password help. The phone number resource is read twice: once
     * formatted into the message text and once as the number to dial.
     */
    private void openForgottenPassword() {
        String title = getResources().getString(R.string.forgot_password_dialog_title);
        String message = String.format(getResources().getString(R.string.forgot_password_dialog_message_31),
                getResources().getString(R.string.forgot_password_dialog_phone_number_31));
        String number = getResources().getString(R.string.forgot_password_dialog_phone_number_31);
        DialogFragment dialog = DiallerDialog.newInstance(title, message, number, null, null);
        dialog.show(getSupportFragmentManager(), "forgot_password");
    }

    /**
     * Shows a dialler dialog with the lost or stolen card number under the forgot_password
     * fragment tag, the same tag the password dialog uses. A Swrve event is then recorded.
     */
    private void openLostStolenCard() {
        String title = getResources().getString(R.string.help_information_lost_stolen_card_alert_title);
        String message = getResources().getString(R.string.help_information_lost_stolen_card_alert_message);
        String number = getResources().getString(R.string.help_information_lost_stolen_card_number);
        DialogFragment dialog = DiallerDialog.newInstance(title, message, number, null, null);
        dialog.show(getSupportFragmentManager(), "forgot_password");

        SwrveSDKBase.event(getString(R.string.swrve_event_help_and_information_lost_or_stolen_card));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so bus results reach this activity only while
        // it is in the foreground.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);

        // A page view is recorded on every resume, including each return from an activity this
        // screen opened.
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_help_index),
                getString(R.string.analytics_section_help),
                getString(R.string.analytics_contenttype_help),
                getString(R.string.analytics_categorylevel1_help));
    }
}

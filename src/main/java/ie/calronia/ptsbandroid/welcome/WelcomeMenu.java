/*
 * Maps each localized welcome-menu title to an action that logs an analytics selection event and
 * returns the Intent for the screen that item opens. The map is filled once, when the class is
 * first loaded, by reading string resources from the application singleton, so that singleton must
 * exist before any member here is touched. A caller passes the title text of a tapped item to
 * resolve, which runs the matching lambda. That lambda logs through trackSelection, whose
 * interaction type depends on the login state at that moment, then wraps its Intent in a
 * MenuResult that also carries an external flag.
 */
package ie.calronia.ptsbandroid.welcome;

import android.content.Intent;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.features.fxmargincalculator.ui.FxMarginCalculatorActivity;
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.activities.ManageCardsAndPinsActivity;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.features.quicklogin.ui.SettingsAndSecurityActivity;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.Interaction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Param;
import ie.calronia.ptsbandroid.ui.activities.AccountListActivity;
import ie.calronia.ptsbandroid.ui.activities.AppTipsActivity;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;
import ie.calronia.ptsbandroid.ui.activities.CreditProductOverviewActivity;
import ie.calronia.ptsbandroid.ui.activities.DirectDebitListActivity;
import ie.calronia.ptsbandroid.ui.activities.EStatementsViewAccountsActivity;
import ie.calronia.ptsbandroid.ui.activities.EmergencyCashMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.FxCalculatorActivity;
import ie.calronia.ptsbandroid.ui.activities.HelpAndInformationActivity;
import ie.calronia.ptsbandroid.ui.activities.InternalTransferActivity;
import ie.calronia.ptsbandroid.ui.activities.InternationalPaymentActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.ManageBillListActivity;
import ie.calronia.ptsbandroid.ui.activities.ManagePayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.ManagePaymentsMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.MobileTopupActivity;
import ie.calronia.ptsbandroid.ui.activities.MortgageHubActivity;
import ie.calronia.ptsbandroid.ui.activities.PayBillActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneBankAccountActivity;
import ie.calronia.ptsbandroid.ui.activities.ProductsAndServicesActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupStandingOrderActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupThirdPartyPayeeActivity;
import ie.calronia.ptsbandroid.ui.activities.StandingOrderListActivity;
import ie.calronia.ptsbandroid.ui.activities.SwrveInboxActivity;
import ie.calronia.ptsbandroid.ui.activities.TravelNoteActivity;
import ie.calronia.ptsbandroid.ui.activities.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and static methods; nothing here creates an instance of WelcomeMenu
 * itself.
 */
public class WelcomeMenu {

    /**
     * Keys are the title strings as resolved in the locale active at class load, so a title in a
     * different locale will not match and resolve returns null for it. The map is written only
     * during static initialisation and only read afterwards; if two title resources resolve to the
     * same text, the later put replaces the earlier action.
     */
    private static androidx.collection.ArrayMap<String, MenuAction> actionsByTitle = new androidx.collection.ArrayMap<>();

    static {
        // Runs once when the class is loaded, so the title keys are fixed from then on and a later
        // locale change does not rebuild them.
        registerMenuActions();
    }

    /**
     * Sends one analytics event whose only parameter is the SELECT value passed in, for example
     * the resolved text of param_val_mobile_top_up when the top-up item is chosen.
     */
    private static void trackSelection(String itemSelect) {
        Map<Param, String> map = new HashMap<>();
        map.put(Param.SELECT, itemSelect);

        // The interaction type is looked up on each call rather than cached, so the same item is
        // logged as a logged-in or a welcome-screen interaction depending on the session at the
        // moment of the tap.
        Analytics2.logEvent(interactionType(), map);
    }


    /**
     * The lambdas do no work while being registered; they run only when resolve calls create, so
     * tracking and Intent building happen once per selection and each call yields a fresh Intent.
     * Adding an item means adding a put with a title resource and a lambda that tracks and returns
     * a MenuResult.
     */
    private static void registerMenuActions() {

        // Intents are built against the application context rather than an Activity, so they can
        // be created without any screen reference; starting them is left to the caller.
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_accounts),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_accounts_overview));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), AccountListActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_manage_cards),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_cards_and_pins));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), ManageCardsAndPinsActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_transfer_between),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_transfer_between_accounts));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), InternalTransferActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_pay_someone),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_transfer_to_another_account));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), PaySomeoneBankAccountActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_travel_note),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_travel_note));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), TravelNoteActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_credit_card),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_credit_card_application));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), CreditProductOverviewActivity.class));
                });

        // The only entry whose target screen depends on state, chosen among three cases each time
        // the item is selected.
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_application_account_current),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_current_account_application));
                    Intent intent;
                    // With a stored card number and a live session, the application flow opens
                    // directly at its account list. With a card number but no session, the user is
                    // sent to MainActivity instead. With no card number, the flow starts at its
                    // welcome-customer destination.
                    if (PtsbBaseActivity.getUserCardNumber(PtsbApplication.getInstance().getApplicationContext()) != null) {
                        if (ApiClient.isLoggedIn()) {
                            intent = new Intent(PtsbApplication.getInstance(), ApplicationActivity.class);
                            // The extra carries the navigation destination id that
                            // ApplicationActivity is given to start at; the key string must match
                            // the one ApplicationActivity reads.
                            intent.putExtra("ApplicationActivityStartDestination", R.id.applicationAccountListFragment);
                        } else {
                            // CLEAR_TOP brings an existing MainActivity to the top and drops the
                            // activities above it instead of stacking a second copy. The two
                            // extras carry the ApplicationActivity class name and a true
                            // login_redirect flag for MainActivity to read.
                            intent = new Intent(PtsbApplication.getInstance(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("calling_activity_name", ApplicationActivity.class.getName());
                            intent.putExtra("login_redirect", true);
                        }
                    } else {
                        // Same start-destination extra as the logged-in case, but pointing at the
                        // welcome-customer fragment instead of the account list.
                        intent = new Intent(PtsbApplication.getInstance(), ApplicationActivity.class);
                        intent.putExtra("ApplicationActivityStartDestination", R.id.applicationWelcomeCustomerFragment);
                    }
                    return new MenuResult(intent);
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_topup),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_mobile_top_up));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), MobileTopupActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_bill),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_bill_payment));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), PayBillActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_branch),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_branch_locator));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), BranchLocatorMapActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_emergency_cash),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_emergency_cash));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), EmergencyCashMenuActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_international_payments),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_intl_payments));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), InternationalPaymentActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_alerts),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_message_centre));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), SwrveInboxActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_converter),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_currency_converter));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), FxCalculatorActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_manage_payments),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_payments));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), ManagePaymentsMenuActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_products),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_products_and_services));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), ProductsAndServicesActivity.class));
                });

        // Opens an in-app web view rather than a native screen; its title comes from the
        // help-and-information contact string and the page address is passed as the URL extra.
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_contact),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_contact_us));

                    Intent intent = new Intent(PtsbApplication.getInstance(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, PtsbApplication.getInstance().getString(R.string.help_information_menu_item_contact_us));
                    intent.putExtra(WebViewActivity.EXTRA_URL, "https://www.bank.example/app-content/contact-us-app/");
                    // The only entry built with external set to true; every other entry uses the
                    // one-argument constructor and so reports false.
                    return new MenuResult(intent, true);
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_manage_payees),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_payees));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), ManagePayeeListActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_manage_bill_payments),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_bill_payments));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), ManageBillListActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_manage_standing_orders),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_standing_orders));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), StandingOrderListActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_manage_direct_debits),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_direct_debits));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), DirectDebitListActivity.class));
                });

        // Reuses the manage payees tracking value while opening the payee setup screen instead of
        // the payee list.
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_add_payee),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_payees));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), SetupThirdPartyPayeeActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_estatements),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_estatements));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), EStatementsViewAccountsActivity.class));
                });

        // Likewise reuses the manage standing orders tracking value while opening the setup screen
        // instead of the standing order list.
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_setup_standing_order),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_manage_standing_orders));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), SetupStandingOrderActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_help_information),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_help_and_info));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), HelpAndInformationActivity.class));
                });

        // Opens the same credit product overview as the credit card and overdraft entries; the
        // three differ only in the value they log, since none of them adds an extra to the Intent.
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_loans),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_loan_application));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), CreditProductOverviewActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_app_tips),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_app_tips));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), AppTipsActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_password_reset),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_password_reset));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), ChangePasswordActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_settings_and_security),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_settings_and_security));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), SettingsAndSecurityActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_overdraft),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_overdraft_application));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), CreditProductOverviewActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_fx_margin_calculator),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_fx_margin_calculator));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), FxMarginCalculatorActivity.class));
                });

        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_menu_mortgage_hub),
                () -> {
                    trackSelection(PtsbApplication.getInstance().getString(R.string.param_val_mortgage_hub));
                    return new MenuResult(new Intent(PtsbApplication.getInstance(), MortgageHubActivity.class));
                });

        // Prebuilt menu option: Manage shortcuts
        actionsByTitle.put(PtsbApplication.getInstance().getString(R.string.welcome_shortcuts_manage_button),
                () -> MenuResult.EMPTY);
    }

    /**
     * Looks up the action for the exact title text; a null title also gives null, since no entry
     * is registered under a null key. On a match it runs create, so each successful call logs one
     * analytics event, except for the manage shortcuts title, which returns the shared EMPTY
     * result without logging.
     */
    public static MenuResult resolve(String welcomeMenuItemTitle) {
        MenuAction action = actionsByTitle.get(welcomeMenuItemTitle);
        // An unknown title is not treated as an error here; callers must check for null before
        // using the result.
        if (action == null) {
            return null;
        }
        // For the manage shortcuts title this is MenuResult.EMPTY, whose Intent is null, so a
        // non-null result does not guarantee an Intent either.
        return action.create();
    }

    /**
     * Reads the login state from ApiClient on every call: logged in gives the logged-in
     * interaction, otherwise the welcome-screen one.
     */
    private static Interaction interactionType() {
        return ApiClient.isLoggedIn() ? Interaction.LOGGEDIN_SCREEN_INTERACTION : Interaction.WELCOME_SCREEN_INTERACTION;
    }

    /**
     * Has a single method so each registration above can be a lambda; the lambdas registered here
     * also log tracking as a side effect of create.
     */
    public interface MenuAction {
        MenuResult create();
    }

    /**
     * Both fields are set only in the package-private constructors and no setters exist, so a
     * result cannot change after it is built and can be created only within this package.
     */
    public static class MenuResult {

        /**
         * One shared instance with a null Intent and external left false, handed back every time
         * the manage shortcuts title is resolved.
         */
        public static final MenuResult EMPTY = new MenuResult(null);

        /**
         * Defaults to false, which is the value the one-argument constructor leaves in place.
         */
        private boolean external = false;
        private Intent intent;

        MenuResult(Intent intent, boolean external) {
            this.intent = intent;
            this.external = external;
        }

        MenuResult(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * True only for the contact entry's result; EMPTY and every other entry return false.
         */
        public boolean isExternal() {
            return external;
        }
    }
}

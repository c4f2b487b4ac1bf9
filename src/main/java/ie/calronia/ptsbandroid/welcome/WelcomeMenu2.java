/*
 * Builds the welcome screen's menu data once, when the class is loaded, and serves it through
 * static lookups. The static block fills a map from label text to IconLabel entries, each holding
 * a pressed/normal state-list icon, the label and an analytics string. It also fills a map from
 * label text to view ids, and reads two label orderings from string arrays chosen by the tablet
 * flag. Every step reads resources through PtsbApplication.getInstance(), so the application
 * instance must exist before this class is first touched. reset() rebuilds only the item map; the
 * id map and both orderings keep their load-time values.
 */
package ie.calronia.ptsbandroid.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.nearform.ptsb.business24.R;

import androidx.collection.ArrayMap;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.models.IconLabel;

import java.util.Arrays;
import java.util.List;

/*
Holds the welcome screen menu items, their icon ids and the label orders for the menu and shortcuts.
*/
public class WelcomeMenu2 {

    /**
     * Keyed by display text taken from string resources, except two literal keys, "Manage Cards
     * and PINs" and "Password Reset", which getMenuItem rewrites labels onto. A repeated key
     * overwrites the earlier entry. ArrayMap.get returns null for an absent key.
     */
    private static final ArrayMap<String, IconLabel> menuItems = new ArrayMap<>();
    /**
     * Label text to view id. Some ids are shared: both accounts labels map to AccountOverviewIcon,
     * and the credit card and overdraft labels both map to CreditCardIcon. The manage cards key
     * here is the resource string, not the literal key used in menuItems.
     */
    private static final ArrayMap<String, Integer> menuIconIds = new ArrayMap<>();

    /**
     * Null until the static block runs initOrderLabels. Afterwards it is a fixed-size list from
     * Arrays.asList, so add or remove throws UnsupportedOperationException.
     */
    private static List<String> defaultOrderLabels = null;
    private static List<String> shortcutOrderLabels = null;

    static {
        // Items and icon ids are built before the order lists. An exception from any resource read
        // here fails class initialization, and later uses of the class then throw.
        initialize();
        initOrderLabels();
    }

    /**
     * The RestrictedApi lint check is silenced for this method only. Passing -1 as the dimension
     * id makes the size fall back to welcome_shortcut_circle_size.
     */
    @SuppressLint("RestrictedApi")
    private static StateListDrawable createButtonDrawable(final int normalResId, final int pressedResId) {
        return createSizedButtonDrawable(normalResId, pressedResId, -1);
    }

    /**
     * Builds a two-look button drawable that shows the pressed resource when pressed or selected,
     * and the normal one otherwise. A negative dimenResId means "use the default circle size";
     * real resource ids are positive, so any passed id is used.
     */
    private static StateListDrawable createSizedButtonDrawable(final int normalResId, final int pressedResId, final int dimenResId) {
        Context context = PtsbApplication.getInstance();
        Drawable normalDrawable;
        Drawable pressedDrawable;

        // The add-shortcut icon is loaded with ContextCompat instead of being inflated as a sized
        // vector. On this path dimenResId plays no part, and no bounds are set here.
        if(normalResId != R.drawable.ic_add_shortcut_) {
            // getDimension returns pixels as a float, and the cast truncates: a 48.7 px dimension
            // gives a 48 by 48 square.
            int size = (int)(dimenResId >= 0 ? context.getResources().getDimension(dimenResId) : context.getResources().getDimension(R.dimen.welcome_shortcut_circle_size));
            // VectorDrawableCompat.create returns null when the resource cannot be inflated.
            // setBounds would then throw a NullPointerException.
            normalDrawable = VectorDrawableCompat.create(context.getResources(), normalResId, context.getTheme());
            normalDrawable.setBounds(0,0, size, size);
            pressedDrawable = VectorDrawableCompat.create(context.getResources(), pressedResId, context.getTheme());
            pressedDrawable.setBounds(0,0, size, size);
        } else {
            // At API 19 (KITKAT) or lower, the fixed legacy resources replace both ids passed in.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                normalDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_add_shortcut_legacy);
                pressedDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_add_shortcut_pressed_legacy);
            } else {
                normalDrawable = androidx.core.content.ContextCompat.getDrawable(context, normalResId);
                pressedDrawable = androidx.core.content.ContextCompat.getDrawable(context, pressedResId);
            }
        }

        // A StateListDrawable uses the first state set, in insertion order, that matches the
        // view's state. A negative attribute means that state must be absent. Traces: pressed
        // without focus matches the third set and shows pressed. Selected without focus matches
        // the fifth set and shows pressed. Focused and selected but not pressed matches the first
        // set and shows normal. The empty set matches anything, so it must stay last.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[] {android.R.attr.state_focused, -android.R.attr.state_pressed}, normalDrawable);
        stateList.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_pressed}, pressedDrawable);
        stateList.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_pressed}, pressedDrawable);
        stateList.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_selected}, pressedDrawable);
        stateList.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_selected}, pressedDrawable);
        stateList.addState(new int[] {}, normalDrawable);

        return stateList;
    }

    /**
     * Drops all items and rebuilds them, which creates new drawables and re-reads the label and
     * analytics strings. menuIconIds and both order lists are not rebuilt. Between the clear and
     * the refill, lookups return null.
     */
    public static void reset() {
        menuItems.clear();
        WelcomeMenu2.initMenuItems();
    }

    /**
     * Uses equals on each element. Returns the first match for a duplicate label, or -1 when the
     * label is absent.
     */
    public static int indexOfShortcutLabel(String shortcutLabel) {
        return shortcutOrderLabels.indexOf(shortcutLabel);
    }

    /**
     * Returns the shared list itself rather than a copy. It is fixed-size, and set() on it changes
     * what every caller sees.
     */
    public static List<String> getShortcutOrderLabels() {
        return shortcutOrderLabels;
    }

    /**
     * A null label throws a NullPointerException at contains. The rewrite is a substring test, so
     * both "Manage Cards" and "Manage Cards and PINs" reach the same entry. The password rewrite
     * needs an exact match.
     */
    public static IconLabel getMenuItem(String label) {
        // Some labels are looked up under a fixed key
        if(label.contains("Manage Cards")) {
            label = "Manage Cards and PINs";
        } else if(label.equals("Reset or Create Password")) {
            label = "Password Reset";
        }
        // Returns null for a label that was never put, such as the three tablet-only labels on a
        // phone.
        return menuItems.get(label);
    }

    public static List<String> getDefaultOrderLabels() {
        return defaultOrderLabels;
    }

    /**
     * Both lists read the same is_tablet flag. A device therefore gets either both tablet arrays
     * or both phone arrays, never a mix.
     */
    private static void initOrderLabels() {
        // Each call reads the string array from resources and wraps it in a list.
        defaultOrderLabels = Arrays.asList(PtsbApplication.getInstance().getResources().getStringArray(
                PtsbApplication.getInstance().getResources().getBoolean(R.bool.is_tablet) ?
                        R.array.welcome_default_order_menu_labels_tablet :
                        R.array.welcome_default_order_menu_labels));

        shortcutOrderLabels = Arrays.asList(PtsbApplication.getInstance().getResources().getStringArray(
                PtsbApplication.getInstance().getResources().getBoolean(R.bool.is_tablet) ?
                        R.array.welcome_add_shortcut_order_menu_labels_tablet :
                        R.array.welcome_add_shortcut_order_menu_labels));
    }

    /**
     * Neither map is read while the other is built, so only the static block's overall order
     * matters.
     */
    private static void initialize() {
        initMenuItems();
        initMenuIconIds();
    }

    /**
     * Mirrors the keys of initMenuItems, using view ids instead of drawables. Keys are resource
     * strings even where menuItems uses a literal key.
     */
    private static void initMenuIconIds() {
        Context context = PtsbApplication.getInstance();
        menuIconIds.put(context.getString(R.string.welcome_shortcuts_manage_button), R.id.ManageShortcutsIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_accounts), R.id.AccountOverviewIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_manage_cards), R.id.ManageCards);
        menuIconIds.put(context.getString(R.string.welcome_menu_transfer_between), R.id.TransferBetweenAccountsIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_pay_someone), R.id.TransferAnotherAccountIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_travel_note), R.id.TravelNoteIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_application_account_current), R.id.AccountOverviewIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_credit_card), R.id.CreditCardIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_topup), R.id.MobileTopUpIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_bill), R.id.BillPaymentIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_branch), R.id.BranchATMIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_emergency_cash), R.id.EmergencyCashIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_international_payments), R.id.InternationalPaymentsIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_alerts), R.id.MessageCentreIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_converter), R.id.CurrencyConverterIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_manage_payments), R.id.ManagePaymentsIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_products), R.id.ProductsServicesIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_contact), R.id.ContactUsIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_manage_payees), R.id.ManagePayeesIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_manage_bill_payments), R.id.ManageBillsIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_manage_standing_orders), R.id.ManageStandingOrdersIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_manage_direct_debits), R.id.ManageDirectDebitIcon);

        // These three keys exist only when is_tablet is true, so lookups for them on a phone
        // return null.
        if(context.getResources().getBoolean(R.bool.is_tablet)) {
            menuIconIds.put(context.getString(R.string.welcome_menu_add_payee), R.id.AddPayeeIcon);
            menuIconIds.put(context.getString(R.string.welcome_menu_estatements), R.id.eStatementsIcon);
            menuIconIds.put(context.getString(R.string.welcome_menu_setup_standing_order), R.id.SetUpStandingOrderIcon);
        }

        // Entries after the tablet block are added on every device.
        menuIconIds.put(context.getString(R.string.welcome_menu_help_information), R.id.HelpIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_loans), R.id.Loans);
        menuIconIds.put(context.getString(R.string.welcome_menu_app_tips), R.id.AppTips);
        menuIconIds.put(context.getString(R.string.welcome_menu_password_reset), R.id.PasswordReset);
        menuIconIds.put(context.getString(R.string.welcome_menu_settings_and_security), R.id.SettingsAndSecurity);
        menuIconIds.put(context.getString(R.string.welcome_menu_overdraft), R.id.CreditCardIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_fx_margin_calculator), R.id.FxMarginCalculatorIcon);
        menuIconIds.put(context.getString(R.string.welcome_menu_mortgage_hub),  R.id.MortgageHubIcon);
    }

    /**
     * Each entry's key, apart from the two literal ones, is the same resource string used as its
     * label. The analytics string is the third IconLabel argument. This method is also the rebuild
     * step of reset(), so it must put every entry without relying on earlier map contents.
     */
    private static void initMenuItems() {
        Context context = PtsbApplication.getInstance();
        // The manage shortcuts button goes through the sized path with its own dimension, and its
        // analytics string is null. Code reading that field must allow for null here.
        menuItems.put(context.getString(R.string.welcome_shortcuts_manage_button), new IconLabel(
                createSizedButtonDrawable(R.drawable.ic_add_shortcut_, R.drawable.ic_add_shortcut_pressed, R.dimen.welcome_shortcut_manage_circle_size),
                context.getString(R.string.welcome_shortcuts_manage_button),
                null));
        // Plain buttons go through createButtonDrawable, which sizes both vectors to
        // welcome_shortcut_circle_size.
        menuItems.put(context.getString(R.string.welcome_menu_accounts), new IconLabel(
                createButtonDrawable(R.drawable.button_accounts_overview, R.drawable.button_accounts_overview_inverted),
                context.getString(R.string.welcome_menu_accounts),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_accountsoverview)));
        // The literal key matches the rewrite in getMenuItem, while the shown label still comes
        // from welcome_menu_manage_cards. Changing this key without changing getMenuItem would
        // make manage cards lookups return null.
        menuItems.put("Manage Cards and PINs", new IconLabel(
                createButtonDrawable(R.drawable.ic_button_my_cards, R.drawable.ic_button_my_cards_inverted),
                context.getString(R.string.welcome_menu_manage_cards),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_managecardsandpins)));
        menuItems.put(context.getString(R.string.welcome_menu_transfer_between), new IconLabel(
                createButtonDrawable(R.drawable.button_transfer_between_my_accounts, R.drawable.button_transfer_between_my_accounts_inverted),
                context.getString(R.string.welcome_menu_transfer_between),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_transferbetweenmyaccounts)));
        menuItems.put(context.getString(R.string.welcome_menu_pay_someone), new IconLabel(
                createButtonDrawable(R.drawable.button_transfer_to_another_account, R.drawable.button_transfer_to_another_account_inverted),
                context.getString(R.string.welcome_menu_pay_someone),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_paysomeone)));
        // This entry's analytics value is the same string resource as the transfer-between
        // entry's.
        menuItems.put(context.getString(R.string.welcome_menu_travel_note), new IconLabel(
                createButtonDrawable(R.drawable.button_travel_note, R.drawable.button_travel_note_inverted),
                context.getString(R.string.welcome_menu_travel_note),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_transferbetweenmyaccounts)));
        // This label shares its view id with the accounts entry in menuIconIds, but it has its own
        // drawable here.
        menuItems.put(context.getString(R.string.welcome_menu_application_account_current), new IconLabel(
                createButtonDrawable(R.drawable.button_current_accounts, R.drawable.button_current_accounts_inverted),
                context.getString(R.string.welcome_menu_application_account_current),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_transferbetweenmyaccounts)));
        // The credit card and overdraft entries have distinct drawables, even though their view
        // ids are the same.
        menuItems.put(context.getString(R.string.welcome_menu_credit_card), new IconLabel(
                createButtonDrawable(R.drawable.ic_button_credit_card, R.drawable.ic_button_credit_card_inverted),
                context.getString(R.string.welcome_menu_credit_card),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_transferbetweenmyaccounts)));
        menuItems.put(context.getString(R.string.welcome_menu_topup), new IconLabel(
                createButtonDrawable(R.drawable.button_mobile_top_up, R.drawable.button_mobile_top_up_inverted),
                context.getString(R.string.welcome_menu_topup),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_mobiletopup)));
        menuItems.put(context.getString(R.string.welcome_menu_bill), new IconLabel(
                createButtonDrawable(R.drawable.button_bill_payment, R.drawable.button_bill_payment_inverted),
                context.getString(R.string.welcome_menu_bill),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_billpayment)));
        menuItems.put(context.getString(R.string.welcome_menu_branch), new IconLabel(
                createButtonDrawable(R.drawable.button_branch_atm_locator, R.drawable.button_branch_atm_locator_inverted),
                context.getString(R.string.welcome_menu_branch),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_branchlocator)));
        menuItems.put(context.getString(R.string.welcome_menu_emergency_cash), new IconLabel(
                createButtonDrawable(R.drawable.button_emergency_cash, R.drawable.button_emergency_cash_inverted),
                context.getString(R.string.welcome_menu_emergency_cash),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_emergencycash)));
        menuItems.put(context.getString(R.string.welcome_menu_international_payments), new IconLabel(
                createButtonDrawable(R.drawable.button_international_payments, R.drawable.button_international_payments_inverted),
                context.getString(R.string.welcome_menu_international_payments),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_internationalpayments)));
        menuItems.put(context.getString(R.string.welcome_menu_alerts), new IconLabel(
                createButtonDrawable(R.drawable.button_message_centre, R.drawable.button_message_centre_inverted),
                context.getString(R.string.welcome_menu_alerts),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_messagecentre)));
        menuItems.put(context.getString(R.string.welcome_menu_converter), new IconLabel(
                createButtonDrawable(R.drawable.button_currency_convertor, R.drawable.button_currency_convertor_inverted),
                context.getString(R.string.welcome_menu_converter),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_currencyconverter)));
        menuItems.put(context.getString(R.string.welcome_menu_manage_payments), new IconLabel(
                createButtonDrawable(R.drawable.button_manage_payments, R.drawable.button_manage_payments_inverted),
                context.getString(R.string.welcome_menu_manage_payments),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_managepayments)));
        menuItems.put(context.getString(R.string.welcome_menu_products), new IconLabel(
                createButtonDrawable(R.drawable.button_products_and_services, R.drawable.button_products_and_services_inverted),
                context.getString(R.string.welcome_menu_products),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_productsandservices)));
        menuItems.put(context.getString(R.string.welcome_menu_contact), new IconLabel(
                createButtonDrawable(R.drawable.button_contact_us, R.drawable.button_contact_us_inverted),
                context.getString(R.string.welcome_menu_contact),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_contactus)));
        menuItems.put(context.getString(R.string.welcome_menu_manage_payees), new IconLabel(
                createButtonDrawable(R.drawable.button_manage_payees, R.drawable.button_manage_payees_inverted),
                context.getString(R.string.welcome_menu_manage_payees),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_managepayees)));
        menuItems.put(context.getString(R.string.welcome_menu_manage_bill_payments), new IconLabel(
                createButtonDrawable(R.drawable.button_manage_bill_payments, R.drawable.button_manage_bill_payments_inverted),
                context.getString(R.string.welcome_menu_manage_bill_payments),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_managebillpayees)));
        menuItems.put(context.getString(R.string.welcome_menu_manage_standing_orders), new IconLabel(
                createButtonDrawable(R.drawable.button_manage_standing_orders, R.drawable.button_manage_standing_orders_inverted),
                context.getString(R.string.welcome_menu_manage_standing_orders),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_managestandingorders)));
        menuItems.put(context.getString(R.string.welcome_menu_manage_direct_debits), new IconLabel(
                createButtonDrawable(R.drawable.button_direct_debits, R.drawable.button_direct_debits_inverted),
                context.getString(R.string.welcome_menu_manage_direct_debits),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_managedirectdebits)));

        // Tablet-only entries. They match the tablet-only keys added in initMenuIconIds, and they
        // are absent on phones.
        if(context.getResources().getBoolean(R.bool.is_tablet)) {
            menuItems.put(context.getString(R.string.welcome_menu_add_payee), new IconLabel(
                    createButtonDrawable(R.drawable.button_add_a_payee, R.drawable.button_add_a_payee_inverted),
                    context.getString(R.string.welcome_menu_add_payee),
                    PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_addpayee)));
            menuItems.put(context.getString(R.string.welcome_menu_estatements), new IconLabel(
                    createButtonDrawable(R.drawable.button_estatements, R.drawable.button_estatements_inverted),
                    context.getString(R.string.welcome_menu_estatements),
                    PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_estatements)));
            menuItems.put(context.getString(R.string.welcome_menu_setup_standing_order), new IconLabel(
                    createButtonDrawable(R.drawable.button_set_up_standing_order, R.drawable.button_set_up_standing_order_inverted),
                    context.getString(R.string.welcome_menu_setup_standing_order),
                    PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_setupstandingorder)));
        }

        // Entries from here on are added on every device, after any tablet entries.
        menuItems.put(context.getString(R.string.welcome_menu_help_information), new IconLabel(
                createButtonDrawable(R.drawable.button_help_and_information, R.drawable.button_help_and_information_inverted),
                context.getString(R.string.welcome_menu_help_information),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_helpandinfo)));
        menuItems.put(context.getString(R.string.welcome_menu_loans), new IconLabel(
                createButtonDrawable(R.drawable.button_loans, R.drawable.button_loans_inverted),
                context.getString(R.string.welcome_menu_loans),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_loan_application)));
        menuItems.put(context.getString(R.string.welcome_menu_app_tips), new IconLabel(
                createButtonDrawable(R.drawable.button_app_tips, R.drawable.button_app_tips_inverted),
                context.getString(R.string.welcome_menu_app_tips),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_app_tips)));
        // The literal key pairs with getMenuItem's rewrite of "Reset or Create Password". The
        // label text shown still comes from welcome_menu_password_reset.
        menuItems.put("Password Reset", new IconLabel(
                createButtonDrawable(R.drawable.button_password_reset, R.drawable.button_password_reset_inverted),
                context.getString(R.string.welcome_menu_password_reset),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_password_reset)));
        // The analytics value is the password reset string resource, the same one the preceding
        // entry uses.
        menuItems.put(context.getString(R.string.welcome_menu_settings_and_security), new IconLabel(
                createButtonDrawable(R.drawable.button_settings_and_security, R.drawable.button_settings_and_security_inverted),
                context.getString(R.string.welcome_menu_settings_and_security),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_password_reset)));
        menuItems.put(context.getString(R.string.welcome_menu_overdraft), new IconLabel(
                createButtonDrawable(R.drawable.button_overdraft, R.drawable.button_overdraft_inverted),
                context.getString(R.string.welcome_menu_overdraft),
                PtsbApplication.getInstance().getString(R.string.analytics_button_welcome_overdraft)));
        // The last two entries take their analytics value from param_val strings rather than
        // analytics_button strings.
        menuItems.put(context.getString(R.string.welcome_menu_fx_margin_calculator), new IconLabel(
                createButtonDrawable(R.drawable.button_fx_margin_calculator, R.drawable.button_fx_margin_calculator_inverted),
                context.getString(R.string.welcome_menu_fx_margin_calculator),
                PtsbApplication.getInstance().getString(R.string.param_val_fx_margin_calculator)));
        // Like every non-tablet entry, this one is rebuilt on each reset() with fresh drawables.
        menuItems.put(context.getString(R.string.welcome_menu_mortgage_hub), new IconLabel(
                createButtonDrawable(R.drawable.button_mortgage_hub, R.drawable.button_mortgage_hub_inverted),
                context.getString(R.string.welcome_menu_mortgage_hub),
                PtsbApplication.getInstance().getString(R.string.param_val_mortgage_hub)));
    }
}

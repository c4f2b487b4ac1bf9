/*
 * Sends app analytics to Firebase. Enum constants stand for events, parameter keys, screen names
 * and screen classes, and each one becomes its reported text by looking up the string resource id
 * it holds through a stored Context. initialize stores that Context and the FirebaseAnalytics
 * instance in static fields, and every logging method reads them, so initialize must run before
 * any logEvent or logScreenView call; otherwise the first getString throws a NullPointerException.
 * logEvent turns the param map into a Bundle and passes it to Firebase with the resolved event
 * name. logScreenView resolves a ScreenName and a ScreenClass and sets them as the current screen
 * for an Activity.
 */
package ie.calronia.ptsbandroid.tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Silences the lint warning about holding a Context in a static field. The field keeps whatever
 * Context initialize last received until another call replaces it.
 */
@SuppressLint("StaticFieldLeak")
public final class Analytics2 {
    /**
     * Log tag read only by the debug line in logScreenView.
     */
    private static final String TAG = "a";

    /**
     * Eagerly created at class load. The constructor is private, so this is the only instance.
     * Both fields are static, so calls through INSTANCE and calls through the class name reach the
     * same Context and FirebaseAnalytics.
     */
    public static final Analytics2 INSTANCE = new Analytics2();

    /**
     * Written only by initialize and read by every string lookup in this class. It stays null
     * until initialize runs, so any logging call made earlier fails on its first getString.
     */
    private static Context context;
    /**
     * Firebase client shared by event logging and screen views. It is null until initialize runs,
     * and is fetched once there rather than on each call.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    private Analytics2() {}

    /**
     * Must be called before any logging method. A second call replaces both fields, so later
     * events resolve their strings through the newer Context. Nothing here checks ctx for null
     * before storing it and passing it to getInstance.
     */
    public void initialize(Context ctx) {
        context = ctx;
        // The result is kept in the static field and reused by every later logEvent and
        // logScreenView call instead of being looked up each time.
        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    /**
     * A null params map sends the event with an empty bundle rather than failing. Each Param key
     * is sent under its resolved string resource, not its enum name. Renaming a constant leaves
     * the reported key unchanged, but editing the string resource changes it. Static, like
     * logScreenView, so callers reach it as Analytics2.logEvent as well as through INSTANCE.
     */
    public static void logEvent(Interaction event, Map<Param, String> params) {
        // A new Bundle is built on each call, so params sent with one event never carry over into
        // the next.
        Bundle bundle = new Bundle();

        // This check lets logEvent(event) and the mask entry point pass null. An empty map takes
        // the same path in effect: the loop adds nothing and the event goes out with an empty
        // bundle.
        if (params != null) {
            // Entries are added in the map's own iteration order. That order matters only if two
            // keys resolve to the same text: putString replaces an existing key, so the entry
            // iterated last wins.
            for (Map.Entry<Param, String> entry : params.entrySet()) {
                // Example: a map of AMOUNT to "10" becomes one bundle entry. Its key is the text
                // of AMOUNT's resource, resId7F120C31, and its value is the string "10". Every
                // value goes in through putString, so numeric amounts reach Firebase as text, not
                // as numbers.
                bundle.putString(context.getString(entry.getKey().getResId()), entry.getValue());
            }
        }

        // The event name sent is the resolved text of the Interaction's resource, not the
        // constant's name. For example, BILL_PAYMENT is reported as the text of resId7F120963.
        // Firebase applies its own length and character limits to event names, and this resolved
        // text is what those limits are checked against.
        firebaseAnalytics.logEvent(context.getString(event.getResId()), bundle);
    }

    /**
     * Sends the event with no params, the default of the two-argument form.
     */
    public static void logEvent(Interaction event) {
        // Passes null, which the null check in the two-argument form turns into an empty bundle.
        logEvent(event, null);
    }

    // Default-argument entry point: params falls back to null when bit 2 of the mask is set.
    public static void logEvent(Analytics2 receiver, Interaction event, Map<Param, String> params, int mask, Object marker) {
        // With mask 2 or 3, bit 2 is set and null is passed, so the event carries an empty bundle.
        // With mask 0 or 1, params is passed through as given. logEvent is static, so the
        // receiver is not read.
        receiver.logEvent(event, (mask & 2) != 0 ? null : params);
    }

    /**
     * Static, with no params. Nothing in the code links a ScreenName to a ScreenClass, so the
     * caller chooses both values of each pair, and the two strings are resolved independently
     * through the stored Context.
     */
    public static void logScreenView(Activity activity, ScreenName screenName, ScreenClass screenClass) {
        // Logs only the screen name; the class text is not logged. The name resource is resolved
        // here and again on the next line, so each call makes two lookups of the same id.
        Log.d(TAG, "screenView: " + context.getString(screenName.getResId()));
        // Firebase's setCurrentScreen takes the activity, a screen name and a class override. The
        // resolved ScreenClass text is passed as the override, so it is reported in place of the
        // Activity's own class name.
        firebaseAnalytics.setCurrentScreen(activity, context.getString(screenName.getResId()),
                context.getString(screenClass.getResId()));
    }

    /**
     * String resource ids for button actions. CANCEL and CA_SELECT_CANCEL both hold resId7F120C17,
     * and CA_SELECT_OPEN_CAMERA and CA_STEP_OPEN_CAMERA both hold resId7F120BB2. Each pair
     * therefore resolves to identical text. The CA_STEP_ constants here use ids from a different
     * range than the matching ScreenName constants: CA_STEP_SUMMARY holds resId7F120C07, while
     * ScreenName.CA_SUMMARY holds resId7F120DF9.
     */
    public enum ButtonAction {
        ACCOUNTS_OVERVIEW(ResourceIds.resId7F120BA9),
        BACK(ResourceIds.resId7F120BAA),
        BRANCH_ATM_LOCATOR(ResourceIds.resId7F120BAB),
        CALCULATE(ResourceIds.resId7F120C15),
        CALL_TO_CHANGE(ResourceIds.resId7F120C16),
        CANCEL(ResourceIds.resId7F120C17),
        CA_ALERT_DEVICE_MEMORY_LOW(ResourceIds.resId7F120BAC),
        CA_ALERT_EXISTING_APPLICATION(ResourceIds.resId7F120BAD),
        CA_ALERT_EXIT_APPLICATION(ResourceIds.resId7F120BAE),
        CA_ALERT_PROCESS_ERROR(ResourceIds.resId7F120BAF),
        CA_ALERT_SMS_CODE_LIMIT_REACHED(ResourceIds.resId7F120BB0),
        CA_ALERT_SMS_RESEND_LIMIT_REACHED(ResourceIds.resId7F120BB1),
        CA_SELECT_ADD_DOC(ResourceIds.resId7F120BB3),
        CA_SELECT_APPLY_NOW(ResourceIds.resId7F120BB4),
        CA_SELECT_BACK(ResourceIds.resId7F120BB5),
        CA_SELECT_BASIC_PAYMENT_ACCOUNT(ResourceIds.resId7F120BB6),
        CA_SELECT_BEGIN_APPL(ResourceIds.resId7F120BB7),
        CA_SELECT_BOOK_APPOINTMENT(ResourceIds.resId7F120BB8),
        CA_SELECT_CALL_US(ResourceIds.resId7F120BB9),
        CA_SELECT_CANCEL(ResourceIds.resId7F120C17),
        CA_SELECT_CHANGE_PAN(ResourceIds.resId7F120BBA),
        CA_SELECT_CLICK_TO_CALL(ResourceIds.resId7F120BBB),
        CA_SELECT_CONTINUE(ResourceIds.resId7F120BBC),
        CA_SELECT_DPN(ResourceIds.resId7F120BBD),
        CA_SELECT_EXIT(ResourceIds.resId7F120BBE),
        CA_SELECT_EXIT_APPLICATION(ResourceIds.resId7F120BBF),
        CA_SELECT_EXPLORE_ACCOUNT(ResourceIds.resId7F120BC0),
        CA_SELECT_HAVE_O24_NUMBER(ResourceIds.resId7F120BC1),
        CA_SELECT_HELP(ResourceIds.resId7F120BC2),
        CA_SELECT_IDENTITY_DOC(ResourceIds.resId7F120BC3),
        CA_SELECT_NEW_TO_PTSB(ResourceIds.resId7F120BC4),
        CA_SELECT_NO(ResourceIds.resId7F120BC5),
        CA_SELECT_NO_DOCS(ResourceIds.resId7F120BC6),
        CA_SELECT_NO_DOCUMENTS(ResourceIds.resId7F120BC7),
        CA_SELECT_NO_THANKS(ResourceIds.resId7F120BC8),
        CA_SELECT_O24_NUMBER_UNKNOWN(ResourceIds.resId7F120BC9),
        CA_SELECT_ONLINE_BOOKER(ResourceIds.resId7F120BCA),
        CA_SELECT_OPEN_CAMERA(ResourceIds.resId7F120BB2),
        CA_SELECT_OPEN_SETTINGS(ResourceIds.resId7F120BCB),
        CA_SELECT_RESEND_TFA(ResourceIds.resId7F120BCC),
        CA_SELECT_RESUME_APPL(ResourceIds.resId7F120BCD),
        CA_SELECT_START_APPL(ResourceIds.resId7F120BCE),
        CA_SELECT_STUDENT_ACCOUNT(ResourceIds.resId7F120BCF),
        CA_SELECT_SUBMIT(ResourceIds.resId7F120BD0),
        CA_SELECT_TEEN_ACCOUNT(ResourceIds.resId7F120BD1),
        CA_SELECT_VERIFY_ADDRESS(ResourceIds.resId7F120BD2),
        CA_SELECT_VERIFY_IDENTITY(ResourceIds.resId7F120BD3),
        CA_SELECT_VIEW_ACCOUNT(ResourceIds.resId7F120BD4),
        CA_SELECT_YES(ResourceIds.resId7F120BD5),
        CA_STEP_ACCOUNT_FEATURES(ResourceIds.resId7F120BD6),
        CA_STEP_ACCOUNT_INFO(ResourceIds.resId7F120BD7),
        CA_STEP_ACCOUNT_OPENED(ResourceIds.resId7F120BD8),
        CA_STEP_ACCOUNT_SELECTION(ResourceIds.resId7F120BD9),
        CA_STEP_ADDITIONAL_QUESTIONS(ResourceIds.resId7F120BDA),
        CA_STEP_ADDRESS_DETAILS(ResourceIds.resId7F120BDB),
        CA_STEP_ADDRESS_DOC_CHOICE(ResourceIds.resId7F120BDC),
        CA_STEP_ALLOW_NOTIFICATIONS(ResourceIds.resId7F120BDD),
        CA_STEP_APPLICATION_IN_PROGRESS(ResourceIds.resId7F120BDE),
        CA_STEP_BEGIN_RESUME_APPL(ResourceIds.resId7F120BDF),
        CA_STEP_BIOMETRICS_HOW_DATA_USED(ResourceIds.resId7F120BE5),
        CA_STEP_BIOMETRIC_CONSENT(ResourceIds.resId7F120BE0),
        CA_STEP_CAMERA_ACCESS_DENIED(ResourceIds.resId7F120BE6),
        CA_STEP_CANT_LOGIN_CALL_US(ResourceIds.resId7F120BE8),
        CA_STEP_CAPTURE_ADDRESS(ResourceIds.resId7F120BE9),
        CA_STEP_CAPTURE_ID(ResourceIds.resId7F120BEA),
        CA_STEP_CAPTURE_SELFIE(ResourceIds.resId7F120BEC),
        CA_STEP_CONFIRM_PAN(ResourceIds.resId7F120BEE),
        CA_STEP_CONTACT_DETAILS(ResourceIds.resId7F120BEF),
        CA_STEP_CONTACT_METHOD(ResourceIds.resId7F120BF0),
        CA_STEP_CONTACT_PREF(ResourceIds.resId7F120BF1),
        CA_STEP_CREATE_PAN(ResourceIds.resId7F120BF2),
        CA_STEP_DELETE_APPLICATION(ResourceIds.resId7F120BF3),
        CA_STEP_DETAILS(ResourceIds.resId7F120BF5),
        CA_STEP_DEVICE_REGISTERED(ResourceIds.resId7F120BF6),
        CA_STEP_DOC_TO_BE_REVIEWED(ResourceIds.resId7F120BF9),
        CA_STEP_EDIT_DETAILS(ResourceIds.resId7F120BFB),
        CA_STEP_ID_INSTRUCTIONS(ResourceIds.resId7F120BFD),
        CA_STEP_MARKETING_CONSENT(ResourceIds.resId7F120BFE),
        CA_STEP_NEW_EXISTING_CUSTOMER(ResourceIds.resId7F120BFF),
        CA_STEP_NO_BIOMETRIC_CONSENT(ResourceIds.resId7F120C00),
        CA_STEP_NO_DOCUMENTS(ResourceIds.resId7F120C01),
        CA_STEP_OPEN_CAMERA(ResourceIds.resId7F120BB2),
        CA_STEP_PERSONAL_DETAILS(ResourceIds.resId7F120C02),
        CA_STEP_REGULATORY_QUESTIONS(ResourceIds.resId7F120C03),
        CA_STEP_REQUIREMENTS(ResourceIds.resId7F120C04),
        CA_STEP_SAVE_CHANGES(ResourceIds.resId7F120C05),
        CA_STEP_SELFIE_INSTRUCTIONS(ResourceIds.resId7F120C06),
        CA_STEP_SUMMARY(ResourceIds.resId7F120C07),
        CA_STEP_TERMS_AND_CONDITIONS(ResourceIds.resId7F120C08),
        CA_STEP_TFA(ResourceIds.resId7F120C09),
        CA_STEP_THIRD_PARTY_CONSENT(ResourceIds.resId7F120C0A),
        CA_STEP_UNABLE_TO_PROCEED(ResourceIds.resId7F120C0B),
        CA_STEP_UNABLE_TO_PROGRESS_DOCUMENT_ISSUE(ResourceIds.resId7F120C0C),
        CA_STEP_UNABLE_TO_PROGRESS_MAX_ATTEMPTS(ResourceIds.resId7F120C0D),
        CA_STEP_UNABLE_TO_PROGRESS_MAX_SELFIE_ATTEMPTS(ResourceIds.resId7F120C0E),
        CA_STEP_UNABLE_TO_PROGRESS_TECH_ISSUE(ResourceIds.resId7F120C10),
        CA_STEP_WAYPOINT(ResourceIds.resId7F120C11),
        CA_STEP_WAYPOINT_1(ResourceIds.resId7F120C12),
        CA_STEP_WAYPOINT_2(ResourceIds.resId7F120C13),
        CA_STEP_WAYPOINT_3(ResourceIds.resId7F120C14),
        CONTINUE(ResourceIds.resId7F120C18),
        DONE(ResourceIds.resId7F120C19),
        DONE_UP(ResourceIds.resId7F120C1A),
        EMERGENCY_CASH(ResourceIds.resId7F120C1B),
        ESTATEMENTS(ResourceIds.resId7F120C1C),
        FORGOT_PAN(ResourceIds.resId7F120C1D),
        FX_MARGIN_CALCULATOR(ResourceIds.resId7F120C1E),
        HELP(ResourceIds.resId7F120C1F),
        HELP_AND_INFORMATION(ResourceIds.resId7F120C20),
        HOME(ResourceIds.resId7F120C21),
        LOGIN(ResourceIds.resId7F120C23),
        LOGOUT(ResourceIds.resId7F120C24),
        LOG_IN(ResourceIds.resId7F120C22),
        MANAGE_CARDS_AND_PINS(ResourceIds.resId7F120C25),
        MESSAGE_CENTRE(ResourceIds.resId7F120C26),
        MOBILE_TOP_UP(ResourceIds.resId7F120C28),
        MY_APPLICATIONS(ResourceIds.resId7F120C29),
        PAYMENTS_AND_TRANSFERS(ResourceIds.resId7F120C2A),
        PRODUCTS_AND_SERVICES(ResourceIds.resId7F120C2B),
        RESET_CREATE_PASSWORD(ResourceIds.resId7F120C2C),
        SETTINGS_AND_SECURITY(ResourceIds.resId7F120C2D),
        SWAP_CURRENCY(ResourceIds.resId7F120C2E),
        TOOLS_AND_CALCULATORS(ResourceIds.resId7F120C2F),
        TRAVEL_NOTE(ResourceIds.resId7F120C30);

        /**
         * Set once in the constructor and returned unchanged by getResId. Every enum in this class
         * follows this same pattern: one final int per constant, passed in by the constant's
         * declaration.
         */
        private final int resId;

        ButtonAction(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Event names for logEvent's first argument. Constant names repeat across the nested enums
     * with different ids. MESSAGE_CENTRE here holds resId7F12096C, ButtonAction.MESSAGE_CENTRE
     * holds resId7F120C26, and ScreenName.MESSAGE_CENTRE holds resId7F120E20, so the enum a
     * constant is taken from decides the reported text.
     */
    public enum Interaction {
        BILL_PAYMENT(ResourceIds.resId7F120963),
        CA_APPLICATION(ResourceIds.resId7F120964),
        FX_MARGIN_CALCULATOR_INTERACTION(ResourceIds.resId7F120965),
        HAMBURGER_INTERACTION(ResourceIds.resId7F120966),
        LOGGEDIN_SCREEN_INTERACTION(ResourceIds.resId7F120967),
        LOGIN_SCREEN_INTERACTION(ResourceIds.resId7F12096A),
        MANAGE_CARDS_CAROUSEL_INTERACTION(ResourceIds.resId7F12096B),
        MORTGAGE_HUB_INTERACTION(ResourceIds.resId7F12096D),
        MESSAGE_CENTRE(ResourceIds.resId7F12096C),
        REGULAR_PAYMENT(ResourceIds.resId7F12096E),
        SECURITY_INTERACTION(ResourceIds.resId7F12096F),
        TOOLS_AND_CALCULATORS_INTERACTION(ResourceIds.resId7F120970),
        TRANSFER_BALANCE(ResourceIds.resId7F120971),
        VIEW_PIN_ATTEMPTS_EXCEEDED(ResourceIds.resId7F120972),
        VIEW_PIN_LOADED_TIMEOUT(ResourceIds.resId7F120973),
        VIEW_PIN_SHOW_PIN(ResourceIds.resId7F120974),
        VIEW_PIN_TIMEOUT(ResourceIds.resId7F120975),
        WELCOME_SCREEN_INTERACTION(ResourceIds.resId7F120976);

        private final int resId;

        Interaction(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            // Read once per logEvent call to resolve the event name.
            return resId;
        }
    }

    /**
     * Values for logScreenView's third argument, reported as the screen class. Several names also
     * appear in ScreenName with other ids. TRAVEL_NOTE here holds resId7F120E0F,
     * ScreenName.TRAVEL_NOTE holds resId7F120E2E and ButtonAction.TRAVEL_NOTE holds resId7F120C30,
     * so swapping the enums in a call changes what is reported.
     */
    public enum ScreenClass {
        ACCOUNTS_OVERVIEW(ResourceIds.resId7F120E06),
        CUSTOMER_INFO(ResourceIds.resId7F120E07),
        FX_MARGIN_CALCULATOR(ResourceIds.resId7F120E08),
        LOGIN(ResourceIds.resId7F120E09),
        MANAGE_CARDS(ResourceIds.resId7F120E0A),
        MORTGAGE_HUB(ResourceIds.resId7F120E0B),
        PAYMENTS_AND_TRANSFERS(ResourceIds.resId7F120E0C),
        PRODUCT_APPLICATION(ResourceIds.resId7F120E0D),
        SECURITY(ResourceIds.resId7F120E0E),
        TRAVEL_NOTE(ResourceIds.resId7F120E0F);

        private final int resId;

        ScreenClass(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            // Read once per logScreenView call.
            return resId;
        }
    }

    /**
     * Values for logScreenView's second argument. The resolved text goes both to Firebase as the
     * screen name and into the debug log. The CA_ constants here leave out the STEP part used by
     * ButtonAction, so CA_SUMMARY corresponds by name to ButtonAction.CA_STEP_SUMMARY but resolves
     * its own id.
     */
    public enum ScreenName {
        BILL_PAYMENT(ResourceIds.resId7F120DD1),
        CA_ACCOUNT_FEATURES(ResourceIds.resId7F120DD3),
        CA_ACCOUNT_INFO(ResourceIds.resId7F120DD5),
        CA_ACCOUNT_OPENED(ResourceIds.resId7F120DD6),
        CA_ACCOUNT_SELECTION(ResourceIds.resId7F120DD7),
        CA_ADDITIONAL_QUESTIONS(ResourceIds.resId7F120DD9),
        CA_ADDRESS_DETAILS(ResourceIds.resId7F120DDA),
        CA_ADDRESS_DOC_CHOICE(ResourceIds.resId7F120DDB),
        CA_ALLOW_NOTIFICATIONS(ResourceIds.resId7F120DDC),
        CA_APPLICATION_IN_PROGRESS(ResourceIds.resId7F120DDD),
        CA_BEGIN_RESUME_APPL(ResourceIds.resId7F120DDE),
        CA_BIOMETRIC_CONSENT(ResourceIds.resId7F120DDF),
        CA_CAMERA_ACCESS_DENIED(ResourceIds.resId7F120DE0),
        CA_CANT_LOGIN_CALL_US(ResourceIds.resId7F120DE1),
        CA_CAPTURE_ADDRESS(ResourceIds.resId7F120DE2),
        CA_CAPTURE_ID(ResourceIds.resId7F120DE3),
        CA_CAPTURE_SELFIE(ResourceIds.resId7F120DE4),
        CA_CONFIRM_PAN(ResourceIds.resId7F120DE5),
        CA_CONTACT_DETAILS(ResourceIds.resId7F120DE6),
        CA_CONTACT_METHOD(ResourceIds.resId7F120DE7),
        CA_CONTACT_PREF(ResourceIds.resId7F120DE8),
        CA_CREATE_PAN(ResourceIds.resId7F120DE9),
        CA_DETAILS_CONFIRMATION(ResourceIds.resId7F120DEA),
        CA_DETAILS_EDIT(ResourceIds.resId7F120DEB),
        CA_DEVICE_REGISTERED(ResourceIds.resId7F120DEC),
        CA_DOC_TO_BE_REVIEWED(ResourceIds.resId7F120DED),
        CA_EXIT_APPLICATION(ResourceIds.resId7F120DEE),
        CA_ID_INSTRUCTIONS(ResourceIds.resId7F120DEF),
        CA_MARKETING_CONSENT(ResourceIds.resId7F120DF0),
        CA_NEW_EXISTING_CUSTOMER(ResourceIds.resId7F120DF1),
        CA_NO_BIOMETRIC_CONSENT(ResourceIds.resId7F120DF2),
        CA_NO_DOCUMENTS(ResourceIds.resId7F120DF3),
        CA_PERSONAL_DETAILS(ResourceIds.resId7F120DF4),
        CA_PHOTO_DOC_CHOICE(ResourceIds.resId7F120DF5),
        CA_REGULATORY_QUESTIONS(ResourceIds.resId7F120DF6),
        CA_REQUIREMENTS(ResourceIds.resId7F120DF7),
        CA_SELFIE_INSTRUCTIONS(ResourceIds.resId7F120DF8),
        CA_SUMMARY(ResourceIds.resId7F120DF9),
        CA_TERMS_AND_CONDITIONS(ResourceIds.resId7F120DFA),
        CA_TFA(ResourceIds.resId7F120DFB),
        CA_THIRD_PARTY_CONSENT(ResourceIds.resId7F120DFC),
        CA_UNABLE_TO_PROCEED(ResourceIds.resId7F120DFD),
        CA_UNABLE_TO_PROGRESS_DOCUMENT_ISSUE(ResourceIds.resId7F120DFE),
        CA_UNABLE_TO_PROGRESS_MAX_ATTEMPTS(ResourceIds.resId7F120DFF),
        CA_UNABLE_TO_PROGRESS_MAX_SELFIE_ATTEMPTS(ResourceIds.resId7F120E00),
        CA_UNABLE_TO_PROGRESS_TECH_ISSUE(ResourceIds.resId7F120E01),
        CA_WAYPOINT(ResourceIds.resId7F120E02),
        CA_WAYPOINT_1(ResourceIds.resId7F120E03),
        CA_WAYPOINT_2(ResourceIds.resId7F120E04),
        CA_WAYPOINT_3(ResourceIds.resId7F120E05),
        CREATE_PASSWORD(ResourceIds.resId7F120E10),
        CREDIT_CARD_APPLICATION(ResourceIds.resId7F120E11),
        EMERGENCY_CASH(ResourceIds.resId7F120E12),
        FX_MARGIN_CALCULATOR(ResourceIds.resId7F120E13),
        HOME_LOGGED_IN(ResourceIds.resId7F120E14),
        HOME_LOGGED_OUT(ResourceIds.resId7F120E15),
        INTERNATIONAL_PAYMENTS(ResourceIds.resId7F120E16),
        LOAN_APPLICATION(ResourceIds.resId7F120E17),
        LOGIN_STEP_1(ResourceIds.resId7F120E18),
        LOGIN_STEP_2(ResourceIds.resId7F120E19),
        LOST_STOLEN_CARD(ResourceIds.resId7F120E1A),
        MANAGE_BILLS(ResourceIds.resId7F120E1B),
        MANAGE_CARDS(ResourceIds.resId7F120E1C),
        MANAGE_DIRECT_DEBITS(ResourceIds.resId7F120E1D),
        MANAGE_PAYMENTS(ResourceIds.resId7F120E1E),
        MANAGE_STANDING_ORDERS(ResourceIds.resId7F120E1F),
        MESSAGE_CENTRE(ResourceIds.resId7F120E20),
        MOBILE_TOPUP(ResourceIds.resId7F120E21),
        MORTGAGE_HUB_LINKS(ResourceIds.resId7F120E22),
        MY_ACCOUNTS(ResourceIds.resId7F120E23),
        NEW_PAN(ResourceIds.resId7F120E24),
        PASSWORD_SET(ResourceIds.resId7F120E25),
        PRODUCTS_AND_SERVICES(ResourceIds.resId7F120E27),
        PRODUCT_OVERVIEW(ResourceIds.resId7F120E26),
        RE_ENTER_PASSWORD(ResourceIds.resId7F120E28),
        SCA(ResourceIds.resId7F120E29),
        SETTINGS_AND_SECURITY(ResourceIds.resId7F120E2A),
        TOOLS_AND_CALCULATORS(ResourceIds.resId7F120E2B),
        TRANSFER_BETWEEN_YOUR_ACCOUNTS(ResourceIds.resId7F120E2C),
        TRANSFER_TO_ANOTHER_ACCOUNT(ResourceIds.resId7F120E2D),
        TRAVEL_NOTE(ResourceIds.resId7F120E2E),
        UNBLOCK_CARD(ResourceIds.resId7F120E2F),
        VIEW_CARD_PIN(ResourceIds.resId7F120E30);

        private final int resId;

        ScreenName(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            // Read twice per logScreenView call: once for the debug log and once for Firebase.
            return resId;
        }
    }

    /**
     * Keys for logEvent's params map. A map keyed by Param holds each constant at most once, so an
     * event carries at most one value per key. The key Firebase sees is the resolved text of the
     * id held here; for example, CONVERT_FROM reports the text of resId7F120C7C.
     */
    public enum Param {
        AMOUNT(ResourceIds.resId7F120C31),
        BILL_PAYMENT_AMOUNT(ResourceIds.resId7F120C32),
        BILL_PAYMENT_FROM(ResourceIds.resId7F120C33),
        BILL_PAYMENT_ID(ResourceIds.resId7F120C34),
        BILL_PAYMENT_PAYMENT(ResourceIds.resId7F120C35),
        BILL_PAYMENT_PAYMENT_METHOD(ResourceIds.resId7F120C36),
        BILL_PAYMENT_TO(ResourceIds.resId7F120C37),
        CARD_TYPE(ResourceIds.resId7F120C7B),
        CA_ACCEPT_TERMS(ResourceIds.resId7F120C38),
        CA_ADDRESS_FIELD(ResourceIds.resId7F120C39),
        CA_ADDRESS_SINCE_FIELD(ResourceIds.resId7F120C3A),
        CA_ALERT(ResourceIds.resId7F120C3B),
        CA_AML_COMPLIANT(ResourceIds.resId7F120C3C),
        CA_BIOMETRIC_CONSENT(ResourceIds.resId7F120C3D),
        CA_BIRTH_COUNTRY(ResourceIds.resId7F120C3E),
        CA_CONTACT_PREF_TOGGLE(ResourceIds.resId7F120C3F),
        CA_DOB_FIELD(ResourceIds.resId7F120C40),
        CA_DOB_INVALID(ResourceIds.resId7F120C41),
        CA_EMAIL_FIELD(ResourceIds.resId7F120C42),
        CA_EMAIL_INVALID(ResourceIds.resId7F120C45),
        CA_EMPLOYMENT_STATUS(ResourceIds.resId7F120C46),
        CA_EXISTING_CUSTOMER(ResourceIds.resId7F120C47),
        CA_FIRST_NAME_FIELD(ResourceIds.resId7F120C48),
        CA_FIRST_NAME_MAX(ResourceIds.resId7F120C49),
        CA_FOREIGN_TAX_COUNTRY(ResourceIds.resId7F120C4A),
        CA_FOREIGN_TAX_RESIDENT_TOGGLE(ResourceIds.resId7F120C4B),
        CA_FOREIGN_TIN(ResourceIds.resId7F120C4C),
        CA_GENDER_FIELD(ResourceIds.resId7F120C4D),
        CA_GENDER_OR_TITLE_INVALID(ResourceIds.resId7F120C4E),
        CA_IBAN_COPY(ResourceIds.resId7F120C4F),
        CA_INVALID_PAN(ResourceIds.resId7F120C50),
        CA_MARITAL_STATUS(ResourceIds.resId7F120C51),
        CA_MARKETING_CONSENT_TOGGLE(ResourceIds.resId7F120C52),
        CA_MARKETING_CONTACT_TOGGLE(ResourceIds.resId7F120C53),
        CA_MISMATCH_PAN(ResourceIds.resId7F120C54),
        CA_MOBILE_FIELD(ResourceIds.resId7F120C55),
        CA_MOBILE_INVALID(ResourceIds.resId7F120C56),
        CA_MOTHERS_MAIDEN_NAME(ResourceIds.resId7F120C57),
        CA_NATIONALITY(ResourceIds.resId7F120C58),
        CA_O24_COPY(ResourceIds.resId7F120C59),
        CA_OTP(ResourceIds.resId7F120C5A),
        CA_OTP_EXPIRED(ResourceIds.resId7F120C5B),
        CA_OTP_INVALID(ResourceIds.resId7F120C5C),
        CA_OTP_MAX_RESEND(ResourceIds.resId7F120C5D),
        CA_OTP_RESEND(ResourceIds.resId7F120C5E),
        CA_REASON_FOR_ACCOUNT(ResourceIds.resId7F120C5F),
        CA_RESIDENTIAL_STATUS(ResourceIds.resId7F120C68),
        CA_RESIDENT_OF_IRELAND_FIELD(ResourceIds.resId7F120C61),
        CA_SELECT(ResourceIds.resId7F120C69),
        CA_SOURCE_OF_FUNDS(ResourceIds.resId7F120C6A),
        CA_STEP(ResourceIds.resId7F120C6B),
        CA_SURNAME_FIELD(ResourceIds.resId7F120C6C),
        CA_SURNAME_MAX(ResourceIds.resId7F120C6D),
        CA_THIRD_PARTY_CONSENT_TOGGLE(ResourceIds.resId7F120C6E),
        CA_TITLE_FIELD(ResourceIds.resId7F120C70),
        CA_US_CITIZEN_TOGGLE(ResourceIds.resId7F120C71),
        CA_US_TIN(ResourceIds.resId7F120C7A),
        CONVERT_FROM(ResourceIds.resId7F120C7C),
        CONVERT_TO(ResourceIds.resId7F120C7E),
        HAMBURGER_SUBMENU_ITEM(ResourceIds.resId7F120C83),
        MANAGE_CARDS_CARD(ResourceIds.resId7F120C84),
        MESSAGE_CENTRE_MESSAGE_UNREAD(ResourceIds.resId7F120C8A),
        SELECT(ResourceIds.resId7F120C8F),
        TOGGLE(ResourceIds.resId7F120C90),
        TRANSFER_BALANCE_AMOUNT(ResourceIds.resId7F120C91),
        TRANSFER_BALANCE_BALANCE(ResourceIds.resId7F120C92),
        TRANSFER_BALANCE_FROM(ResourceIds.resId7F120C93),
        TRANSFER_BALANCE_ID(ResourceIds.resId7F120C94),
        TRANSFER_BALANCE_TO(ResourceIds.resId7F120C97);

        private final int resId;

        Param(int resId) {
            this.resId = resId;
        }

        /**
         * Read by logEvent for each map entry to build that entry's bundle key.
         */
        public int getResId() {
            return resId;
        }
    }
}

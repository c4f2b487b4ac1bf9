package ie.calronia.ptsbandroid.tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * The lint warning is suppressed because a Context is kept in a static field. Whatever Context is
 * passed to initialize stays referenced until initialize is called again.
 */
@SuppressLint("StaticFieldLeak")
public final class Analytics2 {
    /**
     * Tag used by the debug log line in logScreenView.
     */
    private static final String TAG = "a";

    /**
     * Created eagerly when the class loads. All state lives in the static fields, so INSTANCE
     * holds nothing of its own, and it cannot log until initialize has run.
     */
    public static final Analytics2 INSTANCE = new Analytics2();

    /**
     * This field and firebaseAnalytics are static, so they are shared by every instance. Only
     * INSTANCE exists, because the constructor is private. They are assigned only in initialize.
     */
    private static Context context;
    private static FirebaseAnalytics firebaseAnalytics;

    private Analytics2() {}

    /**
     * Must run before any logEvent or logScreenView call, since both read context and
     * firebaseAnalytics, which stay null until here and would throw a NullPointerException.
     * Calling it again replaces both fields for every caller, because they are static and shared.
     */
    public void initialize(Context ctx) {
        context = ctx;
        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    /**
     * A null params map sends the event with an empty bundle rather than failing. Each Param key
     * is sent under its resolved string resource, not its enum name. Renaming a constant leaves
     * the reported key unchanged, but editing the string resource changes it.
     */
    public void logEvent(Interaction event, Map<Param, String> params) {
        Bundle bundle = new Bundle();

        if (params != null) {
            // Bundle.putString replaces an existing key. If two Param constants resolve to the
            // same string, only the value visited last by the map's iteration order is kept.
            for (Map.Entry<Param, String> entry : params.entrySet()) {
                bundle.putString(context.getString(entry.getKey().getResId()), entry.getValue());
            }
        }

        // The event name is the string resource of the Interaction, looked up through the stored
        // context. The event is therefore reported in the string's current form, not as the
        // constant name.
        firebaseAnalytics.a(context.getString(event.getResId()), bundle);
    }

    // Default-argument entry point: params falls back to null when bit 2 of the mask is set.
    public static void logEvent(Analytics2 receiver, Interaction event, Map<Param, String> params, int mask, Object marker) {
        // With mask 2 or 3, bit 2 is set and null is passed, so the event carries an empty bundle.
        // With mask 0 or 1, params is passed through as given. A null receiver throws here, before
        // any logging happens.
        receiver.logEvent(event, (mask & 2) != 0 ? null : params);
    }

    /**
     * The screen name and the screen class are passed separately, and nothing checks that they
     * belong together. Any ScreenName can be reported with any ScreenClass.
     */
    public void logScreenView(Activity activity, ScreenName screenName, ScreenClass screenClass) {
        // The screen name is resolved once for this debug line and again for the Firebase call.
        // Both lookups read the same resource, so they give the same text.
        Log.d(TAG, "screenView: " + context.getString(screenName.getResId()));
        // setCurrentScreen receives the activity along with the two resolved strings. The screen
        // class string goes in as the class override, so the reported class comes from
        // ScreenClass, not from the activity's own class.
        firebaseAnalytics.setCurrentScreen(activity, context.getString(screenName.getResId()),
                context.getString(screenClass.getResId()));
    }

    /**
     * Each constant carries a string resource id, and that resolved string is what would be
     * reported. Constants that share an id cannot be told apart once resolved.
     */
    public enum ButtonAction {
        ACCOUNTS_OVERVIEW(ResourceIds.buttonAccountsOverview),
        BACK(ResourceIds.buttonBack),
        BRANCH_ATM_LOCATOR(ResourceIds.buttonBranchAtmLocator),
        CALCULATE(ResourceIds.buttonCalculate),
        CALL_TO_CHANGE(ResourceIds.buttonCallToChange),
        CANCEL(ResourceIds.buttonCancel),
        CA_ALERT_DEVICE_MEMORY_LOW(ResourceIds.buttonCaAlertDeviceMemoryLow),
        CA_ALERT_EXISTING_APPLICATION(ResourceIds.buttonCaAlertExistingApplication),
        CA_ALERT_EXIT_APPLICATION(ResourceIds.buttonCaAlertExitApplication),
        CA_ALERT_PROCESS_ERROR(ResourceIds.buttonCaAlertProcessError),
        CA_ALERT_SMS_CODE_LIMIT_REACHED(ResourceIds.buttonCaAlertSmsCodeLimitReached),
        CA_ALERT_SMS_RESEND_LIMIT_REACHED(ResourceIds.buttonCaAlertSmsResendLimitReached),
        CA_SELECT_ADD_DOC(ResourceIds.buttonCaSelectAddDoc),
        CA_SELECT_APPLY_NOW(ResourceIds.buttonCaSelectApplyNow),
        CA_SELECT_BACK(ResourceIds.buttonCaSelectBack),
        CA_SELECT_BASIC_PAYMENT_ACCOUNT(ResourceIds.buttonCaSelectBasicPaymentAccount),
        CA_SELECT_BEGIN_APPL(ResourceIds.buttonCaSelectBeginAppl),
        CA_SELECT_BOOK_APPOINTMENT(ResourceIds.buttonCaSelectBookAppointment),
        CA_SELECT_CALL_US(ResourceIds.buttonCaSelectCallUs),
        /**
         * This constant shares its resource with CANCEL, so both report the same text.
         */
        CA_SELECT_CANCEL(ResourceIds.buttonCancel),
        CA_SELECT_CHANGE_PAN(ResourceIds.buttonCaSelectChangePan),
        CA_SELECT_CLICK_TO_CALL(ResourceIds.buttonCaSelectClickToCall),
        CA_SELECT_CONTINUE(ResourceIds.buttonCaSelectContinue),
        CA_SELECT_DPN(ResourceIds.buttonCaSelectDpn),
        CA_SELECT_EXIT(ResourceIds.buttonCaSelectExit),
        CA_SELECT_EXIT_APPLICATION(ResourceIds.buttonCaSelectExitApplication),
        CA_SELECT_EXPLORE_ACCOUNT(ResourceIds.buttonCaSelectExploreAccount),
        CA_SELECT_HAVE_O24_NUMBER(ResourceIds.buttonCaSelectHaveO24Number),
        CA_SELECT_HELP(ResourceIds.buttonCaSelectHelp),
        CA_SELECT_IDENTITY_DOC(ResourceIds.buttonCaSelectIdentityDoc),
        CA_SELECT_NEW_TO_PTSB(ResourceIds.buttonCaSelectNewToPtsb),
        CA_SELECT_NO(ResourceIds.buttonCaSelectNo),
        CA_SELECT_NO_DOCS(ResourceIds.buttonCaSelectNoDocs),
        CA_SELECT_NO_DOCUMENTS(ResourceIds.buttonCaSelectNoDocuments),
        CA_SELECT_NO_THANKS(ResourceIds.buttonCaSelectNoThanks),
        CA_SELECT_O24_NUMBER_UNKNOWN(ResourceIds.buttonCaSelectO24NumberUnknown),
        CA_SELECT_ONLINE_BOOKER(ResourceIds.buttonCaSelectOnlineBooker),
        /**
         * This constant shares its resource with CA_STEP_OPEN_CAMERA, so both report the same
         * text.
         */
        CA_SELECT_OPEN_CAMERA(ResourceIds.buttonCaOpenCamera),
        CA_SELECT_OPEN_SETTINGS(ResourceIds.buttonCaSelectOpenSettings),
        CA_SELECT_RESEND_TFA(ResourceIds.buttonCaSelectResendTfa),
        CA_SELECT_RESUME_APPL(ResourceIds.buttonCaSelectResumeAppl),
        CA_SELECT_START_APPL(ResourceIds.buttonCaSelectStartAppl),
        CA_SELECT_STUDENT_ACCOUNT(ResourceIds.buttonCaSelectStudentAccount),
        CA_SELECT_SUBMIT(ResourceIds.buttonCaSelectSubmit),
        CA_SELECT_TEEN_ACCOUNT(ResourceIds.buttonCaSelectTeenAccount),
        CA_SELECT_VERIFY_ADDRESS(ResourceIds.buttonCaSelectVerifyAddress),
        CA_SELECT_VERIFY_IDENTITY(ResourceIds.buttonCaSelectVerifyIdentity),
        CA_SELECT_VIEW_ACCOUNT(ResourceIds.buttonCaSelectViewAccount),
        CA_SELECT_YES(ResourceIds.buttonCaSelectYes),
        CA_STEP_ACCOUNT_FEATURES(ResourceIds.buttonCaStepAccountFeatures),
        CA_STEP_ACCOUNT_INFO(ResourceIds.buttonCaStepAccountInfo),
        CA_STEP_ACCOUNT_OPENED(ResourceIds.buttonCaStepAccountOpened),
        CA_STEP_ACCOUNT_SELECTION(ResourceIds.buttonCaStepAccountSelection),
        CA_STEP_ADDITIONAL_QUESTIONS(ResourceIds.buttonCaStepAdditionalQuestions),
        CA_STEP_ADDRESS_DETAILS(ResourceIds.buttonCaStepAddressDetails),
        CA_STEP_ADDRESS_DOC_CHOICE(ResourceIds.buttonCaStepAddressDocChoice),
        CA_STEP_ALLOW_NOTIFICATIONS(ResourceIds.buttonCaStepAllowNotifications),
        CA_STEP_APPLICATION_IN_PROGRESS(ResourceIds.buttonCaStepApplicationInProgress),
        CA_STEP_BEGIN_RESUME_APPL(ResourceIds.buttonCaStepBeginResumeAppl),
        CA_STEP_BIOMETRICS_HOW_DATA_USED(ResourceIds.buttonCaStepBiometricsHowDataUsed),
        CA_STEP_BIOMETRIC_CONSENT(ResourceIds.buttonCaStepBiometricConsent),
        CA_STEP_CAMERA_ACCESS_DENIED(ResourceIds.buttonCaStepCameraAccessDenied),
        CA_STEP_CANT_LOGIN_CALL_US(ResourceIds.buttonCaStepCantLoginCallUs),
        CA_STEP_CAPTURE_ADDRESS(ResourceIds.buttonCaStepCaptureAddress),
        CA_STEP_CAPTURE_ID(ResourceIds.buttonCaStepCaptureId),
        CA_STEP_CAPTURE_SELFIE(ResourceIds.buttonCaStepCaptureSelfie),
        CA_STEP_CONFIRM_PAN(ResourceIds.buttonCaStepConfirmPan),
        CA_STEP_CONTACT_DETAILS(ResourceIds.buttonCaStepContactDetails),
        CA_STEP_CONTACT_METHOD(ResourceIds.buttonCaStepContactMethod),
        CA_STEP_CONTACT_PREF(ResourceIds.buttonCaStepContactPref),
        CA_STEP_CREATE_PAN(ResourceIds.buttonCaStepCreatePan),
        CA_STEP_DELETE_APPLICATION(ResourceIds.buttonCaStepDeleteApplication),
        CA_STEP_DETAILS(ResourceIds.buttonCaStepDetails),
        CA_STEP_DEVICE_REGISTERED(ResourceIds.buttonCaStepDeviceRegistered),
        CA_STEP_DOC_TO_BE_REVIEWED(ResourceIds.buttonCaStepDocToBeReviewed),
        CA_STEP_EDIT_DETAILS(ResourceIds.buttonCaStepEditDetails),
        CA_STEP_ID_INSTRUCTIONS(ResourceIds.buttonCaStepIdInstructions),
        CA_STEP_MARKETING_CONSENT(ResourceIds.buttonCaStepMarketingConsent),
        CA_STEP_NEW_EXISTING_CUSTOMER(ResourceIds.buttonCaStepNewExistingCustomer),
        CA_STEP_NO_BIOMETRIC_CONSENT(ResourceIds.buttonCaStepNoBiometricConsent),
        CA_STEP_NO_DOCUMENTS(ResourceIds.buttonCaStepNoDocuments),
        /**
         * This constant shares its resource with CA_SELECT_OPEN_CAMERA, so both report the same
         * text.
         */
        CA_STEP_OPEN_CAMERA(ResourceIds.buttonCaOpenCamera),
        CA_STEP_PERSONAL_DETAILS(ResourceIds.buttonCaStepPersonalDetails),
        CA_STEP_REGULATORY_QUESTIONS(ResourceIds.buttonCaStepRegulatoryQuestions),
        CA_STEP_REQUIREMENTS(ResourceIds.buttonCaStepRequirements),
        CA_STEP_SAVE_CHANGES(ResourceIds.buttonCaStepSaveChanges),
        CA_STEP_SELFIE_INSTRUCTIONS(ResourceIds.buttonCaStepSelfieInstructions),
        CA_STEP_SUMMARY(ResourceIds.buttonCaStepSummary),
        CA_STEP_TERMS_AND_CONDITIONS(ResourceIds.buttonCaStepTermsAndConditions),
        CA_STEP_TFA(ResourceIds.buttonCaStepTfa),
        CA_STEP_THIRD_PARTY_CONSENT(ResourceIds.buttonCaStepThirdPartyConsent),
        CA_STEP_UNABLE_TO_PROCEED(ResourceIds.buttonCaStepUnableToProceed),
        CA_STEP_UNABLE_TO_PROGRESS_DOCUMENT_ISSUE(ResourceIds.buttonCaStepUnableToProgressDocumentIssue),
        CA_STEP_UNABLE_TO_PROGRESS_MAX_ATTEMPTS(ResourceIds.buttonCaStepUnableToProgressMaxAttempts),
        CA_STEP_UNABLE_TO_PROGRESS_MAX_SELFIE_ATTEMPTS(ResourceIds.buttonCaStepUnableToProgressMaxSelfieAttempts),
        CA_STEP_UNABLE_TO_PROGRESS_TECH_ISSUE(ResourceIds.buttonCaStepUnableToProgressTechIssue),
        CA_STEP_WAYPOINT(ResourceIds.buttonCaStepWaypoint),
        CA_STEP_WAYPOINT_1(ResourceIds.buttonCaStepWaypoint1),
        CA_STEP_WAYPOINT_2(ResourceIds.buttonCaStepWaypoint2),
        CA_STEP_WAYPOINT_3(ResourceIds.buttonCaStepWaypoint3),
        CONTINUE(ResourceIds.buttonContinue),
        DONE(ResourceIds.buttonDone),
        DONE_UP(ResourceIds.buttonDoneUp),
        EMERGENCY_CASH(ResourceIds.buttonEmergencyCash),
        ESTATEMENTS(ResourceIds.buttonEstatements),
        FORGOT_PAN(ResourceIds.buttonForgotPan),
        FX_MARGIN_CALCULATOR(ResourceIds.buttonFxMarginCalculator),
        HELP(ResourceIds.buttonHelp),
        HELP_AND_INFORMATION(ResourceIds.buttonHelpAndInformation),
        HOME(ResourceIds.buttonHome),
        LOGIN(ResourceIds.buttonLogin),
        LOGOUT(ResourceIds.buttonLogout),
        LOG_IN(ResourceIds.buttonLogIn),
        MANAGE_CARDS_AND_PINS(ResourceIds.buttonManageCardsAndPins),
        MESSAGE_CENTRE(ResourceIds.buttonMessageCentre),
        MOBILE_TOP_UP(ResourceIds.buttonMobileTopUp),
        MY_APPLICATIONS(ResourceIds.buttonMyApplications),
        PAYMENTS_AND_TRANSFERS(ResourceIds.buttonPaymentsAndTransfers),
        PRODUCTS_AND_SERVICES(ResourceIds.buttonProductsAndServices),
        RESET_CREATE_PASSWORD(ResourceIds.buttonResetCreatePassword),
        SETTINGS_AND_SECURITY(ResourceIds.buttonSettingsAndSecurity),
        SWAP_CURRENCY(ResourceIds.buttonSwapCurrency),
        TOOLS_AND_CALCULATORS(ResourceIds.buttonToolsAndCalculators),
        TRAVEL_NOTE(ResourceIds.buttonTravelNote);

        private final int resId;

        ButtonAction(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Event names sent by logEvent, each taken from its string resource. MESSAGE_CENTRE here
     * points to a different resource from the MESSAGE_CENTRE constants in ButtonAction and
     * ScreenName.
     */
    public enum Interaction {
        BILL_PAYMENT(ResourceIds.eventBillPayment),
        CA_APPLICATION(ResourceIds.eventCaApplication),
        FX_MARGIN_CALCULATOR_INTERACTION(ResourceIds.eventFxMarginCalculatorInteraction),
        HAMBURGER_INTERACTION(ResourceIds.eventHamburgerInteraction),
        LOGGEDIN_SCREEN_INTERACTION(ResourceIds.eventLoggedinScreenInteraction),
        LOGIN_SCREEN_INTERACTION(ResourceIds.eventLoginScreenInteraction),
        MANAGE_CARDS_CAROUSEL_INTERACTION(ResourceIds.eventManageCardsCarouselInteraction),
        MORTGAGE_HUB_INTERACTION(ResourceIds.eventMortgageHubInteraction),
        MESSAGE_CENTRE(ResourceIds.eventMessageCentre),
        REGULAR_PAYMENT(ResourceIds.eventRegularPayment),
        SECURITY_INTERACTION(ResourceIds.eventSecurityInteraction),
        TOOLS_AND_CALCULATORS_INTERACTION(ResourceIds.eventToolsAndCalculatorsInteraction),
        TRANSFER_BALANCE(ResourceIds.eventTransferBalance),
        VIEW_PIN_ATTEMPTS_EXCEEDED(ResourceIds.eventViewPinAttemptsExceeded),
        VIEW_PIN_LOADED_TIMEOUT(ResourceIds.eventViewPinLoadedTimeout),
        VIEW_PIN_SHOW_PIN(ResourceIds.eventViewPinShowPin),
        VIEW_PIN_TIMEOUT(ResourceIds.eventViewPinTimeout),
        WELCOME_SCREEN_INTERACTION(ResourceIds.eventWelcomeScreenInteraction);

        private final int resId;

        Interaction(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Class labels passed to setCurrentScreen. There are far fewer of these than ScreenName
     * values, so many screens share one class label.
     */
    public enum ScreenClass {
        ACCOUNTS_OVERVIEW(ResourceIds.screenClassAccountsOverview),
        CUSTOMER_INFO(ResourceIds.screenClassCustomerInfo),
        FX_MARGIN_CALCULATOR(ResourceIds.screenClassFxMarginCalculator),
        LOGIN(ResourceIds.screenClassLogin),
        MANAGE_CARDS(ResourceIds.screenClassManageCards),
        MORTGAGE_HUB(ResourceIds.screenClassMortgageHub),
        PAYMENTS_AND_TRANSFERS(ResourceIds.screenClassPaymentsAndTransfers),
        PRODUCT_APPLICATION(ResourceIds.screenClassProductApplication),
        SECURITY(ResourceIds.screenClassSecurity),
        TRAVEL_NOTE(ResourceIds.screenClassTravelNote);

        private final int resId;

        ScreenClass(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Screen names passed to setCurrentScreen and written to the debug log, each taken from its
     * string resource.
     */
    public enum ScreenName {
        BILL_PAYMENT(ResourceIds.screenBillPayment),
        CA_ACCOUNT_FEATURES(ResourceIds.screenCaAccountFeatures),
        CA_ACCOUNT_INFO(ResourceIds.screenCaAccountInfo),
        CA_ACCOUNT_OPENED(ResourceIds.screenCaAccountOpened),
        CA_ACCOUNT_SELECTION(ResourceIds.screenCaAccountSelection),
        CA_ADDITIONAL_QUESTIONS(ResourceIds.screenCaAdditionalQuestions),
        CA_ADDRESS_DETAILS(ResourceIds.screenCaAddressDetails),
        CA_ADDRESS_DOC_CHOICE(ResourceIds.screenCaAddressDocChoice),
        CA_ALLOW_NOTIFICATIONS(ResourceIds.screenCaAllowNotifications),
        CA_APPLICATION_IN_PROGRESS(ResourceIds.screenCaApplicationInProgress),
        CA_BEGIN_RESUME_APPL(ResourceIds.screenCaBeginResumeAppl),
        CA_BIOMETRIC_CONSENT(ResourceIds.screenCaBiometricConsent),
        CA_CAMERA_ACCESS_DENIED(ResourceIds.screenCaCameraAccessDenied),
        CA_CANT_LOGIN_CALL_US(ResourceIds.screenCaCantLoginCallUs),
        CA_CAPTURE_ADDRESS(ResourceIds.screenCaCaptureAddress),
        CA_CAPTURE_ID(ResourceIds.screenCaCaptureId),
        CA_CAPTURE_SELFIE(ResourceIds.screenCaCaptureSelfie),
        CA_CONFIRM_PAN(ResourceIds.screenCaConfirmPan),
        CA_CONTACT_DETAILS(ResourceIds.screenCaContactDetails),
        CA_CONTACT_METHOD(ResourceIds.screenCaContactMethod),
        CA_CONTACT_PREF(ResourceIds.screenCaContactPref),
        CA_CREATE_PAN(ResourceIds.screenCaCreatePan),
        CA_DETAILS_CONFIRMATION(ResourceIds.screenCaDetailsConfirmation),
        CA_DETAILS_EDIT(ResourceIds.screenCaDetailsEdit),
        CA_DEVICE_REGISTERED(ResourceIds.screenCaDeviceRegistered),
        CA_DOC_TO_BE_REVIEWED(ResourceIds.screenCaDocToBeReviewed),
        CA_EXIT_APPLICATION(ResourceIds.screenCaExitApplication),
        CA_ID_INSTRUCTIONS(ResourceIds.screenCaIdInstructions),
        CA_MARKETING_CONSENT(ResourceIds.screenCaMarketingConsent),
        CA_NEW_EXISTING_CUSTOMER(ResourceIds.screenCaNewExistingCustomer),
        CA_NO_BIOMETRIC_CONSENT(ResourceIds.screenCaNoBiometricConsent),
        CA_NO_DOCUMENTS(ResourceIds.screenCaNoDocuments),
        CA_PERSONAL_DETAILS(ResourceIds.screenCaPersonalDetails),
        CA_PHOTO_DOC_CHOICE(ResourceIds.screenCaPhotoDocChoice),
        CA_REGULATORY_QUESTIONS(ResourceIds.screenCaRegulatoryQuestions),
        CA_REQUIREMENTS(ResourceIds.screenCaRequirements),
        CA_SELFIE_INSTRUCTIONS(ResourceIds.screenCaSelfieInstructions),
        CA_SUMMARY(ResourceIds.screenCaSummary),
        CA_TERMS_AND_CONDITIONS(ResourceIds.screenCaTermsAndConditions),
        CA_TFA(ResourceIds.screenCaTfa),
        CA_THIRD_PARTY_CONSENT(ResourceIds.screenCaThirdPartyConsent),
        CA_UNABLE_TO_PROCEED(ResourceIds.screenCaUnableToProceed),
        CA_UNABLE_TO_PROGRESS_DOCUMENT_ISSUE(ResourceIds.screenCaUnableToProgressDocumentIssue),
        CA_UNABLE_TO_PROGRESS_MAX_ATTEMPTS(ResourceIds.screenCaUnableToProgressMaxAttempts),
        CA_UNABLE_TO_PROGRESS_MAX_SELFIE_ATTEMPTS(ResourceIds.screenCaUnableToProgressMaxSelfieAttempts),
        CA_UNABLE_TO_PROGRESS_TECH_ISSUE(ResourceIds.screenCaUnableToProgressTechIssue),
        CA_WAYPOINT(ResourceIds.screenCaWaypoint),
        CA_WAYPOINT_1(ResourceIds.screenCaWaypoint1),
        CA_WAYPOINT_2(ResourceIds.screenCaWaypoint2),
        CA_WAYPOINT_3(ResourceIds.screenCaWaypoint3),
        CREATE_PASSWORD(ResourceIds.screenCreatePassword),
        CREDIT_CARD_APPLICATION(ResourceIds.screenCreditCardApplication),
        EMERGENCY_CASH(ResourceIds.screenEmergencyCash),
        FX_MARGIN_CALCULATOR(ResourceIds.screenFxMarginCalculator),
        HOME_LOGGED_IN(ResourceIds.screenHomeLoggedIn),
        HOME_LOGGED_OUT(ResourceIds.screenHomeLoggedOut),
        INTERNATIONAL_PAYMENTS(ResourceIds.screenInternationalPayments),
        LOAN_APPLICATION(ResourceIds.screenLoanApplication),
        LOGIN_STEP_1(ResourceIds.screenLoginStep1),
        LOGIN_STEP_2(ResourceIds.screenLoginStep2),
        LOST_STOLEN_CARD(ResourceIds.screenLostStolenCard),
        MANAGE_BILLS(ResourceIds.screenManageBills),
        MANAGE_CARDS(ResourceIds.screenManageCards),
        MANAGE_DIRECT_DEBITS(ResourceIds.screenManageDirectDebits),
        MANAGE_PAYMENTS(ResourceIds.screenManagePayments),
        MANAGE_STANDING_ORDERS(ResourceIds.screenManageStandingOrders),
        MESSAGE_CENTRE(ResourceIds.screenMessageCentre),
        MOBILE_TOPUP(ResourceIds.screenMobileTopup),
        MORTGAGE_HUB_LINKS(ResourceIds.screenMortgageHubLinks),
        MY_ACCOUNTS(ResourceIds.screenMyAccounts),
        NEW_PAN(ResourceIds.screenNewPan),
        PASSWORD_SET(ResourceIds.screenPasswordSet),
        PRODUCTS_AND_SERVICES(ResourceIds.screenProductsAndServices),
        PRODUCT_OVERVIEW(ResourceIds.screenProductOverview),
        RE_ENTER_PASSWORD(ResourceIds.screenReEnterPassword),
        SCA(ResourceIds.screenSca),
        SETTINGS_AND_SECURITY(ResourceIds.screenSettingsAndSecurity),
        TOOLS_AND_CALCULATORS(ResourceIds.screenToolsAndCalculators),
        TRANSFER_BETWEEN_YOUR_ACCOUNTS(ResourceIds.screenTransferBetweenYourAccounts),
        TRANSFER_TO_ANOTHER_ACCOUNT(ResourceIds.screenTransferToAnotherAccount),
        TRAVEL_NOTE(ResourceIds.screenTravelNote),
        UNBLOCK_CARD(ResourceIds.screenUnblockCard),
        VIEW_CARD_PIN(ResourceIds.screenViewCardPin);

        private final int resId;

        ScreenName(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Keys for the bundle built in logEvent. The key text comes from the string resource, and the
     * value is the map entry's string as given.
     */
    public enum Param {
        AMOUNT(ResourceIds.paramAmount),
        BILL_PAYMENT_AMOUNT(ResourceIds.paramBillPaymentAmount),
        BILL_PAYMENT_FROM(ResourceIds.paramBillPaymentFrom),
        BILL_PAYMENT_ID(ResourceIds.paramBillPaymentId),
        BILL_PAYMENT_PAYMENT(ResourceIds.paramBillPaymentPayment),
        BILL_PAYMENT_PAYMENT_METHOD(ResourceIds.paramBillPaymentPaymentMethod),
        BILL_PAYMENT_TO(ResourceIds.paramBillPaymentTo),
        CARD_TYPE(ResourceIds.paramCardType),
        CA_ACCEPT_TERMS(ResourceIds.paramCaAcceptTerms),
        CA_ADDRESS_FIELD(ResourceIds.paramCaAddressField),
        CA_ADDRESS_SINCE_FIELD(ResourceIds.paramCaAddressSinceField),
        CA_ALERT(ResourceIds.paramCaAlert),
        CA_AML_COMPLIANT(ResourceIds.paramCaAmlCompliant),
        CA_BIOMETRIC_CONSENT(ResourceIds.paramCaBiometricConsent),
        CA_BIRTH_COUNTRY(ResourceIds.paramCaBirthCountry),
        CA_CONTACT_PREF_TOGGLE(ResourceIds.paramCaContactPrefToggle),
        CA_DOB_FIELD(ResourceIds.paramCaDobField),
        CA_DOB_INVALID(ResourceIds.paramCaDobInvalid),
        CA_EMAIL_FIELD(ResourceIds.paramCaEmailField),
        CA_EMAIL_INVALID(ResourceIds.paramCaEmailInvalid),
        CA_EMPLOYMENT_STATUS(ResourceIds.paramCaEmploymentStatus),
        CA_EXISTING_CUSTOMER(ResourceIds.paramCaExistingCustomer),
        CA_FIRST_NAME_FIELD(ResourceIds.paramCaFirstNameField),
        CA_FIRST_NAME_MAX(ResourceIds.paramCaFirstNameMax),
        CA_FOREIGN_TAX_COUNTRY(ResourceIds.paramCaForeignTaxCountry),
        CA_FOREIGN_TAX_RESIDENT_TOGGLE(ResourceIds.paramCaForeignTaxResidentToggle),
        CA_FOREIGN_TIN(ResourceIds.paramCaForeignTin),
        CA_GENDER_FIELD(ResourceIds.paramCaGenderField),
        CA_GENDER_OR_TITLE_INVALID(ResourceIds.paramCaGenderOrTitleInvalid),
        CA_IBAN_COPY(ResourceIds.paramCaIbanCopy),
        CA_INVALID_PAN(ResourceIds.paramCaInvalidPan),
        CA_MARITAL_STATUS(ResourceIds.paramCaMaritalStatus),
        CA_MARKETING_CONSENT_TOGGLE(ResourceIds.paramCaMarketingConsentToggle),
        CA_MARKETING_CONTACT_TOGGLE(ResourceIds.paramCaMarketingContactToggle),
        CA_MISMATCH_PAN(ResourceIds.paramCaMismatchPan),
        CA_MOBILE_FIELD(ResourceIds.paramCaMobileField),
        CA_MOBILE_INVALID(ResourceIds.paramCaMobileInvalid),
        CA_MOTHERS_MAIDEN_NAME(ResourceIds.paramCaMothersMaidenName),
        CA_NATIONALITY(ResourceIds.paramCaNationality),
        CA_O24_COPY(ResourceIds.paramCaO24Copy),
        CA_OTP(ResourceIds.paramCaOtp),
        CA_OTP_EXPIRED(ResourceIds.paramCaOtpExpired),
        CA_OTP_INVALID(ResourceIds.paramCaOtpInvalid),
        CA_OTP_MAX_RESEND(ResourceIds.paramCaOtpMaxResend),
        CA_OTP_RESEND(ResourceIds.paramCaOtpResend),
        CA_REASON_FOR_ACCOUNT(ResourceIds.paramCaReasonForAccount),
        CA_RESIDENTIAL_STATUS(ResourceIds.paramCaResidentialStatus),
        CA_RESIDENT_OF_IRELAND_FIELD(ResourceIds.paramCaResidentOfIrelandField),
        CA_SELECT(ResourceIds.paramCaSelect),
        CA_SOURCE_OF_FUNDS(ResourceIds.paramCaSourceOfFunds),
        CA_STEP(ResourceIds.paramCaStep),
        CA_SURNAME_FIELD(ResourceIds.paramCaSurnameField),
        CA_SURNAME_MAX(ResourceIds.paramCaSurnameMax),
        CA_THIRD_PARTY_CONSENT_TOGGLE(ResourceIds.paramCaThirdPartyConsentToggle),
        CA_TITLE_FIELD(ResourceIds.paramCaTitleField),
        CA_US_CITIZEN_TOGGLE(ResourceIds.paramCaUsCitizenToggle),
        CA_US_TIN(ResourceIds.paramCaUsTin),
        CONVERT_FROM(ResourceIds.paramConvertFrom),
        CONVERT_TO(ResourceIds.paramConvertTo),
        HAMBURGER_SUBMENU_ITEM(ResourceIds.paramHamburgerSubmenuItem),
        MANAGE_CARDS_CARD(ResourceIds.paramManageCardsCard),
        MESSAGE_CENTRE_MESSAGE_UNREAD(ResourceIds.paramMessageCentreMessageUnread),
        SELECT(ResourceIds.paramSelect),
        TOGGLE(ResourceIds.paramToggle),
        TRANSFER_BALANCE_AMOUNT(ResourceIds.paramTransferBalanceAmount),
        TRANSFER_BALANCE_BALANCE(ResourceIds.paramTransferBalanceBalance),
        TRANSFER_BALANCE_FROM(ResourceIds.paramTransferBalanceFrom),
        TRANSFER_BALANCE_ID(ResourceIds.paramTransferBalanceId),
        TRANSFER_BALANCE_TO(ResourceIds.paramTransferBalanceTo);

        private final int resId;

        Param(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }
}

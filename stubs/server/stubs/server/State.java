/*
 * Stand-in for the bank's servers: the in-memory state of StandInServer (the bank's records),
 * seeded from stubs/server/data.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The bank's records while the server runs. Gson fills it from the seed file by field name: a
 * section of data.json is read as soon as a field of that name is declared here (with its class
 * beside this one); sections without a field are not read yet.
 * <p>
 * Handlers run while StandInServer holds this object's lock; the methods that tests call to
 * change the state are synchronized on it as well.
 */
public final class State {

    /** Settings of the pre-launch check. */
    PreLaunchSettings preLaunch;

    /** Settings answered by the pre-launch check ("preLaunch" in data.json). */
    static final class PreLaunchSettings {
        boolean apiAvailable;
        /** Oldest app version still supported, by the Platform header the app sends (android_b24, ios, ...). */
        Map<String, String> minimumAppVersions;
        /** Oldest OS version the app runs on, by platform. */
        Map<String, String> minimumOsVersions;
        boolean swiftChannelUp;
        boolean deviceEnrollmentAvailable;
        String versionUpgradeMessage;
        String osVersionUpgradeMessage;
        String apiUnavailableHeaderMessage;
        String apiUnavailableMessage;
        String accountOnHoldMessage;
        String accountOnHoldMessageUrl;
        String swiftChannelDownMessage;
        String loginFooterText;
        String twitterHandle;
        String emailAddress;
        String telNumberLoCall;
        String telNumber;
        String openingHoursDescription;
        /** Auth gateway configuration file names, by app (b24, o24). */
        Map<String, String> magConfigFiles;
    }

    /** The customer who logs in, with the login details ("customer" in data.json). */
    Customer customer;

    /** The customer's login details and what the login tells the app about them. */
    static final class Customer {
        String cif;
        String name;
        String firstName;
        String businessName;
        /** Card number entered at login step 1 and sent by quick login (also the MAS user name). */
        String cardNumber;
        String password;
        /** The six-digit Personal Access Number; the login asks three of its digits. */
        String pan;
        String mobileNumber;
        String email;
        /** Date of the last completed login (yyyy-MM-ddTHH:mm:ss); each login moves it on. */
        String lastLogOnDate;
        String loanType;
        int numberOfLoanApplications;
        /** Whether new terms and conditions wait to be accepted at the next login. */
        boolean termsPending;
        /** Whether the customer has no usable password yet and must create one at first login. */
        boolean passwordCreationRequired;
        /** The terms and conditions text (HTML) shown when they are pending. */
        String termsAndConditions;
        /** Business card numbers linked to the customer (GET associated-b24-cards, "B24No"). */
        List<String> associatedCards;
        /** Whether a login must be confirmed with SCA (login step 2 answers a signed payload). */
        boolean scaOnLoginRequired;
        /** Whether protected changes (add payee) need an in-app SCA step-up first. */
        boolean stepUpRequired;
    }

    /** The customer's saved payees ("payees" in data.json). */
    List<Payee> payees;

    /** A saved payee of third-party transfers. */
    static final class Payee {
        String payeeNumber;
        String name;
        String country;
        String iban;
        String bic;
        String reference;
        String payFromAccountNumber;
        String lastPaid;
    }

    /** The customer's bill payees ("billPayees" in data.json), in list order. */
    List<BillPayee> billPayees;

    /** A bill payee: a biller the customer pays, with the customer's reference (account number) there. */
    static final class BillPayee {
        /** Number of the bill payee in the customer's list (Term). */
        String payeeNumber;
        /** The biller's id (PriNo, see billers); one bill payee per biller. */
        String priNo;
        String name;
        /** utility or nonUtility */
        String billType;
        /** The customer's account number with the biller: the payment reference. */
        String accountNumber;
        String iban;
        String bic;
        String sortCode;
        String payFromAccountNumber;
        /** yyyy-MM-dd, moved with the account dates; null: never paid. */
        String lastPaid;
    }

    /** The companies a customer can add as bill payees ("billers" in data.json). */
    List<Biller> billers;

    /** A company that takes bill payments, with the rule its customers' references follow. */
    static final class Biller {
        String priNo;
        String name;
        String billType;
        /** The biller's own account number. */
        String accountNumber;
        /** "" when the biller has none. */
        String iban;
        String bic;
        String sortCode;
        /** Regular expression a customer's reference must match (upper case, spaces trimmed). */
        String referencePattern;
        /** The message shown when a reference does not match. */
        String referenceHint;
    }

    /** The customer's international (SWIFT) payees ("internationalPayees" in data.json). */
    List<InternationalPayee> internationalPayees;

    /** A payee abroad, paid in its own currency from a euro account. */
    static final class InternationalPayee {
        String id;
        String name;
        String country;
        /** ISO code of the currency the payee receives (a key of fxRates). */
        String currency;
        /** The payee's IBAN, or its account number where the country has no IBAN. */
        String iban;
        /** Charge option: SHA, OUR or BEN (a key of internationalCharges). */
        String charge;
        String payFromAccountNumber;
    }

    /** Units of each currency for one euro ("fxRates" in data.json). */
    Map<String, String> fxRates;

    /** The bank's fee in euro for an international payment, by charge option ("internationalCharges"). */
    Map<String, String> internationalCharges;

    /** The customer's accounts ("accounts" in data.json). */
    List<Account> accounts;

    /**
     * The day the seed's account dates are written as of ("accountDatesAsOf", yyyy-MM-dd): at
     * load every transaction date moves on so that this day is today.
     */
    String accountDatesAsOf;

    /** An account of the customer. */
    static final class Account {
        String id;
        String accountNumber;
        String name;
        /** current, variableDeposit, fixedDeposit, visa, loan, mortgage */
        String type;
        String iban;
        String bic;
        String currency;
        String balance;
        String overdraftLimit;
        String overdraftInterestRate;
        String depositRate;
        String creditLimit;
        String lastStatementBalance;
        String minimumPaymentDue;
        /** yyyy-MM-dd, moved with the transaction dates. */
        String nextPaymentDue;
        /** signedUp, notSignedUp or notEligible. */
        String eStatements;
        /** Booked transactions, oldest first. */
        List<Transaction> transactions;
        /** Transactions not yet booked (not in the balance). */
        List<Transaction> pendingTransactions;
    }

    /** A transaction of an account; a negative amount is money out. */
    static final class Transaction {
        String id;
        /** yyyy-MM-dd, moved at load (see accountDatesAsOf). */
        String date;
        String description;
        String amount;
        /** Pending transactions: pending or uncleared. */
        String type;
        /** The SEPA payment behind the transaction; null for other transactions. */
        Sepa sepa;
    }

    /** The SEPA side of a transaction: the other party and what the payment carried. */
    static final class Sepa {
        /** SCT (credit transfer) or SDD (direct debit). */
        String type;
        /** The other party's name. */
        String name;
        /** The other party's IBAN, or the creditor identifier of a direct debit. */
        String id;
        String reference;
        String remittanceInfo;
    }

    /** The customer's daily payment limits in euro ("limits" in data.json). */
    Limits limits;

    /** Daily limits by kind of payment. */
    static final class Limits {
        String bill;
        String thirdParty;
        String ownAccounts;
        String visa;
        String international;
        /** Largest single future-dated payment. */
        String futureDated;
    }

    /** The customer's Mobile Money (VPP) registration ("vppCustomer" in data.json). */
    VppCustomer vppCustomer;

    /** A Mobile Money customer: their details and debit cards; payments leave the registered card's account. */
    static final class VppCustomer {
        boolean registered;
        String firstName;
        String lastName;
        String mobileNumber;
        String email;
        String registrationNumber;
        /** Id of the debit card registered for Mobile Money (one of debitCards). */
        String registeredCardId;
        /** Daily Mobile Money limit in euro. */
        String dailyLimit;
        List<VppCard> debitCards;
    }

    /** A debit card of the Mobile Money customer. */
    static final class VppCard {
        String id;
        String cardNumber;
        String accountNumber;
        String accountName;
        /** yyyy-MM-dd */
        String expiryDate;
    }

    /** The customer's standing orders ("standingOrders" in data.json). */
    List<StandingOrder> standingOrders;

    /** A standing order: the same payment to an IBAN at a frequency. */
    static final class StandingOrder {
        /** The order's number (PANumber), its key. */
        String paNumber;
        /** ordinary (default) or loan. */
        String type;
        String name;
        String fromAccountNumber;
        String iban;
        String bic;
        String reference;
        String personalMessage;
        String amount;
        /** A word of StandingOrders.FREQUENCIES: daily, weekly, fortnightly, monthly, ... */
        String frequency;
        /** The x of everyXDays / everyXMonths; 1 (or 0) otherwise. */
        int period;
        /** yyyy-MM-dd, moved with the account dates. */
        String nextPaymentDate;
        /** How many payments it makes; "999": until cancelled. */
        String numberOfPayments;
    }

    /** Future-dated payments of the seed ("futureDatedPayments" in data.json); load adds them to futurePayments. */
    List<FutureDatedPayment> futureDatedPayments;

    /** A future-dated payment to a payee's IBAN. */
    static final class FutureDatedPayment {
        String fromAccountNumber;
        String iban;
        String amount;
        /** yyyy-MM-dd, moved with the account dates. */
        String date;
        String reference;
    }

    /** The customer's direct debits ("directDebits" in data.json). */
    List<DirectDebit> directDebits;

    /** A direct debit mandate: an originator collects from an account. */
    static final class DirectDebit {
        String id;
        String name;
        String fromAccountNumber;
        String originator;
        /** The originator's (creditor) identifier. */
        String originatorNumber;
        String reference;
        String tradingAs;
        /** Whether it is a SEPA direct debit (only those can have payments refused). */
        boolean sepa;
        /** yyyy-MM-dd, moved with the account dates; null: none. */
        String lastPresented;
        String nextPresented;
        String lastRefusal;
        /** How many of the next payments the customer asked to refuse (0-99). */
        int numberPaymentsToBeRefused;
        int numberOfRefusalsProcessed;
        /** Cancelled by the customer: no longer listed. */
        boolean cancelled;
    }

    /** Mobile top-up and emergency cash ("mobileServices" in data.json). */
    MobileServices mobileServices;

    /** What the mobile services offer, the emergency cash sent, and the top-ups made. */
    static final class MobileServices {
        List<MobileNetwork> networks;
        /** Top-up amounts in euro ("10", "20", ...) and the one preselected. */
        List<String> topUpAmounts;
        String topUpDefaultAmount;
        boolean emergencyCashAvailable;
        List<EmergencyCashAmount> emergencyCashAmounts;
        String emergencyCashDefaultAmount;
        /** Hours an emergency cash code can be collected for. */
        int emergencyCashValidHours;
        /** Emergency cash codes, seeded and sent, oldest first. */
        List<EmergencyCashCode> emergencyCash;
        /** Top-ups accepted: {accountNumber, mobileNumber, network description, amount, reference}. */
        transient List<String[]> topUps = new ArrayList<>();
        /** The most recently sent emergency cash code (not the seed's). */
        transient EmergencyCashCode lastSent;
        /** Last number used in emergency cash ids (EC1002...). */
        transient int emergencyCashSeq;
        /** Whether the seed's relative times have been turned into dates. */
        transient boolean prepared;
    }

    /** A mobile network: top-up and emergency cash may each go to it or not. */
    static final class MobileNetwork {
        String id;
        String description;
        String mobilePrefix;
        boolean topUp;
        boolean emergencyCash;
    }

    /** An amount of emergency cash that can be sent, and the charge for it. */
    static final class EmergencyCashAmount {
        String amount;
        String charge;
    }

    /** Emergency cash sent: the recipient collects it at an ATM with the texted code and the PIN. */
    static final class EmergencyCashCode {
        String id;
        String accountNumber;
        String mobileNumber;
        /** The network's id. */
        String network;
        String amount;
        String charge;
        /** ACTIVE, CANCELLED, EXPIRED or PROCESSED (collected). */
        String status;
        String code;
        String pin;
        /** Seed only: sent this many hours before the server started. */
        int setupHoursAgo;
        transient java.time.LocalDateTime setup;
        transient java.time.LocalDateTime expiry;
    }

    /** Whether eStatements can be viewed and signed up for at all ("eStatementsAvailable" in data.json). */
    boolean eStatementsAvailable = true;

    /** The customer's eStatements ("statements" in data.json). */
    List<Statement> statements;

    /** A monthly eStatement of an account. */
    static final class Statement {
        String documentId;
        String accountNumber;
        /** yyyy-MM-dd, the last day of the statement's month; moved on by whole months at load. */
        String period;
        boolean viewed;
    }

    /** The customer's travel notes ("travelNotes" in data.json), oldest first. */
    List<TravelNote> travelNotes;

    /** A trip abroad the customer told the bank of, so that card payments there are not stopped. */
    static final class TravelNote {
        String id;
        String country;
        String contactNumber;
        /** yyyy-MM-dd, first day of the trip; moved with the account dates. */
        String dateArriving;
        /** yyyy-MM-dd, last day of the trip; moved with the account dates. */
        String dateLeaving;
    }

    /** The countries a travel note may name ("travelNoteCountries" in data.json). */
    List<TravelNoteCountry> travelNoteCountries;

    /** A country of the travel note list. */
    static final class TravelNoteCountry {
        String name;
        String code;
    }

    /** The customer's cards ("cards" in data.json). */
    List<Card> cards;

    /** A card of the customer, with its PIN (shown by the PIN reveal service). */
    static final class Card {
        /** The card's id in the PIN reveal service (CardIdentifier). */
        String token;
        String embossedName;
        String cardNumber;
        String accountNumber;
        String accountDescription;
        /** Card design code: AW1, AWB, AWX, AWC or AW3. */
        String artwork;
        /** MM/yy */
        String expirationDate;
        String pin;
        /** Wrong PIN entries counted on the card. */
        String pinCounter;
        boolean pinRevealAvailable;
    }

    /** The bank's branches and ATMs as the branch finder lists them ("branches" in data.json). */
    List<Branch> branches;

    /** A branch (type Branch) or an ATM (type ATM); empty values are left out of the list. */
    static final class Branch {
        String type;
        boolean hasAtm;
        String name;
        String street;
        String town;
        String otherDetails;
        String county;
        String latitude;
        String longitude;
        String sortCode;
        String telephone;
        String fax;
        String email;
        String monday;
        String tuesday;
        String wednesday;
        String thursday;
        String friday;
        String saturday;
        String note;
    }

    /** Names of the currencies the calculators know ("fxCurrencies" in data.json). */
    List<FxCurrency> fxCurrencies;

    /** A currency by ISO code, with its name and the country it belongs to. */
    static final class FxCurrency {
        String code;
        String name;
        String country;
    }

    /** The currency converter's note rates file ("fxNotes" in data.json). */
    FxNotes fxNotes;

    /** Notes sold at the mid rate (fxRates) less spreadPercent, bought at it plus spreadPercent. */
    static final class FxNotes {
        List<String> currencies;
        String spreadPercent;
        /** When the rates were updated, yyyy-MM-ddTHH:mm (local time). */
        String updated;
    }

    /** The FX margin calculator's CMS content and rule ("fxMarginCalculator" in data.json). */
    FxMarginCalculatorSettings fxMarginCalculator;

    /** CMS texts and currency list of the calculator; the card scheme margin and the fees by charge type. */
    static final class FxMarginCalculatorSettings {
        String contentId;
        String title;
        String summary1;
        List<String> bullets1;
        String summary2;
        List<String> bullets2;
        List<String> currencies;
        String visaMarginPercent;
        Map<String, String> additionalFeePercent;
    }

    /** Account opening: products, code references, addresses, applications ("accountOpening" in data.json). */
    AccountOpening accountOpening;

    /** Website content by id, as its content API answers it ("cmsContent" in data.json). */
    Map<String, JsonObject> cmsContent;

    /** The customer's record for credit applications ("customerData" in data.json). */
    CreditApplications.CustomerRecord customerData;

    /** What the bank knows and offers for credit applications ("creditApplications" in data.json). */
    CreditApplications.Settings creditApplications;

    /** Credit applications, texted codes, uploaded documents and loans. */
    transient CreditApplications.Records creditRecords = new CreditApplications.Records();

    /** Whether the branch finder answers, and whether the calculators' files and endpoints do. */
    transient boolean branchFinderAvailable = true;
    transient boolean fxCalculatorsAvailable = true;

    /** Branch lists and FX rate files served; rate markups calculated; the latest markup request. */
    transient int branchListCount;
    transient int fxFileCount;
    transient int fxMarkupCount;
    transient String[] lastFxMarkupRequest;

    /** Branch lists served. */
    public synchronized int branchListCount() {
        return branchListCount;
    }

    /** FX.xml rate files served. */
    public synchronized int fxFileCount() {
        return fxFileCount;
    }

    /** FX margin calculations answered. */
    public synchronized int fxMarkupCount() {
        return fxMarkupCount;
    }

    /** {fromAmount, fromCurrency, toCurrency, chargeType} of the latest markup request, or null. */
    public synchronized String[] lastFxMarkupRequest() {
        return lastFxMarkupRequest == null ? null : lastFxMarkupRequest.clone();
    }

    /** false: the branch finder answers 503. */
    public synchronized void setBranchFinderAvailable(boolean available) {
        branchFinderAvailable = available;
    }

    /** false: FX.xml, the calculator's content and FxGetRatesMarkup answer 503. */
    public synchronized void setFxCalculatorsAvailable(boolean available) {
        fxCalculatorsAvailable = available;
    }

    /** Takes a currency off the notes that FX.xml lists. */
    public synchronized void removeFxNote(String code) {
        fxNotes.currencies.remove(code);
    }

    /** The eStatements sign-up waiting for its text message code, or null. */
    transient EStatements.SignUp eStatementSignUp;

    /** eStatement PDFs answered, and the DocumentID of the latest. */
    transient int statementDownloadCount;
    transient String lastDownloadedStatement;

    /** PIN images answered, and the token of the latest card. */
    transient int pinRevealCount;
    transient String lastPinRevealCard;

    /** Sessions of the login API, oldest first; never removed, ended ones stay ENDED. */
    transient List<Session> sessions = new ArrayList<>();

    /** Access tokens handed out by the gateway's OAuth token endpoint, to the user name. */
    transient Map<String, String> masTokens = new HashMap<>();

    /** Digit positions set by a test for every following step 1; null: chosen at random. */
    private transient int[] fixedDigitPositions;

    /** Positions asked by the most recent step 1. */
    private transient int[] lastDigitPositions;

    private transient int keepAliveCount;
    private transient int logoutCount;
    private transient Random random = new Random();

    /** The gateway's signing key, made at start (published by the JWK set). */
    transient Jws jws = Jws.create();

    /** SCA requests, oldest first; never removed. */
    transient List<ScaRequest> scaRequests = new ArrayList<>();

    /** Positions asked by the most recent consentInfo. */
    private transient int[] lastScaDigitPositions;

    private transient int scaCancelCount;

    /** The code of the most recent OTP Generate, its challenge id, and what became of it. */
    transient String otpCode;
    transient String otpChallengeId;
    transient int otpFailedAttempts;
    transient boolean otpVerified;
    private transient int otpGeneratedCount;

    /** The most recent custom statement request: endpoint, AccountNumber, FromDate, ToDate. */
    transient String[] lastStatementQuery;

    /** SEPA detail requests answered with details. */
    transient int sepaDetailsCount;

    /** Last number used in payment references (EX100001...) and in new transaction ids (t501...). */
    transient int paymentSeq = 100000;
    transient int transactionSeq = 500;

    /** Today's use of each daily limit (kind of payment to euro), for the day in limitDay. */
    transient Map<String, java.math.BigDecimal> limitUsed = new HashMap<>();
    transient LocalDate limitDay;

    /** The most recent accepted payment: kind, from, to, amount, reference, note. */
    transient String[] lastPayment;

    /** Future-dated payments accepted: {fromAccountNumber, payee IBAN, amount, date (yyyy-MM-dd), reference}. */
    transient List<String[]> futurePayments = new ArrayList<>();

    /** Payment links made by the DynamicLink API: link to {amount, payee account, payee name}. */
    transient Map<String, String[]> dynamicLinks = new LinkedHashMap<>();

    /** International payment quotes (confirm step) waiting to be performed, by session id. */
    transient Map<String, International.Quote> internationalQuotes = new HashMap<>();

    /** Mobile Money payments waiting for the card check, by session id. */
    transient Map<String, Vpp.Pending> vppPending = new HashMap<>();

    /** Devices registered on the gateway: mag-identifier to registration. */
    transient Map<String, RegisteredDevice> devices = new LinkedHashMap<>();

    /** The push registration of POST /v1.0/sca/registerDevice, or null. */
    transient JsonObject pushRegistration;

    /** A device registered on the gateway (MAS device registration). */
    static final class RegisteredDevice {
        final String cardNumber;
        final String deviceId;
        final String deviceName;

        RegisteredDevice(String cardNumber, String deviceId, String deviceName) {
            this.cardNumber = cardNumber;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
        }
    }

    /** Reads the seed file. */
    static State load(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            State state = new Gson().fromJson(reader, State.class);
            if (state == null || state.preLaunch == null) {
                throw new IllegalStateException("No preLaunch section in " + file.toAbsolutePath());
            }
            if (state.customer == null) {
                throw new IllegalStateException("No customer section in " + file.toAbsolutePath());
            }
            if (state.customer.associatedCards == null) {
                state.customer.associatedCards = new ArrayList<>(List.of(state.customer.cardNumber));
            }
            if (state.payees == null) {
                state.payees = new ArrayList<>();
            }
            if (state.accounts == null) {
                state.accounts = new ArrayList<>();
            }
            if (state.billPayees == null) {
                state.billPayees = new ArrayList<>();
            }
            if (state.billers == null) {
                state.billers = new ArrayList<>();
            }
            if (state.internationalPayees == null) {
                state.internationalPayees = new ArrayList<>();
            }
            if (state.creditApplications == null) {
                state.creditApplications = new CreditApplications.Settings();
            }
            if (state.creditApplications.acceptableDocuments == null) {
                state.creditApplications.acceptableDocuments = new ArrayList<>();
            }
            if (state.customerData == null) {
                state.customerData = new CreditApplications.CustomerRecord();
            }
            if (state.accountOpening == null) {
                state.accountOpening = new AccountOpening();
            }
            state.accountOpening.init();
            if (state.cmsContent == null) {
                state.cmsContent = new HashMap<>();
            }
            if (state.app2app == null) {
                state.app2app = new App2AppSeed();
            }
            LocalDate today = LocalDate.now();
            long days = state.accountDatesAsOf == null ? 0
                    : java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(state.accountDatesAsOf), today);
            state.loadStandingOrders(days);
            state.loadStatementsAndTravelNotes(today, days);
            state.moveAccountDates(today, days);
            return state;
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Seed data not readable: " + file.toAbsolutePath(), e);
        }
    }

    /** Whether the bank's services are up; when false the pre-launch check says so. */
    public synchronized boolean isApiAvailable() {
        return preLaunch.apiAvailable;
    }

    public synchronized void setApiAvailable(boolean apiAvailable) {
        preLaunch.apiAvailable = apiAvailable;
    }

    /** Whether international (SWIFT) payments can be made. */
    public synchronized void setSwiftChannelUp(boolean swiftChannelUp) {
        preLaunch.swiftChannelUp = swiftChannelUp;
    }

    // ---- Credit applications, PPSN and documents ----

    /** The latest six-digit code a credit pre-check texted, or null before any. */
    public synchronized String creditApplicationSmsCode() {
        return creditRecords.lastSmsCode;
    }

    /** Credit card and overdraft applications started so far. */
    public synchronized int creditApplicationCount() {
        return creditRecords.applications.size();
    }

    /**
     * The latest application (id, smartLinkId, product, status, scoreDecision, aml, ppsn, icb,
     * loanAmount, monthlyIncome, monthlyCommitments, accountId, directDebitAccount,
     * directDebitPercentage, ppsnAnswer), or null.
     */
    public synchronized Map<String, String> lastCreditApplication() {
        List<CreditApplications.Application> list = creditRecords.applications;
        return list.isEmpty() ? null : list.get(list.size() - 1).describe();
    }

    /**
     * Adds a submitted application with that decision ("Approved" or "Refer"), as if the customer
     * had applied before; product "CreditCard" or "Overdraft" (on the first current account).
     * Returns its id.
     */
    public synchronized String addOpenCreditApplication(String product, String loanAmount, String scoreDecision) {
        CreditApplications.Application application = new CreditApplications.Application();
        application.id = "1-" + (++creditRecords.applicationSeq);
        application.smartLinkId = "SL" + String.format(Locale.ROOT, "%08d", creditRecords.applicationSeq);
        application.product = CreditApplications.product(product);
        application.status = "SUBMITTED";
        application.scoreDecision = scoreDecision;
        application.loanAmount = new java.math.BigDecimal(loanAmount);
        application.monthlyIncome = java.math.BigDecimal.ZERO.setScale(2);
        application.monthlyCommitments = java.math.BigDecimal.ZERO.setScale(2);
        if (CreditApplications.OVERDRAFT.equals(application.product)) {
            for (Account account : accounts) {
                if ("current".equals(account.type)) {
                    application.accountId = account.accountNumber;
                    break;
                }
            }
        }
        creditRecords.applications.add(application);
        return application.id;
    }

    /** Whether the bank has verified the customer's PPSN (an accepted document upload verifies it). */
    public synchronized boolean ppsnVerified() {
        return creditApplications.ppsnVerified;
    }

    /** false: approvals and loans wait for PPSN verification. */
    public synchronized void setPpsnVerified(boolean verified) {
        if (verified) {
            CreditApplications.ppsnVerified(this);
        } else {
            creditApplications.ppsnVerified = false;
        }
    }

    /** true: a loan waits for PPSN verification (and the PPSN is not verified); false: none does. */
    public synchronized void setPpsnVerificationOutstanding(boolean outstanding) {
        creditRecords.loanSubjectToPpsn = outstanding;
        if (outstanding) {
            creditApplications.ppsnVerified = false;
            customer.numberOfLoanApplications = Math.max(1, customer.numberOfLoanApplications);
        }
    }

    /** Whether the login's PPSN check answers true (a loan waits for an unverified PPSN). */
    public synchronized boolean ppsnVerificationOutstanding() {
        return CreditApplications.isPpsnOutstanding(this);
    }

    /** false: the credit card pre-check answers 5372 (not available). */
    public synchronized void setCreditCardAvailable(boolean available) {
        creditApplications.creditCardAvailable = available;
    }

    /** Turns a feature status flag on or off (1 document upload, 4 device enrolment). */
    public synchronized void setFeatureEnabled(int flag, boolean enabled) {
        if (creditApplications.features == null) {
            creditApplications.features = new LinkedHashMap<>();
        }
        creditApplications.features.put(String.valueOf(flag), enabled);
    }

    /** Documents accepted by the upload endpoint. */
    public synchronized int uploadedDocumentCount() {
        return creditRecords.documents.size();
    }

    /** The accepted documents, oldest first: key, name, fileName, contentType, size, productType. */
    public synchronized List<Map<String, String>> uploadedDocuments() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> document : creditRecords.documents) {
            copy.add(new LinkedHashMap<>(document));
        }
        return copy;
    }

    /**
     * The latest loan application of the loans site (amount, termMonths, monthlyIncome,
     * monthlyCommitments, repayment, decision Approved/SubjectToPpsn/Declined), or null.
     */
    public synchronized Map<String, String> lastLoanApplication() {
        return creditRecords.lastLoan == null ? null : new LinkedHashMap<>(creditRecords.lastLoan);
    }

    /** The account's overdraft limit now (completed overdraft applications change it), or null. */
    public synchronized String overdraftLimit(String accountNumber) {
        Account account = account(accountNumber);
        return account == null ? null : account.overdraftLimit;
    }

    // ---- Login, session and password ----

    public synchronized String cardNumber() {
        return customer.cardNumber;
    }

    /** The customer's password now (changed by the password endpoint). */
    public synchronized String password() {
        return customer.password;
    }

    /** The six-digit Personal Access Number. */
    public synchronized String pan() {
        return customer.pan;
    }

    public synchronized boolean isTermsPending() {
        return customer.termsPending;
    }

    /** Whether the next login asks the customer to accept the terms and conditions. */
    public synchronized void setTermsPending(boolean termsPending) {
        customer.termsPending = termsPending;
    }

    public synchronized boolean isPasswordCreationRequired() {
        return customer.passwordCreationRequired;
    }

    /**
     * True: the customer has no usable password yet. Password login is refused, quick login
     * answers that there is no password, and a successful password change clears the flag.
     */
    public synchronized void setPasswordCreationRequired(boolean passwordCreationRequired) {
        customer.passwordCreationRequired = passwordCreationRequired;
    }

    /**
     * Fixes the three PAN digit positions (1 to 6, distinct) that every following step 1 asks;
     * with no arguments they are chosen at random again.
     */
    public synchronized void setDigitPositions(int... positions) {
        if (positions == null || positions.length == 0) {
            fixedDigitPositions = null;
            return;
        }
        if (positions.length != 3 || Arrays.stream(positions).distinct().count() != 3
                || Arrays.stream(positions).anyMatch(p -> p < 1 || p > customer.pan.length())) {
            throw new IllegalArgumentException("Three distinct positions from 1 to " + customer.pan.length()
                    + " expected: " + Arrays.toString(positions));
        }
        fixedDigitPositions = positions.clone();
        Arrays.sort(fixedDigitPositions);
    }

    /** The positions the most recent step 1 asked for, ascending, or null before any. */
    public synchronized int[] lastDigitPositions() {
        return lastDigitPositions == null ? null : lastDigitPositions.clone();
    }

    /** The PAN digits at {@link #lastDigitPositions()}, e.g. "125"; null before any step 1. */
    public synchronized String expectedDigits() {
        if (lastDigitPositions == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int position : lastDigitPositions) {
            digits.append(customer.pan.charAt(position - 1));
        }
        return digits.toString();
    }

    /** Whether some session is fully logged in (step 2 passed and no terms waiting). */
    public synchronized boolean isLoggedIn() {
        return openSessions() > 0;
    }

    /** How many sessions are fully logged in and not ended or timed out. */
    public synchronized int openSessions() {
        int open = 0;
        for (Session session : sessions) {
            if (session.isLive() && session.stage == Session.Stage.LOGGED_IN) {
                open++;
            }
        }
        return open;
    }

    /** Id of the most recent logged-in session, or null. */
    public synchronized String currentSessionId() {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            Session session = sessions.get(i);
            if (session.isLive() && session.stage == Session.Stage.LOGGED_IN) {
                return session.id;
            }
        }
        return null;
    }

    /** Keep-alives accepted so far. */
    public synchronized int keepAliveCount() {
        return keepAliveCount;
    }

    /** Sessions ended by a logout request so far. */
    public synchronized int logoutCount() {
        return logoutCount;
    }

    /** Ends every session, as the bank's timeout would. */
    public synchronized void expireSessions() {
        for (Session session : sessions) {
            session.stage = Session.Stage.ENDED;
        }
    }

    // ---- Accounts and transactions ----

    /**
     * The date the server answers for a seed transaction or pending transaction (e.g. "t102"),
     * after the move to today; null if there is none with that id.
     */
    public synchronized LocalDate transactionDate(String transactionId) {
        for (Account account : accounts) {
            for (List<Transaction> list : Arrays.asList(account.transactions, account.pendingTransactions)) {
                for (Transaction transaction : list) {
                    if (transaction.id.equals(transactionId)) {
                        return LocalDate.parse(transaction.date);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The most recent customstatement or customvisastatement request as {endpoint, AccountNumber,
     * FromDate, ToDate}, as the app sent them; null before any.
     */
    public synchronized String[] lastStatementQuery() {
        return lastStatementQuery == null ? null : lastStatementQuery.clone();
    }

    /** How many SEPA detail requests were answered with details. */
    public synchronized int sepaDetailsCount() {
        return sepaDetailsCount;
    }

    /** Takes the SEPA record of a transaction away: it stays listed, its details are refused. */
    public synchronized void dropSepaDetails(String transactionId) {
        for (Account account : accounts) {
            for (Transaction transaction : account.transactions) {
                if (transaction.id.equals(transactionId)) {
                    transaction.sepa = null;
                }
            }
        }
    }

    // ---- Transfers, payees and mobile money ----

    /** The account's balance now, two decimals (e.g. "12450.75"); null for an unknown account. */
    public synchronized String balance(String accountNumber) {
        Account account = account(accountNumber);
        return account == null ? null : new java.math.BigDecimal(account.balance).setScale(2).toPlainString();
    }

    /**
     * The most recent payment the server accepted as {kind, fromAccountNumber, to, amount,
     * reference, note}: kind internal, thirdParty, visa, futureDated or mobileMoney; to is the
     * account number, the payee's IBAN or the mobile number; null before any.
     */
    public synchronized String[] lastPayment() {
        return lastPayment == null ? null : lastPayment.clone();
    }

    /** The day the payee with this IBAN was last paid; null if there is no such payee or it was never paid. */
    public synchronized LocalDate payeeLastPaid(String iban) {
        for (Payee payee : payees) {
            if (normaliseIban(payee.iban).equals(normaliseIban(iban))) {
                return payee.lastPaid == null ? null : LocalDate.parse(payee.lastPaid);
            }
        }
        return null;
    }

    /**
     * Sets a daily limit (euro, e.g. "100.00"): kind ownAccounts, thirdParty, visa, bill,
     * international, futureDated (largest future-dated payment) or mobileMoney.
     */
    public synchronized void setDailyLimit(String kind, String amount) {
        switch (kind) {
            case "ownAccounts": limits.ownAccounts = amount; break;
            case "thirdParty": limits.thirdParty = amount; break;
            case "visa": limits.visa = amount; break;
            case "bill": limits.bill = amount; break;
            case "international": limits.international = amount; break;
            case "futureDated": limits.futureDated = amount; break;
            case "mobileMoney": vppCustomer.dailyLimit = amount; break;
            default: throw new IllegalArgumentException("Unknown limit: " + kind);
        }
    }

    /** The customer's mobile number, sent by the next login; null: no mobile number on file. */
    public synchronized void setMobileNumber(String mobileNumber) {
        customer.mobileNumber = mobileNumber;
    }

    /** The customer's account with this number, or null. */
    synchronized Account account(String accountNumber) {
        for (Account account : accounts) {
            if (accountNumber != null && account.accountNumber.equals(accountNumber.trim())) {
                return account;
            }
        }
        return null;
    }

    /** Moves the account dates on by days so that accountDatesAsOf is today; fills missing lists. */
    private void moveAccountDates(LocalDate today, long days) {
        for (Account account : accounts) {
            if (account.transactions == null) {
                account.transactions = new ArrayList<>();
            }
            if (account.pendingTransactions == null) {
                account.pendingTransactions = new ArrayList<>();
            }
            for (List<Transaction> list : Arrays.asList(account.transactions, account.pendingTransactions)) {
                for (Transaction transaction : list) {
                    transaction.date = moved(transaction.date, days);
                }
            }
            account.nextPaymentDue = moved(account.nextPaymentDue, days);
        }
        for (BillPayee billPayee : billPayees) {
            billPayee.lastPaid = moved(billPayee.lastPaid, days);
        }
        accountDatesAsOf = today.toString();
    }

    // ---- Mobile top-up and emergency cash ----

    /** The most recent top-up as {accountNumber, mobileNumber, network description, amount, reference}; null before any. */
    public synchronized String[] lastTopUp() {
        List<String[]> topUps = mobileServices.topUps;
        return topUps.isEmpty() ? null : topUps.get(topUps.size() - 1).clone();
    }

    /** How many top-ups were accepted. */
    public synchronized int topUpCount() {
        return mobileServices.topUps.size();
    }

    /** How many emergency cash codes there are (seeded and sent, any status). */
    public synchronized int emergencyCashCount() {
        return mobileServices.emergencyCash.size();
    }

    /** ACTIVE, CANCELLED, EXPIRED or PROCESSED; null if there is no emergency cash with this id. */
    public synchronized String emergencyCashStatus(String id) {
        EmergencyCash.refresh(this);
        for (EmergencyCashCode cash : mobileServices.emergencyCash) {
            if (cash.id.equals(id)) {
                return cash.status;
            }
        }
        return null;
    }

    /**
     * The most recently sent emergency cash as {id, accountNumber, mobileNumber, network
     * description, amount, charge, expiry (yyyy-MM-ddTHH:mm), code, pin, status}; null before any.
     */
    public synchronized String[] lastEmergencyCash() {
        EmergencyCash.refresh(this);
        EmergencyCashCode cash = mobileServices.lastSent;
        return cash == null ? null : new String[]{cash.id, cash.accountNumber, cash.mobileNumber,
                EmergencyCash.networkName(this, cash.network), cash.amount, cash.charge,
                EmergencyCash.dateTime(cash.expiry), cash.code, cash.pin, cash.status};
    }

    // ---- Standing orders, future-dated payments and direct debits ----

    /** How many standing orders the customer has (future-dated payments not counted). */
    public synchronized int standingOrderCount() {
        return standingOrders.size();
    }

    /**
     * The standing order with this PANumber or name (case ignored) as {paNumber, name,
     * fromAccountNumber, iban, reference, amount, frequency word, nextPaymentDate (yyyy-MM-dd),
     * numberOfPayments}; null if none.
     */
    public synchronized String[] standingOrder(String paNumberOrName) {
        for (StandingOrder order : standingOrders) {
            if (order.paNumber.equals(paNumberOrName) || order.name.equalsIgnoreCase(paNumberOrName)) {
                return new String[]{order.paNumber, order.name, order.fromAccountNumber, order.iban, order.reference,
                        order.amount, order.frequency, order.nextPaymentDate, order.numberOfPayments};
            }
        }
        return null;
    }

    /** How many future-dated payments are still to be made (the future-dated list). */
    public synchronized int futurePaymentCount() {
        return StandingOrders.scheduledFuturePayments(this).size();
    }

    /** Whether the future-dated payment with this reference is still to be made. */
    public synchronized boolean hasFuturePayment(String reference) {
        return StandingOrders.findFuturePayment(this, reference) != null;
    }

    /** "active" or "cancelled"; null if there is no direct debit with this id. */
    public synchronized String directDebitStatus(String id) {
        for (DirectDebit directDebit : directDebits) {
            if (directDebit.id.equals(id)) {
                return directDebit.cancelled ? "cancelled" : "active";
            }
        }
        return null;
    }

    /** How many of the next payments of the direct debit are to be refused; null if no such id. */
    public synchronized Integer directDebitRefusals(String id) {
        for (DirectDebit directDebit : directDebits) {
            if (directDebit.id.equals(id)) {
                return directDebit.numberPaymentsToBeRefused;
            }
        }
        return null;
    }

    /**
     * Fills missing standing-order and direct-debit lists, moves their seed dates on by days like the
     * account dates and adds the seed's future-dated payments to futurePayments.
     */
    private void loadStandingOrders(long days) {
        if (standingOrders == null) {
            standingOrders = new ArrayList<>();
        }
        if (directDebits == null) {
            directDebits = new ArrayList<>();
        }
        for (StandingOrder order : standingOrders) {
            order.nextPaymentDate = moved(order.nextPaymentDate, days);
            order.frequency = StandingOrders.frequency(order.frequency);
        }
        for (DirectDebit directDebit : directDebits) {
            directDebit.lastPresented = moved(directDebit.lastPresented, days);
            directDebit.nextPresented = moved(directDebit.nextPresented, days);
            directDebit.lastRefusal = moved(directDebit.lastRefusal, days);
        }
        if (futureDatedPayments != null) {
            for (FutureDatedPayment payment : futureDatedPayments) {
                futurePayments.add(new String[]{payment.fromAccountNumber, payment.iban, payment.amount,
                        moved(payment.date, days), payment.reference});
            }
        }
    }

    /** The seed day (yyyy-MM-dd) moved on by days; null stays null. */
    private static String moved(String day, long days) {
        return day == null ? null : LocalDate.parse(day).plusDays(days).toString();
    }

    /**
     * Fills missing statement, travel note and card lists, and moves their seed dates: statements by
     * whole months to the same month ends, travel notes by days like the account dates.
     */
    private void loadStatementsAndTravelNotes(LocalDate today, long days) {
        long months = java.time.temporal.ChronoUnit.MONTHS.between(java.time.YearMonth.from(today.minusDays(days)),
                java.time.YearMonth.from(today));
        if (statements == null) {
            statements = new ArrayList<>();
        }
        if (travelNotes == null) {
            travelNotes = new ArrayList<>();
        }
        if (travelNoteCountries == null) {
            travelNoteCountries = new ArrayList<>();
        }
        if (cards == null) {
            cards = new ArrayList<>();
        }
        for (Statement statement : statements) {
            statement.period = java.time.YearMonth.from(LocalDate.parse(statement.period)).plusMonths(months)
                    .atEndOfMonth().toString();
        }
        for (TravelNote note : travelNotes) {
            note.dateArriving = moved(note.dateArriving, days);
            note.dateLeaving = moved(note.dateLeaving, days);
        }
    }

    // ---- Device registration, SCA and push ----

    /** The code of the most recent OTP Generate (as the text message carries it), or null. */
    public synchronized String lastOtpCode() {
        return otpCode;
    }

    /** How many OTP Generate calls were answered. */
    public synchronized int otpGeneratedCount() {
        return otpGeneratedCount;
    }

    /** Whether the code of the most recent OTP Generate was verified. */
    public synchronized boolean isOtpVerified() {
        return otpVerified;
    }

    /** Whether the gateway has a device registered for the customer. */
    public synchronized boolean isDeviceRegistered() {
        return registeredDeviceId() != null;
    }

    /** Whether the gateway has the device of this id (ANDROID_ID, absent as "") registered for the customer. */
    synchronized boolean isDeviceRegistered(String deviceId) {
        for (RegisteredDevice device : devices.values()) {
            if (customer.cardNumber.equals(device.cardNumber)
                    && (deviceId == null ? "" : deviceId).equals(device.deviceId == null ? "" : device.deviceId)) {
                return true;
            }
        }
        return false;
    }

    /** The device id of the customer's latest registered device, or null. */
    public synchronized String registeredDeviceId() {
        String deviceId = null;
        for (RegisteredDevice device : devices.values()) {
            if (customer.cardNumber.equals(device.cardNumber)) {
                deviceId = device.deviceId == null ? "" : device.deviceId;
            }
        }
        return deviceId;
    }

    /** Whether the device was registered for push notifications (POST /v1.0/sca/registerDevice). */
    public synchronized boolean isPushRegistered() {
        return pushRegistration != null;
    }

    /** The push token of the push registration, or null. */
    public synchronized String pushToken() {
        return pushRegistration == null ? null : pushRegistration.get("PushToken").getAsString();
    }

    /** True: a successful login step 2 (normal or quick) also asks for SCA with a signed payload. */
    public synchronized void setScaOnLoginRequired(boolean scaOnLoginRequired) {
        customer.scaOnLoginRequired = scaOnLoginRequired;
    }

    /**
     * True: add payee answers 401 with an in-app SCA challenge unless an approved in-app SCA
     * request is waiting to be used (each approval lets one call through).
     */
    public synchronized void setStepUpRequired(boolean stepUpRequired) {
        customer.stepUpRequired = stepUpRequired;
    }

    /** A pending SCA request for a payment, as a push message brings it; returns its signed payload. */
    public synchronized String createScaRequest() {
        return createScaRequest("Approve a payment of \u20ac250.00 to Timber Supplies Ltd", true);
    }

    /** A pending SCA request with its own text, as a push message brings it; returns its signed payload. */
    public synchronized String createScaRequest(String messageTemplate, boolean paymentIconRequired) {
        return jws.sign(newScaRequest(ScaRequest.Kind.PUSH, messageTemplate, paymentIconRequired, null).ids());
    }

    /** The CorrelationId of the most recent SCA request, or null. */
    public synchronized String lastScaCorrelationId() {
        return scaRequests.isEmpty() ? null : scaRequests.get(scaRequests.size() - 1).correlationId;
    }

    /** PENDING, APPROVED, CANCELLED, FAILED or EXPIRED; null for an unknown request. */
    public synchronized String scaStatus(String correlationId) {
        ScaRequest request = scaRequest(correlationId);
        if (request == null) {
            return null;
        }
        request.isPending();
        return request.status.name();
    }

    /** The status of the most recent SCA request, or null. */
    public synchronized String lastScaStatus() {
        return scaStatus(lastScaCorrelationId());
    }

    /** The positions the most recent consentInfo asked, ascending, or null before any. */
    public synchronized int[] lastScaDigitPositions() {
        return lastScaDigitPositions == null ? null : lastScaDigitPositions.clone();
    }

    /** The PAN digits at {@link #lastScaDigitPositions()}, e.g. "125"; null before any. */
    public synchronized String expectedScaDigits() {
        if (lastScaDigitPositions == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int position : lastScaDigitPositions) {
            digits.append(customer.pan.charAt(position - 1));
        }
        return digits.toString();
    }

    /** How many SCA cancels were answered. */
    public synchronized int scaCancelCount() {
        return scaCancelCount;
    }

    /** A compact JWS of the claims (a JSON object) signed with the published key. */
    public synchronized String sign(String claimsJson) {
        return jws.sign(JsonParser.parseString(claimsJson).getAsJsonObject());
    }

    /** A compact JWS of the claims signed with a key the server does not publish. */
    public synchronized String signWithUnknownKey(String claimsJson) {
        return Jws.unknown().sign(JsonParser.parseString(claimsJson).getAsJsonObject());
    }

    /** How many payees the customer has saved. */
    public synchronized int payeeCount() {
        return payees.size();
    }

    /** Whether a saved payee has this IBAN (spaces and case ignored). */
    public synchronized boolean hasPayeeWithIban(String iban) {
        for (Payee payee : payees) {
            if (payee.iban != null && normaliseIban(payee.iban).equals(normaliseIban(iban))) {
                return true;
            }
        }
        return false;
    }

    /** How many bill payees the customer has. */
    public synchronized int billPayeeCount() {
        return billPayees.size();
    }

    /** Whether the customer has a bill payee with this PriNo or name (case ignored). */
    public synchronized boolean hasBillPayee(String priNoOrName) {
        return billPayee(priNoOrName) != null;
    }

    /** The reference of the bill payee with this PriNo or name, or null. */
    public synchronized String billPayeeReference(String priNoOrName) {
        BillPayee billPayee = billPayee(priNoOrName);
        return billPayee == null ? null : billPayee.accountNumber;
    }

    /** The day the bill payee with this PriNo or name was last paid; null if none or never. */
    public synchronized LocalDate billPayeeLastPaid(String priNoOrName) {
        BillPayee billPayee = billPayee(priNoOrName);
        return billPayee == null || billPayee.lastPaid == null ? null : LocalDate.parse(billPayee.lastPaid);
    }

    /** The bill payee with this PriNo or name (case ignored), or null. */
    synchronized BillPayee billPayee(String priNoOrName) {
        if (priNoOrName == null) {
            return null;
        }
        for (BillPayee billPayee : billPayees) {
            if (priNoOrName.trim().equals(billPayee.priNo) || priNoOrName.trim().equalsIgnoreCase(billPayee.name)) {
                return billPayee;
            }
        }
        return null;
    }

    // ---- eStatements, travel notes, cards and PINs ----

    /** The account's eStatements status: signedUp, notSignedUp or notEligible; null if no such account. */
    public synchronized String eStatementStatus(String accountNumber) {
        Account account = account(accountNumber);
        return account == null ? null : account.eStatements;
    }

    public synchronized void setEStatementStatus(String accountNumber, String status) {
        Account account = account(accountNumber);
        if (account == null) {
            throw new IllegalArgumentException("No account " + accountNumber);
        }
        account.eStatements = status;
    }

    /** eStatement PDFs answered so far. */
    public synchronized int statementDownloadCount() {
        return statementDownloadCount;
    }

    /** DocumentID of the latest eStatement PDF answered, or null. */
    public synchronized String lastDownloadedStatement() {
        return lastDownloadedStatement;
    }

    public synchronized boolean isStatementViewed(String documentId) {
        Statement statement = statement(documentId);
        return statement != null && statement.viewed;
    }

    /** The statement with this DocumentID, or null. */
    synchronized Statement statement(String documentId) {
        for (Statement statement : statements) {
            if (documentId != null && statement.documentId.equals(documentId.trim())) {
                return statement;
            }
        }
        return null;
    }

    public synchronized int travelNoteCount() {
        return travelNotes.size();
    }

    /** The first travel note for the country as {id, country, contactNumber, dateArriving, dateLeaving} (yyyy-MM-dd); null if none. */
    public synchronized String[] travelNote(String country) {
        for (TravelNote note : travelNotes) {
            if (note.country.equalsIgnoreCase(country == null ? "" : country.trim())) {
                return new String[]{note.id, note.country, note.contactNumber, note.dateArriving, note.dateLeaving};
            }
        }
        return null;
    }

    /** Adds a travel note as the add endpoint would, without its checks. */
    public synchronized void addTravelNote(String country, LocalDate from, LocalDate to) {
        TravelNotes.add(this, country, "", from, to);
    }

    /** PIN images answered so far. */
    public synchronized int pinRevealCount() {
        return pinRevealCount;
    }

    /** Token of the card whose PIN image was answered last, or null. */
    public synchronized String lastPinRevealCard() {
        return lastPinRevealCard;
    }

    /** False: the card is listed without PIN reveal and its PIN image is refused. */
    public synchronized void setPinRevealAvailable(String token, boolean available) {
        Card card = card(token);
        if (card == null) {
            throw new IllegalArgumentException("No card " + token);
        }
        card.pinRevealAvailable = available;
    }

    /** The card with this token, or null. */
    synchronized Card card(String token) {
        for (Card card : cards) {
            if (token != null && card.token.equals(token.trim())) {
                return card;
            }
        }
        return null;
    }

    static String normaliseIban(String iban) {
        return iban == null ? "" : iban.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /** Adds a pending SCA request. */
    synchronized ScaRequest newScaRequest(ScaRequest.Kind kind, String messageTemplate, boolean paymentIconRequired,
                                          Session session) {
        ScaRequest request = new ScaRequest(kind, messageTemplate, paymentIconRequired, session);
        scaRequests.add(request);
        return request;
    }

    /** The SCA request with this CorrelationId, or null. */
    synchronized ScaRequest scaRequest(String correlationId) {
        if (correlationId == null) {
            return null;
        }
        for (ScaRequest request : scaRequests) {
            if (request.correlationId.equals(correlationId.trim())) {
                return request;
            }
        }
        return null;
    }

    /** Picks the digit positions the request asks (consentInfo). */
    synchronized void askScaDigits(ScaRequest request) {
        request.digitPositions = choosePositions();
        lastScaDigitPositions = request.digitPositions.clone();
    }

    /** Whether the three digits are the PAN's digits at the request's positions. */
    synchronized boolean scaDigitsMatch(ScaRequest request, String... digits) {
        for (int i = 0; i < 3; i++) {
            String expected = String.valueOf(customer.pan.charAt(request.digitPositions[i] - 1));
            if (digits[i] == null || !expected.equals(digits[i].trim())) {
                return false;
            }
        }
        return true;
    }

    /** Counts an answered cancel. */
    synchronized void countScaCancel() {
        scaCancelCount++;
    }

    /** A new OTP: a random six-digit code with a challenge id; the previous one is void. */
    synchronized void newOtp() {
        otpCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        otpChallengeId = newToken();
        otpFailedAttempts = 0;
        otpVerified = false;
        otpGeneratedCount++;
    }

    /**
     * Opens a session for login step 1 of the card: a step token and three digit positions
     * (the fixed ones, or three distinct ones from 1 to 6 at random), ascending.
     */
    synchronized Session openSession(String cardNumber, boolean quick) {
        int[] positions = choosePositions();
        lastDigitPositions = positions.clone();
        Session session = new Session(newToken(), cardNumber, newToken(), positions.clone(), quick);
        sessions.add(session);
        return session;
    }

    /**
     * Three PAN digit positions: the ones a test fixed, or three distinct ones from 1 to 6 at
     * random, ascending.
     */
    private int[] choosePositions() {
        int[] positions = fixedDigitPositions;
        if (positions == null) {
            List<Integer> all = new ArrayList<>();
            for (int i = 1; i <= customer.pan.length(); i++) {
                all.add(i);
            }
            java.util.Collections.shuffle(all, random);
            positions = new int[]{all.get(0), all.get(1), all.get(2)};
            Arrays.sort(positions);
        }
        return positions.clone();
    }

    /** Whether the three digits are the PAN's digits at the session's positions. */
    synchronized boolean digitsMatch(Session session, String... digits) {
        for (int i = 0; i < 3; i++) {
            String expected = String.valueOf(customer.pan.charAt(session.digitPositions[i] - 1));
            if (digits[i] == null || !expected.equals(digits[i].trim())) {
                return false;
            }
        }
        return true;
    }

    /** The live session whose step token this is, or null. */
    synchronized Session sessionByStepToken(String stepToken) {
        if (stepToken == null || stepToken.isEmpty()) {
            return null;
        }
        for (Session session : sessions) {
            if (session.isLive() && stepToken.equals(session.stepToken)) {
                return session;
            }
        }
        return null;
    }

    /**
     * The live session a request belongs to, found from its SessionId headers (every value), its
     * X-Auth header (session id or auth token) or its Authorization header (auth token, or an
     * access token of the gateway's token endpoint, which stands for its user's latest session),
     * each with or without "Bearer ". Null when none fits.
     */
    synchronized Session sessionOf(Request request) {
        List<String> keys = new ArrayList<>();
        keys.addAll(request.headers("SessionId"));
        keys.addAll(request.headers("X-Auth"));
        keys.addAll(request.headers("Authorization"));
        for (String raw : keys) {
            String key = stripBearer(raw);
            if (key.isEmpty()) {
                continue;
            }
            for (int i = sessions.size() - 1; i >= 0; i--) {
                Session session = sessions.get(i);
                if (session.isLive() && (key.equals(session.id) || key.equals(session.authToken))) {
                    return session;
                }
            }
            String masUser = masTokens.get(key);
            if (masUser != null) {
                for (int i = sessions.size() - 1; i >= 0; i--) {
                    Session session = sessions.get(i);
                    if (session.isLive() && session.authToken != null && masUser.equals(session.cardNumber)) {
                        return session;
                    }
                }
            }
        }
        return null;
    }

    /** Counts an accepted keep-alive. */
    synchronized void countKeepAlive() {
        keepAliveCount++;
    }

    /** Ends a session at the customer's request. */
    synchronized void logOut(Session session) {
        session.stage = Session.Stage.ENDED;
        logoutCount++;
    }

    // ---- Account opening (AccountOpening, Finacle, ServiceMesh) ----

    /** Number of account applications (seeded ones included). */
    public synchronized int applicationCount() {
        return accountOpening.applications.size();
    }

    /** Reference of the newest application, or null. */
    public synchronized String lastApplicationReference() {
        List<AccountOpening.Application> applications = accountOpening.applications;
        return applications.isEmpty() ? null : applications.get(applications.size() - 1).reference;
    }

    /** AS resumable, AP processing (submitted), AB blocked; null for an unknown reference. */
    public synchronized String applicationStatus(String reference) {
        return readApplication(reference, application -> application.status);
    }

    /** The application's launching section: IDENTITY, ADDRESS or ADDITIONAL. */
    public synchronized String applicationSection(String reference) {
        return readApplication(reference, application -> application.launchingSection);
    }

    /** A field of the applicant (mainApplicant JSON name) or, failing that, of custom.applicantData. */
    public synchronized String applicantField(String reference, String jsonName) {
        return readApplication(reference, application -> {
            String value = AccountOpening.text(application.mainApplicant, jsonName);
            return value != null ? value
                    : AccountOpening.text(AccountOpening.object(application.custom, "applicantData"), jsonName);
        });
    }

    public synchronized boolean isApplicationRegistered(String reference) {
        return Boolean.TRUE.equals(readApplication(reference, application -> application.registered));
    }

    public synchronized String applicationLoginUserId(String reference) {
        return readApplication(reference, application -> application.loginUserId);
    }

    public synchronized String applicationPan(String reference) {
        return readApplication(reference, application -> application.pan);
    }

    /** The new customer's personal banking number (given by the second selfie check or the submission), or null. */
    public synchronized String applicationOpen24Number(String reference) {
        return readApplication(reference, application -> application.open24Number);
    }

    public synchronized boolean isExistingCustomerApplication(String reference) {
        return Boolean.TRUE.equals(readApplication(reference, application -> application.existingCustomer));
    }

    public synchronized boolean idCheckPassed(String reference) {
        return Boolean.TRUE.equals(readApplication(reference, application -> application.idChecked));
    }

    public synchronized boolean addressCheckPassed(String reference) {
        return Boolean.TRUE.equals(readApplication(reference, application -> application.addressChecked));
    }

    public synchronized boolean selfieCheckPassed(String reference) {
        return Boolean.TRUE.equals(readApplication(reference, application -> application.selfieChecked));
    }

    public synchronized boolean applicationDeviceRegistered(String reference) {
        return Boolean.TRUE.equals(readApplication(reference, application -> application.deviceRegistered));
    }

    /** Whether an account-opening token is still taken: issued and not revoked. */
    public synchronized boolean isApplicationTokenLive(String token) {
        return accountOpening.tokens.containsKey(token);
    }

    /** What field reads from the application with that reference; null for an unknown reference. */
    private <T> T readApplication(String reference, java.util.function.Function<AccountOpening.Application, T> field) {
        AccountOpening.Application application = accountOpening.application(reference);
        return application == null ? null : field.apply(application);
    }

    /** The last code texted to the mobile (any form; compared on its last nine digits), or null. */
    public synchronized String lastOtp(String mobile) {
        return accountOpening.lastText(mobile);
    }

    /** The mlComplianceId the checks answer (C, W, LD, WP, ...); null: by the rule. */
    public synchronized void setComplianceId(String mlComplianceId) {
        accountOpening.complianceId = mlComplianceId;
    }

    /** Whether submissions are refused as suspected fraud (100612). */
    public synchronized void setFraudSuspected(boolean fraudSuspected) {
        accountOpening.fraudSuspected = fraudSuspected;
    }

    /**
     * A registered application of a new customer (Aisling Test) for resume tests; returns its
     * reference. Login id: the country code and the mobile without its leading 0. Status AP: a
     * submitted application referred for its ID (referIdFlag Y, cif, personal banking number and IBAN).
     */
    public synchronized String seedApplication(String countryCode, String mobile, String pan, String status,
            String section) {
        AccountOpening.Application application = new AccountOpening.Application();
        application.reference = "RA" + AccountOpening.number(8);
        application.parentId = "PA" + AccountOpening.number(8);
        application.applicantId = "AP" + AccountOpening.number(8);
        application.tempCifId = "T" + AccountOpening.number(7);
        application.status = status;
        application.launchingSection = section;
        application.pan = pan;
        application.registered = true;
        JsonObject applicant = application.mainApplicant;
        applicant.addProperty("title", "MS");
        applicant.addProperty("firstName", "Aisling");
        applicant.addProperty("lastName", "Test");
        applicant.addProperty("gender", "F");
        applicant.addProperty("dateOfBirth", "1995-08-21T00:00:00.000");
        applicant.addProperty("countryCode", countryCode);
        applicant.addProperty("phoneNumber", mobile);
        applicant.addProperty("emailId", "aisling.test@example.com");
        applicant.addProperty("tempCifId", application.tempCifId);
        application.loginUserId = AccountOpening.loginUserIdOf(applicant);
        if ("AP".equals(status)) {
            application.idChecked = true;
            application.cifId = "8" + AccountOpening.number(6);
            application.open24Number = AccountOpening.number(8);
            application.iban = "IE" + AccountOpening.number(2) + "IPBS990610" + AccountOpening.number(8);
            applicant.addProperty("cifId", application.cifId);
            applicant.addProperty("open24Number1", application.open24Number);
            applicant.addProperty("accountIBAN", application.iban);
            applicant.addProperty("isSubmitted", "Y");
            applicant.addProperty("referIdFlag", "Y");
        }
        accountOpening.applications.add(application);
        accountOpening.init();
        return application.reference;
    }

    // ---- App2App ----

    /** Third-party providers and the consents they ask ("app2app" in data.json). */
    App2AppSeed app2app;

    /** The positions the most recent App2App sca asked. */
    private transient int[] lastApp2AppDigitPositions;

    /** The providers (TPPs) the gateway knows and their consents. */
    static final class App2AppSeed {
        List<App2App.Client> clients = new ArrayList<>();
        List<App2App.Consent> consents = new ArrayList<>();
    }

    /** The provider with this client id, or null. */
    synchronized App2App.Client app2appClient(String clientId) {
        for (App2App.Client client : app2app.clients) {
            if (client.clientId.equals(clientId)) {
                return client;
            }
        }
        return null;
    }

    /** The consent with this id, or null. */
    synchronized App2App.Consent app2appConsent(String consentId) {
        for (App2App.Consent consent : app2app.consents) {
            if (consent.id.equals(consentId)) {
                return consent;
            }
        }
        return null;
    }

    /** Picks the PAN digit positions an App2App sca asks (the fixed ones, see setDigitPositions). */
    synchronized int[] askApp2AppDigits() {
        lastApp2AppDigitPositions = choosePositions();
        return lastApp2AppDigitPositions.clone();
    }

    /** AwaitingAuthorisation, Authorised or Rejected; null for an unknown consent. */
    public synchronized String app2appConsentStatus(String consentId) {
        App2App.Consent consent = app2appConsent(consentId);
        return consent == null ? null : consent.status;
    }

    /** The account ids the consent was authorised for (empty before). */
    public synchronized List<String> app2appConsentAccounts(String consentId) {
        App2App.Consent consent = app2appConsent(consentId);
        return consent == null ? List.of() : List.copyOf(consent.accounts);
    }

    /** The authorization code sca/complete answered for the consent, or null. */
    public synchronized String app2appAuthorizationCode(String consentId) {
        App2App.Consent consent = app2appConsent(consentId);
        return consent == null ? null : consent.code;
    }

    /** Sets the amount of a PISP consent's payment (e.g. more than the account can pay). */
    public synchronized void setApp2AppPaymentAmount(String consentId, String amount) {
        app2appConsent(consentId).payment.amount = amount;
    }

    /** The positions the most recent App2App sca asked, ascending, or null before any. */
    public synchronized int[] lastApp2AppDigitPositions() {
        return lastApp2AppDigitPositions == null ? null : lastApp2AppDigitPositions.clone();
    }

    /** The PAN digits at {@link #lastApp2AppDigitPositions()}, e.g. "418"; null before any. */
    public synchronized String expectedApp2AppDigits() {
        if (lastApp2AppDigitPositions == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int position : lastApp2AppDigitPositions) {
            digits.append(customer.pan.charAt(position - 1));
        }
        return digits.toString();
    }

    /** A fresh random token, 32 hex digits. */
    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    /** The value without a leading "Bearer " (any case), trimmed; "" for null. */
    static String stripBearer(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.regionMatches(true, 0, "Bearer ", 0, 7)) {
            trimmed = trimmed.substring(7).trim();
        }
        return trimmed;
    }
}

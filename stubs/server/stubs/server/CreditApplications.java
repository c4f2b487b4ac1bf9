/*
 * Stand-in for the bank's credit application services on the main API host: the pre-checks,
 * current application, fees and lookups of Applications.WebApi (app.api.services.
 * CreditApplicationService, LookupService), the application itself in
 * CreditCardApplication.WebApi (CreditCardApplicationService), the customer's record in
 * CustomerData.WebApi (CustomerDataClient) and the accounts a card's direct debit may come from
 * (AccountApi.getDeductAccountSummaries).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Credit card and overdraft applications of the customer, with their state (started, submitted
 * with a decision, completed) and the decision computed from the answers:
 * <ul>
 * <li>monthly income = the salary's yearly gross amount / 12 plus the other (monthly) income sources;</li>
 * <li>net = monthly income − the monthly commitments; requested = LoanAmount;</li>
 * <li>declined when the credit bureau record is adverse (ICB), when there is no income, when the
 * commitments take more than 40 % of the income, or when requested &gt; 3 × net;</li>
 * <li>referred when requested &gt; 1.5 × net;</li>
 * <li>approved otherwise, subject to AML checks when the bank asks for them and to PPSN
 * verification when the bank has not verified the customer's PPSN or the answers give another.</li>
 * </ul>
 * All endpoints need a logged-in session.
 */
final class CreditApplications {

    private static final String APPLICATIONS = "/Applications.WebApi/Api/";
    private static final String CARD = "/CreditCardApplication.WebApi/api/CreditCardApplication/";

    static final String CREDIT_CARD = "CreditCard";
    static final String OVERDRAFT = "Overdraft";

    private static final String APPROVED = "Approved";
    private static final String REFER = "Refer";
    private static final String DECLINE = "Decline";

    /** Income source of the salary, whose amount is the yearly gross income. */
    private static final String SALARY = "101";

    private static final String TWO_FACTOR_PASSED = "Two Factor Authenticated Successfully.";

    private static final BigDecimal HUNDRED = new BigDecimal("100");

    private CreditApplications() {
    }

    /** The customer's record at the bank ("customerData" in data.json), as GetCustomerData answers it. */
    static final class CustomerRecord {
        String personUId;
        String firstName;
        String lastName;
        String dateOfBirth;
        String ppsn;
        String address1;
        String address2;
        String address3;
        String address4;
        String address5;
        String eircode;
        String addressSince;
        String countyCountryCode;
        String countyCountryCodeUB;
        String employmentStatus;
        String employmentStatusUB;
        String employerName;
        String occupation;
        String occupationHG;
        String natureOfBusiness;
        String employedSinceDate;
        String contactViaEmail;
        String contactAtWork;
        String previousEmployer;
        String previousEmployerStartDate;
        String previousEmployerEndDate;
        String previousOccupation;
    }

    /** What the bank knows and offers for credit ("creditApplications" in data.json). */
    static final class Settings {
        /** Whether the bank has verified the customer's PPSN. */
        boolean ppsnVerified = true;
        /** false: credit card applications are closed (pre-check 5372). */
        boolean creditCardAvailable = true;
        /** Whether approvals need anti-money-laundering checks first. */
        boolean amlRequired;
        /** Whether the credit bureau (ICB) record is adverse: every application is declined. */
        boolean creditBureauAdverse;
        /** false: the address on file is incomplete (GetCustomerData 5333). */
        boolean addressComplete = true;
        /** Feature flags of the feature status service, by flag number. */
        Map<String, Boolean> features;
        String overdraftOneOffFee;
        String overdraftAnnualFee;
        List<AcceptableDocument> acceptableDocuments;
        Map<String, String> occupationTypes;
        Map<String, String> industryTypes;
    }

    /** A document the PPSN verification accepts; key 8 is only listed, never uploaded. */
    static final class AcceptableDocument {
        int key;
        String value;
    }

    /** One application of the customer. */
    static final class Application {
        String id;
        String smartLinkId;
        String product;
        /** STARTED, SUBMITTED, COMPLETED or DECLINED. */
        String status = "STARTED";
        String scoreDecision;
        boolean aml;
        boolean ppsn;
        boolean icb;
        BigDecimal loanAmount;
        BigDecimal monthlyIncome;
        BigDecimal monthlyCommitments;
        String accountId;
        String directDebitAccount;
        String directDebitPercentage;
        String ppsnAnswer;

        boolean isOpen() {
            return "SUBMITTED".equals(status) && (APPROVED.equals(scoreDecision) || REFER.equals(scoreDecision));
        }

        Map<String, String> describe() {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("id", id);
            map.put("smartLinkId", smartLinkId);
            map.put("product", product);
            map.put("status", status);
            map.put("scoreDecision", scoreDecision);
            map.put("aml", String.valueOf(aml));
            map.put("ppsn", String.valueOf(ppsn));
            map.put("icb", String.valueOf(icb));
            map.put("loanAmount", plain(loanAmount));
            map.put("monthlyIncome", monthlyIncome == null ? null : monthlyIncome.toPlainString());
            map.put("monthlyCommitments", monthlyCommitments == null ? null : monthlyCommitments.toPlainString());
            map.put("accountId", accountId);
            map.put("directDebitAccount", directDebitAccount);
            map.put("directDebitPercentage", directDebitPercentage);
            map.put("ppsnAnswer", ppsnAnswer);
            return map;
        }
    }

    /** The server's records of applications, codes, documents and loans (not seeded). */
    static final class Records {
        final List<Application> applications = new ArrayList<>();
        /** The code texted to each session by a pre-check, by session id. */
        final Map<String, String> smsCodes = new HashMap<>();
        /** Sessions that passed the two-factor check. */
        final Set<String> twoFactorPassed = new HashSet<>();
        String lastSmsCode;
        int applicationSeq = 70000;
        int documentSeq = 1000;
        /** Whether a completed card application gave the customer a credit card. */
        boolean customerHasCard;
        /** Documents uploaded: key, name, fileName, contentType, size, productType. */
        final List<Map<String, String>> documents = new ArrayList<>();
        /** The latest loan application of the loans site, or null. */
        Map<String, String> lastLoan;
        /** Whether a loan waits for the PPSN to be verified. */
        boolean loanSubjectToPpsn;
        final Random random = new Random();
    }

    static void addRoutes(Routes routes) {
        String api = StandInServer.API_HOST;
        routes.add("GET", api, APPLICATIONS + "Applications/CreditCardPreCheck", CreditApplications::creditCardPreCheck);
        routes.add("GET", api, APPLICATIONS + "Applications/OverdraftPreCheck", CreditApplications::overdraftPreCheck);
        routes.add("GET", api, APPLICATIONS + "Applications/GetCurrentApplication", CreditApplications::currentApplication);
        routes.add("GET", api, APPLICATIONS + "Applications/fees", CreditApplications::fees);
        routes.add("GET", api, APPLICATIONS + "Applications", CreditApplications::ppsnVerificationOutstanding);
        routes.add("GET", api, APPLICATIONS + "Lookups/OccupationTypes", (request, state) -> lookups(request, state, true));
        routes.add("GET", api, APPLICATIONS + "Lookups/IndustryTypes", (request, state) -> lookups(request, state, false));
        routes.add("POST", api, CARD + "StartSiebelApplication", CreditApplications::start);
        routes.add("POST", api, CARD + "SubmitSiebelApplication", CreditApplications::submit);
        routes.add("POST", api, CARD + "CompleteApplication", CreditApplications::complete);
        routes.add("GET", api, CARD + "GetDocument", CreditApplications::document);
        routes.add("GET", api, "/CustomerData.WebApi/api/CustomerData/GetCustomerData", CreditApplications::customerData);
        routes.add("GET", api, "/Accounts.WebApi/accounts/getdeductaccounts", CreditApplications::deductAccounts);
    }

    // ---- Pre-checks ----

    static Response creditCardPreCheck(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        if (openApplication(state, CREDIT_CARD) != null) {
            return Response.error(400, "Credit card", 5373, "You have a credit card application in progress.");
        }
        if (state.creditRecords.customerHasCard) {
            return Response.error(400, "Credit card", 5372, "You already have a credit card with us.");
        }
        if (!state.creditApplications.creditCardAvailable) {
            return Response.error(400, "Credit card", 5372, "Credit card applications are not available at the moment.");
        }
        return twoFactor(request, state, session, null);
    }

    static Response overdraftPreCheck(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        JsonArray eligible = eligibleAccounts(state);
        if (openApplication(state, OVERDRAFT) != null) {
            return withEligible(Response.error(400, "Overdraft", 5873, "You have an overdraft application in progress."), eligible);
        }
        if (eligible.size() == 0) {
            return withEligible(Response.error(400, "Overdraft", 5372, "You have no account that can have an overdraft."), eligible);
        }
        return twoFactor(request, state, session, eligible);
    }

    /** The two-factor step shared by both pre-checks; overdraft answers carry the eligible accounts. */
    private static Response twoFactor(Request request, State state, Session session, JsonArray eligible) {
        Records records = state.creditRecords;
        String code = request.header("TwoFactorChallengeId");
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        if (records.twoFactorPassed.contains(session.id)) {
            root.addProperty("TwoFactorChallengeRequired", false);
            JsonObject data = errorData("Security code", 6335, "Two factor challenge already validated.");
            if (eligible != null) {
                data.add("AccountsEligibleForOverdraft", eligible);
            }
            root.add("Data", data);
            return Response.json(200, root);
        }
        if (Login.isEmpty(code)) {
            String sms = String.format(Locale.ROOT, "%06d", records.random.nextInt(1_000_000));
            records.smsCodes.put(session.id, sms);
            records.lastSmsCode = sms;
            System.err.println("stand-in: text message to " + state.customer.mobileNumber + ": your security code is " + sms);
            root.addProperty("TwoFactorChallengeRequired", true);
        } else if (code.trim().equals(records.smsCodes.get(session.id))) {
            records.twoFactorPassed.add(session.id);
            records.smsCodes.remove(session.id);
            root.addProperty("TwoFactorChallengeRequired", false);
            root.addProperty("TwoFactorChallengeStatus", TWO_FACTOR_PASSED);
        } else {
            return withEligible(Response.error(400, "Security code", 6334,
                    "The security code you entered is not correct. Please try again."), eligible);
        }
        if (eligible != null) {
            JsonObject data = new JsonObject();
            data.add("AccountsEligibleForOverdraft", eligible);
            root.add("Data", data);
        }
        return Response.json(200, root);
    }

    /** The error body with the eligible accounts added to its Data (overdraft), or as it is. */
    private static Response withEligible(Response error, JsonArray eligible) {
        if (eligible == null) {
            return error;
        }
        JsonObject root = com.google.gson.JsonParser.parseString(error.body()).getAsJsonObject();
        root.getAsJsonObject("Data").add("AccountsEligibleForOverdraft", eligible);
        return Response.json(error.status(), root);
    }

    private static JsonObject errorData(String title, int id, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Id", id);
        error.addProperty("Message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject data = new JsonObject();
        data.addProperty("HeaderTitle", title);
        data.add("Errors", errors);
        return data;
    }

    /** The accounts an overdraft may be applied for: the current accounts. */
    private static JsonArray eligibleAccounts(State state) {
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            if ("current".equals(account.type)) {
                JsonObject eligible = new JsonObject();
                eligible.addProperty("Last4Digits", account.accountNumber.substring(account.accountNumber.length() - 4));
                eligible.addProperty("AccountNumber", account.accountNumber);
                eligible.addProperty("AccountName", account.name);
                list.add(eligible);
            }
        }
        return list;
    }

    private static boolean isEligible(State state, String accountNumber) {
        State.Account account = state.account(accountNumber);
        return account != null && "current".equals(account.type);
    }

    // ---- Current application, fees, PPSN, lookups ----

    static Response currentApplication(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        String product = "2".equals(request.query("productType")) ? OVERDRAFT : CREDIT_CARD;
        Application application = openApplication(state, product);
        JsonObject data = new JsonObject();
        if (application == null) {
            data.addProperty("Success", false);
            data.addProperty("Message", "No application in progress.");
            return Response.data(data);
        }
        data.addProperty("ApplicationId", application.id);
        data.addProperty("ApplicationNumber", application.id);
        data.addProperty("ApplicationStatus", "Submitted");
        data.addProperty("ApplicationType", application.product);
        data.addProperty("CreditAmount", plain(application.loanAmount));
        if (application.accountId != null) {
            data.addProperty("AccountNumber", application.accountId);
        }
        data.addProperty("ScoreDecision", application.scoreDecision);
        data.addProperty("AML", application.aml);
        data.addProperty("PPSN", application.ppsn);
        data.addProperty("ICB", application.icb);
        data.addProperty("Success", true);
        data.addProperty("Message", "");
        return Response.data(data);
    }

    static Response fees(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject data = new JsonObject();
        data.add("OverdraftAnnualFee", fee(state.creditApplications.overdraftAnnualFee));
        data.add("OverdraftOneOffFee", fee(state.creditApplications.overdraftOneOffFee));
        return Response.data(data);
    }

    private static JsonObject fee(String amount) {
        JsonObject fee = new JsonObject();
        fee.addProperty("Amount", new BigDecimal(amount));
        fee.addProperty("Currency", "EUR");
        return fee;
    }

    static Response ppsnVerificationOutstanding(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.addProperty("Data", isPpsnOutstanding(state));
        return Response.json(200, root);
    }

    static boolean isPpsnOutstanding(State state) {
        return state.creditRecords.loanSubjectToPpsn && !state.creditApplications.ppsnVerified;
    }

    static Response lookups(Request request, State state, boolean occupations) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        Map<String, String> table = occupations ? state.creditApplications.occupationTypes
                : state.creditApplications.industryTypes;
        JsonObject pairs = new JsonObject();
        if (table != null) {
            table.forEach(pairs::addProperty);
        }
        JsonObject data = new JsonObject();
        data.add("LookUpTableKVPairs", pairs);
        return Response.data(data);
    }

    // ---- The application ----

    static Response start(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        String product = product(request.header("Product-Type"));
        if (product == null) {
            return Response.error(400, "Application", 7401, "Unknown product.");
        }
        if (openApplication(state, product) != null) {
            return CREDIT_CARD.equals(product)
                    ? Response.error(400, "Credit card", 5373, "You have a credit card application in progress.")
                    : Response.error(400, "Overdraft", 5873, "You have an overdraft application in progress.");
        }
        Records records = state.creditRecords;
        Application application = new Application();
        application.id = "1-" + (++records.applicationSeq);
        application.smartLinkId = "SL" + String.format(Locale.ROOT, "%08d", records.random.nextInt(100_000_000));
        application.product = product;
        records.applications.add(application);
        JsonObject started = new JsonObject();
        started.addProperty("smartLinkIdField", application.smartLinkId);
        JsonObject data = new JsonObject();
        data.add("StartSiebelApplResponse", started);
        return Response.data(data);
    }

    static Response submit(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String product = product(request.header("Product-Type"));
        if (product == null) {
            product = product(Login.string(body, "ProductType"));
        }
        Application application = null;
        String smartLinkId = Login.string(body, "SmartLinkId");
        for (Application candidate : state.creditRecords.applications) {
            if (candidate.smartLinkId.equals(smartLinkId) && candidate.product.equals(product)
                    && "STARTED".equals(candidate.status)) {
                application = candidate;
            }
        }
        if (application == null || !state.customerData.personUId.equals(Login.string(body, "PersonUId"))) {
            return Response.error(400, "Application", 7401, "Application not found");
        }
        BigDecimal requested = amount(Login.string(body, "LoanAmount"));
        if (requested == null || requested.signum() <= 0) {
            return Response.error(400, "Application", 7406, "Please enter the amount you would like.");
        }
        String accountId = Login.string(body, "AccountId");
        if (OVERDRAFT.equals(product) && !isEligible(state, accountId)) {
            return Response.error(400, "Overdraft", 7407, "This account can't have an overdraft.");
        }

        BigDecimal income = BigDecimal.ZERO;
        JsonElement sources = body.get("IncomeSources");
        if (sources != null && sources.isJsonArray()) {
            for (JsonElement source : sources.getAsJsonArray()) {
                if (source.isJsonObject()) {
                    BigDecimal amount = amount(Login.string(source.getAsJsonObject(), "Amount"));
                    if (amount != null) {
                        // The salary (source 101) is the yearly gross income; the others are monthly.
                        income = income.add(SALARY.equals(Login.string(source.getAsJsonObject(), "SourceUB"))
                                ? amount.divide(new BigDecimal(12), 10, RoundingMode.HALF_UP) : amount);
                    }
                }
            }
        }
        BigDecimal commitments = BigDecimal.ZERO;
        JsonElement debts = body.get("Commitments");
        if (debts != null && debts.isJsonArray()) {
            for (JsonElement debt : debts.getAsJsonArray()) {
                if (debt.isJsonObject()) {
                    BigDecimal payment = amount(Login.string(debt.getAsJsonObject(), "Payment"));
                    if (payment != null) {
                        commitments = commitments.add(payment);
                    }
                }
            }
        }

        application.loanAmount = requested;
        application.monthlyIncome = income.setScale(2, RoundingMode.HALF_UP);
        application.monthlyCommitments = commitments.setScale(2, RoundingMode.HALF_UP);
        application.accountId = OVERDRAFT.equals(product) ? accountId.trim() : null;
        application.ppsnAnswer = Login.string(body, "PPSN");
        decide(state, application);
        application.status = DECLINE.equals(application.scoreDecision) ? "DECLINED" : "SUBMITTED";

        JsonObject decision = new JsonObject();
        decision.addProperty("optyIdField", application.id);
        decision.addProperty("scoreDecisionField", application.scoreDecision);
        decision.addProperty("amlField", application.aml ? 1 : 0);
        decision.addProperty("ppsnField", application.ppsn ? 1 : 0);
        decision.addProperty("icbField", application.icb ? 1 : 0);
        decision.addProperty("messageStatusField", "Success");
        JsonObject data = new JsonObject();
        data.add("SubmitSiebelApplication", decision);
        return Response.data(data);
    }

    /** The decision rule of this class's comment. */
    static void decide(State state, Application application) {
        Settings settings = state.creditApplications;
        BigDecimal income = application.monthlyIncome;
        BigDecimal commitments = application.monthlyCommitments;
        BigDecimal net = income.subtract(commitments);
        BigDecimal requested = application.loanAmount;
        application.aml = false;
        application.ppsn = false;
        application.icb = false;
        if (settings.creditBureauAdverse) {
            application.scoreDecision = DECLINE;
            application.icb = true;
        } else if (income.signum() <= 0
                || commitments.multiply(HUNDRED).compareTo(income.multiply(new BigDecimal("40"))) > 0
                || requested.compareTo(net.multiply(new BigDecimal("3"))) > 0) {
            application.scoreDecision = DECLINE;
        } else if (requested.compareTo(net.multiply(new BigDecimal("1.5"))) > 0) {
            application.scoreDecision = REFER;
        } else {
            application.scoreDecision = APPROVED;
            application.aml = settings.amlRequired;
            String answered = normalisePpsn(application.ppsnAnswer);
            application.ppsn = !settings.ppsnVerified
                    || !answered.isEmpty() && !answered.equals(normalisePpsn(state.customerData.ppsn));
        }
    }

    static Response complete(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        Application application = application(state, Login.string(body, "ApplicationID"));
        String product = product(request.header("Product-Type"));
        if (application == null || product != null && !product.equals(application.product)) {
            return Response.error(400, "Application", 7401, "Application not found");
        }
        if (!"SUBMITTED".equals(application.status) || !APPROVED.equals(application.scoreDecision)) {
            return Response.error(400, "Application", 7404, "This application can't be completed.");
        }
        String ddAccount = Login.string(body, "AccountNumber");
        if (ddAccount != null && !isEligible(state, ddAccount)) {
            return Response.error(400, "Direct debit", 7408, "This account can't be used for the direct debit.");
        }
        String percentage = Login.string(body, "Percentage");
        if (percentage != null) {
            BigDecimal value = amount(percentage);
            if (value == null || value.signum() <= 0 || value.compareTo(HUNDRED) > 0) {
                return Response.error(400, "Direct debit", 7408, "Please choose a direct debit percentage from 1 to 100.");
            }
        }
        application.directDebitAccount = ddAccount == null ? null : ddAccount.trim();
        application.directDebitPercentage = percentage;
        application.status = "COMPLETED";
        if (CREDIT_CARD.equals(application.product)) {
            state.creditRecords.customerHasCard = true;
        } else {
            State.Account account = state.account(application.accountId);
            account.overdraftLimit = application.loanAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("ApplicationId", application.id);
        data.addProperty("ApplicationStatus", "Completed");
        return Response.data(data);
    }

    static Response document(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        Application application = application(state, request.query("applicationId"));
        String type = request.query("documentType");
        if (application == null || "STARTED".equals(application.status)) {
            return Response.error(400, "Document", 7401, "Application not found");
        }
        String name;
        String title;
        if ("2".equals(type)) {
            if (!"COMPLETED".equals(application.status)) {
                return Response.error(400, "Document", 7405, "Your document is not ready yet.");
            }
            name = "Sanction-";
            title = "Sanction letter";
        } else if ("3".equals(type)) {
            name = "ECCI-";
            title = "European Consumer Credit Information";
        } else if ("1".equals(type)) {
            name = "SECCI-";
            title = "Standard European Consumer Credit Information";
        } else {
            return Response.error(400, "Document", 7401, "Unknown document type.");
        }
        EStatements.Pdf pdf = new EStatements.Pdf();
        pdf.text(true, 16, 56, 780, title);
        pdf.text(false, 11, 56, 750, "Application " + application.id + " - "
                + (CREDIT_CARD.equals(application.product) ? "Credit card" : "Overdraft"));
        pdf.text(false, 11, 56, 732, "Customer: " + state.customerData.firstName + " " + state.customerData.lastName);
        pdf.text(false, 11, 56, 714, (CREDIT_CARD.equals(application.product) ? "Credit limit: EUR " : "Overdraft limit: EUR ")
                + plain(application.loanAmount));
        pdf.text(false, 11, 56, 696, "Decision: " + application.scoreDecision);
        JsonObject data = new JsonObject();
        data.addProperty("DocumentName", name + application.id + ".pdf");
        data.addProperty("Content", Base64.getEncoder().encodeToString(pdf.toBytes(title)));
        return Response.data(data);
    }

    // ---- Customer data and deduct accounts ----

    static Response customerData(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        if (!state.creditApplications.addressComplete) {
            return Response.error(400, "Update your address", 5333,
                    "We need your full address before you can apply. Please update it.");
        }
        JsonObject record = Response.API_GSON.toJsonTree(state.customerData).getAsJsonObject();
        record.remove("Ppsn");
        record.addProperty("PPSN", state.customerData.ppsn);
        record.remove("PersonUId");
        record.addProperty("PersonUId", state.customerData.personUId);
        JsonObject data = new JsonObject();
        data.add("CustomerData", record);
        return Response.data(data);
    }

    static Response deductAccounts(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            if ("current".equals(account.type)) {
                list.add(Accounts.summary(account));
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    // ---- Helpers ----

    /** The latest open application of the product, or null. */
    static Application openApplication(State state, String product) {
        List<Application> applications = state.creditRecords.applications;
        for (int i = applications.size() - 1; i >= 0; i--) {
            Application application = applications.get(i);
            if (application.product.equals(product) && application.isOpen()) {
                return application;
            }
        }
        return null;
    }

    private static Application application(State state, String id) {
        for (Application application : state.creditRecords.applications) {
            if (application.id.equals(id == null ? null : id.trim())) {
                return application;
            }
        }
        return null;
    }

    /** CreditCard or Overdraft (any case), else null. */
    static String product(String value) {
        if (value == null) {
            return null;
        }
        if (CREDIT_CARD.equalsIgnoreCase(value.trim())) {
            return CREDIT_CARD;
        }
        return OVERDRAFT.equalsIgnoreCase(value.trim()) ? OVERDRAFT : null;
    }

    /** An amount as the app's fields send it ("4,000", "€250.50", "5000"), or null. */
    static BigDecimal amount(String value) {
        if (value == null) {
            return null;
        }
        String cleaned = value.replace("€", "").replace(",", "").replace(" ", "").trim();
        if (cleaned.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(cleaned);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String normalisePpsn(String ppsn) {
        return ppsn == null ? "" : ppsn.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    static String plain(BigDecimal value) {
        return value == null ? null : value.stripTrailingZeros().toPlainString();
    }

    /** The PPSN is verified: loans and applications no longer wait for it. */
    static void ppsnVerified(State state) {
        state.creditApplications.ppsnVerified = true;
        state.creditRecords.loanSubjectToPpsn = false;
        for (Application application : state.creditRecords.applications) {
            application.ppsn = false;
        }
    }
}

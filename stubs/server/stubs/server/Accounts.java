/*
 * Stand-in for the bank's accounts service (Accounts.WebApi on the main API host), which the app
 * calls through app.api.services.AccountApi: the customer's account list and one account's
 * details.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * GET accounts/getaccounts: Data, the customer's accounts as AccountSummary.
 * GET accounts/information: Data, the AccountDetail of the account in the AccountNumber header.
 * Both need a logged-in session.
 */
final class Accounts {

    private static final String BASE = "/Accounts.WebApi/";

    /** Seed account type to AccountSummary.AccountType and AccountDetail.AccountSubtype values. */
    private static final Map<String, String[]> TYPES = Map.of(
            "current", new String[]{"0", "0"},
            "variableDeposit", new String[]{"0", "1"},
            "fixedDeposit", new String[]{"0", "2"},
            "visa", new String[]{"1", "3"},
            "loan", new String[]{"2", "3"},
            "mortgage", new String[]{"4", "3"});

    /** Seed eStatements value to AccountDetail.EStatementType. */
    private static final Map<String, String> E_STATEMENTS = Map.of(
            "signedUp", "1", "notSignedUp", "2", "notEligible", "3");

    private Accounts() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "accounts/getaccounts", Accounts::accounts);
        routes.add("GET", StandInServer.API_HOST, BASE + "accounts/information", Accounts::information);
    }

    static Response accounts(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            list.add(summary(account));
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    /** The account as AccountSummary. */
    static JsonObject summary(State.Account account) {
        JsonObject summary = new JsonObject();
        summary.addProperty("AccountNumber", account.accountNumber);
        summary.addProperty("Name", account.name);
        summary.addProperty("Id", account.id);
        summary.addProperty("Balance", account.balance);
        summary.addProperty("AvailableBalance", Payees.available(account));
        summary.addProperty("Last4Digits", lastFour(account));
        summary.addProperty("CurrencyType", "0");
        summary.addProperty("Type", types(account)[0]);
        summary.addProperty("DepositOnly", false);
        summary.addProperty("Deduct", true);
        summary.addProperty("InternetTransactionsAllowed", true);
        summary.addProperty("AllowTextAlerts", true);
        summary.addProperty("CreditLimit", account.creditLimit);
        summary.addProperty("LastStatementBalance", account.lastStatementBalance);
        summary.addProperty("MinimumPaymentDue", account.minimumPaymentDue);
        if (account.nextPaymentDue != null) {
            summary.addProperty("NextPaymentDue", Payees.dateTime(account.nextPaymentDue));
        }
        return summary;
    }

    static Response information(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return notFound();
        }
        BigDecimal pendingValue = BigDecimal.ZERO;
        for (State.Transaction pending : account.pendingTransactions) {
            pendingValue = pendingValue.add(new BigDecimal(pending.amount).abs());
        }
        String subtype = types(account)[1];
        JsonObject detail = new JsonObject();
        detail.addProperty("Name", account.name);
        detail.addProperty("Description", account.name);
        detail.addProperty("Type", subtype);
        detail.addProperty("EndingWith", lastFour(account));
        detail.addProperty("PendingTransactionsNo", String.valueOf(account.pendingTransactions.size()));
        detail.addProperty("PendingTransactionsValue", pendingValue.setScale(2).toPlainString());
        detail.addProperty("TotalNumberOfPendingTransactions", account.pendingTransactions.size());
        // An account without an overdraft has a rate and limit of zero.
        detail.addProperty("OverdraftInterestRate", account.overdraftInterestRate == null ? "0.00" : account.overdraftInterestRate);
        detail.addProperty("OverdraftLimit", account.overdraftLimit == null ? "0.00" : account.overdraftLimit);
        detail.addProperty("AvailableBalance", Payees.available(account));
        detail.addProperty("DepositRate", account.depositRate);
        detail.addProperty("DocumentUpdateRequired", false);
        detail.addProperty("DebitCardActivationPending", false);
        detail.addProperty("TextAlertsIndicator", true);
        detail.addProperty("NickNameIndicator", false);
        detail.addProperty("ChequeBookIndicator", "current".equals(account.type));
        detail.addProperty("CreditInterestIndicator", "1".equals(subtype) || "2".equals(subtype));
        detail.addProperty("InterestCertificateIndicator", "1".equals(subtype) || "2".equals(subtype));
        detail.addProperty("EStatementStatus", E_STATEMENTS.getOrDefault(account.eStatements, "3"));
        detail.addProperty("BIC", account.bic);
        detail.addProperty("IBAN", account.iban);
        return Response.data(detail);
    }

    /** The answer to an account number the customer does not have. */
    static Response notFound() {
        return Response.error(400, "Account not found", "We could not find that account. Please try again.");
    }

    private static String[] types(State.Account account) {
        return TYPES.getOrDefault(account.type, new String[]{"0", "3"});
    }

    private static String lastFour(State.Account account) {
        return account.accountNumber.substring(account.accountNumber.length() - 4);
    }
}

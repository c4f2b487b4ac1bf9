/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * what the pay-someone and add-payee screens load before a payee is added (AddPayee): the daily
 * limits (app.api.services.TransferLimitsApi), the accounts to pay from, the saved payees and the
 * payee countries (app.api.services.ThirdPartyTransferApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * GET paymentandtransfers/limits: Data.PaymentsLimits {"Bill", "TransferOther", "TransferOwn",
 * "PtsbVisaCard", "TransferInternational"} from the customer's limits.
 * GET v2/thirdparty/from: Data.DataList, the customer's current accounts as AccountSummary
 * ({@link Bills#accountsFrom}).
 * GET thirdparty/to: Data, the saved payees as ThirdPartyTransferAccount.
 * GET v2/thirdparty/payeecountries: Data.DataList [{"Name", "Value"}], the SEPA countries.
 * Every call needs a logged-in session.
 */
final class Payees {

    private static final String BASE = "/PaymentAndTransfers.WebApi/";

    /** SEPA countries a payee's account may be in: ISO code, name. */
    private static final String[][] SEPA_COUNTRIES = {
            {"IE", "Ireland"}, {"AT", "Austria"}, {"BE", "Belgium"}, {"DE", "Germany"}, {"ES", "Spain"},
            {"FR", "France"}, {"GB", "United Kingdom"}, {"IT", "Italy"}, {"NL", "Netherlands"}, {"PT", "Portugal"},
    };

    private Payees() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "paymentandtransfers/limits", Payees::limits);
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/thirdparty/from", Bills::accountsFrom);
        routes.add("GET", StandInServer.API_HOST, BASE + "thirdparty/to", Payees::payees);
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/thirdparty/payeecountries", Payees::countries);
    }

    static boolean loggedIn(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        return session != null && session.stage == Session.Stage.LOGGED_IN;
    }

    static Response limits(Request request, State state) {
        if (!loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject limits = new JsonObject();
        limits.addProperty("Bill", state.limits.bill);
        limits.addProperty("TransferOther", state.limits.thirdParty);
        limits.addProperty("TransferOwn", state.limits.ownAccounts);
        limits.addProperty("PtsbVisaCard", state.limits.visa);
        limits.addProperty("TransferInternational", state.limits.international);
        JsonObject data = new JsonObject();
        data.add("PaymentsLimits", limits);
        return Response.data(data);
    }

    /** Balance plus overdraft limit (or credit limit), two decimals. */
    static String available(State.Account account) {
        double overdraft = account.overdraftLimit == null ? 0 : Double.parseDouble(account.overdraftLimit);
        double credit = account.creditLimit == null ? 0 : Double.parseDouble(account.creditLimit);
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(account.balance) + overdraft + credit);
    }

    static Response payees(Request request, State state) {
        if (!loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Payee payee : state.payees) {
            JsonObject account = new JsonObject();
            account.addProperty("AccountNo", payee.iban);
            account.addProperty("Name", payee.name);
            account.addProperty("Reference", payee.reference);
            account.addProperty("Term", payee.payeeNumber);
            account.addProperty("PayFromAccountNumber", payee.payFromAccountNumber);
            account.addProperty("TransferType", "2");
            if (payee.lastPaid != null) {
                account.addProperty("LastPaid", dateTime(payee.lastPaid));
            }
            account.addProperty("Bic", payee.bic);
            account.addProperty("Iban", payee.iban);
            account.addProperty("IsSepaPayment", true);
            account.addProperty("IsPtsbVisaCard", false);
            account.addProperty("MaskedReference", payee.reference);
            account.addProperty("MaskedAccount", payee.name + " - ****" + payee.iban.substring(payee.iban.length() - 4));
            account.addProperty("MaskedFromAccount", masked(payee.payFromAccountNumber));
            list.add(account);
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    /** The value with all but its last four characters starred. */
    private static String masked(String value) {
        if (value == null || value.length() <= 4) {
            return value;
        }
        return "*".repeat(value.length() - 4) + value.substring(value.length() - 4);
    }

    /** A seed date (yyyy-MM-dd) in the API's date-time form. */
    static String dateTime(String date) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(day.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    static Response countries(Request request, State state) {
        if (!loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (String[] country : SEPA_COUNTRIES) {
            JsonObject item = new JsonObject();
            item.addProperty("Name", country[1]);
            item.addProperty("Value", country[0]);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("DataList", list);
        return Response.data(data);
    }
}

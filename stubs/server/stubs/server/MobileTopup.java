/*
 * Stand-in for the bank's mobile top-up service (MobileServices.WebApi mobiletopup on the main API
 * host), which the app calls through app.api.services.MobileTopUpService: the accounts a top-up
 * may be paid from, the mobile networks and amounts offered, and the top-up itself.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * GET mobiletopup/accounts: Data, the current accounts as AccountSummary.
 * GET mobiletopup/networks: Data, the top-up networks as MobileNetwork.
 * GET mobiletopup/amounts: Data {"Amounts", "DefaultAmount"}.
 * POST mobiletopup/dotopup {"MobileNumber", "Amount", "NetworkId", "AccountNumber"}: the money
 * leaves the account and the top-up is recorded; Data is the text the app shows.
 * Every call needs a logged-in session.
 */
final class MobileTopup {

    private static final String BASE = "/MobileServices.WebApi/mobiletopup/";

    static final int UNKNOWN_NETWORK = 7231;
    static final int UNKNOWN_TOP_UP_AMOUNT = 7232;

    private MobileTopup() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "accounts", MobileTopup::accounts);
        routes.add("GET", StandInServer.API_HOST, BASE + "networks", MobileTopup::networks);
        routes.add("GET", StandInServer.API_HOST, BASE + "amounts", MobileTopup::amounts);
        routes.add("POST", StandInServer.API_HOST, BASE + "dotopup", MobileTopup::topUp);
    }

    /** Whether money may leave the account for a top-up or emergency cash: the current accounts. */
    static boolean isSource(State.Account account) {
        return account != null && "current".equals(account.type);
    }

    static Response accounts(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            if (isSource(account)) {
                list.add(Accounts.summary(account));
            }
        }
        return Login.success(list);
    }

    static Response networks(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        return Login.success(networkList(state, false));
    }

    /** The networks top-ups (or emergency cash) may go to, as MobileNetwork. */
    static JsonArray networkList(State state, boolean emergencyCash) {
        JsonArray list = new JsonArray();
        for (State.MobileNetwork network : state.mobileServices.networks) {
            if (emergencyCash ? network.emergencyCash : network.topUp) {
                JsonObject json = new JsonObject();
                json.addProperty("Id", network.id);
                json.addProperty("Description", network.description);
                json.addProperty("MobilePrefix", network.mobilePrefix);
                json.addProperty("UseForEmergencyCash", network.emergencyCash);
                json.addProperty("UseForMobileTopUp", network.topUp);
                list.add(json);
            }
        }
        return list;
    }

    static Response amounts(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray amounts = new JsonArray();
        for (String amount : state.mobileServices.topUpAmounts) {
            amounts.add(amount);
        }
        JsonObject data = new JsonObject();
        data.add("Amounts", amounts);
        data.addProperty("DefaultAmount", state.mobileServices.topUpDefaultAmount);
        return Response.data(data);
    }

    static Response topUp(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Top-up not made";
        State.Account account = state.account(Login.string(body, "AccountNumber"));
        if (!isSource(account)) {
            return Response.error(400, title, Transfers.ACCOUNT_UNAVAILABLE, "This account can't be used for this top-up.");
        }
        String mobileNumber = Login.string(body, "MobileNumber");
        if (!isMobileNumber(mobileNumber)) {
            return invalidMobileNumber(title);
        }
        State.MobileNetwork network = network(state, Login.string(body, "NetworkId"));
        if (network == null || !network.topUp) {
            return unknownNetwork(title);
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (amount == null || !offered(state.mobileServices.topUpAmounts, amount)) {
            return Response.error(400, title, UNKNOWN_TOP_UP_AMOUNT, "Please choose one of the top-up amounts.");
        }
        if (amount.compareTo(new BigDecimal(Payees.available(account))) > 0) {
            return Response.error(400, "Insufficient funds", Transfers.INSUFFICIENT_FUNDS,
                    "You don't have enough money in this account to make this top-up.");
        }
        String number = mobileNumber.trim();
        Transfers.book(state, account, "MOBILE TOP-UP " + network.description.toUpperCase(Locale.ROOT) + " "
                + digits(number), amount.negate(), null);
        String reference = Transfers.nextReference(state);
        state.mobileServices.topUps.add(new String[]{account.accountNumber, number, network.description,
                Transfers.plain(amount), reference});
        state.lastPayment = new String[]{"topUp", account.accountNumber, number, Transfers.plain(amount), reference,
                network.description};
        return Login.success(new com.google.gson.JsonPrimitive("Your " + Transfers.euro(Transfers.plain(amount))
                + " top-up for " + digits(number) + " (" + network.description + ") is done. Reference: " + reference));
    }

    // ---- shared with EmergencyCash ----

    /** An Irish mobile number: 08 and eight more digits (spaces and dashes ignored). */
    static boolean isMobileNumber(String number) {
        return number != null && number.replaceAll("[\\s-]", "").matches("08\\d{8}");
    }

    static Response invalidMobileNumber(String title) {
        return Response.error(400, title, Vpp.INVALID_MOBILE, "Please enter a valid mobile number.");
    }

    static Response unknownNetwork(String title) {
        return Response.error(400, title, UNKNOWN_NETWORK, "Please choose a mobile network.");
    }

    /** The network with this id, or null. */
    static State.MobileNetwork network(State state, String id) {
        for (State.MobileNetwork network : state.mobileServices.networks) {
            if (id != null && network.id.equals(id.trim())) {
                return network;
            }
        }
        return null;
    }

    /** Whether the amount is one of these (numerically). */
    private static boolean offered(java.util.List<String> amounts, BigDecimal amount) {
        for (String offered : amounts) {
            if (new BigDecimal(offered).compareTo(amount) == 0) {
                return true;
            }
        }
        return false;
    }

    static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }
}

/*
 * Stand-in for the bank's emergency cash service (MobileServices.WebApi mobileservices on the main
 * API host), which the app calls through app.api.services.EmergencyCashApi: cash sent to a mobile
 * number that the recipient takes from an ATM without a card, with the code texted to them and
 * the PIN the sender passes on; the cash sent is listed and an uncollected one can be cancelled.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * GET mobileservices/getemergencycashinfo: Data.Info EmergencyCashInfo.
 * GET mobileservices/getemergencycashamounts: Data {"DefaultAmount", "DetailList" [{"Amount", "ChargeAmount"}]}.
 * GET mobileservices/ecnetworks: Data, the emergency cash networks as MobileNetwork.
 * POST mobileservices/sendemergencycash {"MobileNumber", "Amount", "NetworkId", "AccountNumber"}:
 * the money (and the charge) leaves the account and a code is issued; Data {"ExpiryDate", "MessageText"}.
 * GET mobileservices/getemergencycashlist: Data.EmergencyCashs, every one sent, newest first.
 * POST mobileservices/deleteemergencycash {"MobileNumber", "Amount", "Network", "AccountNumber",
 * "ExpiryDate", "SetupDate"}: the active one that matches is cancelled and its money returns;
 * Data {"Success", "Message"}.
 * Every call needs a logged-in session. An active one whose time ran out expires (money back)
 * before any answer.
 */
final class EmergencyCash {

    private static final String BASE = "/MobileServices.WebApi/mobileservices/";

    static final int UNKNOWN_AMOUNT = 7233;
    static final int NOT_CANCELLED = 7234;
    static final int UNAVAILABLE = 7240;

    static final String ACTIVE = "ACTIVE";
    static final String CANCELLED = "CANCELLED";
    static final String EXPIRED = "EXPIRED";

    /** The app's date form for this service (minutes, no seconds). */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

    private static final SecureRandom RANDOM = new SecureRandom();

    private EmergencyCash() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "getemergencycashinfo", EmergencyCash::info);
        routes.add("GET", StandInServer.API_HOST, BASE + "getemergencycashamounts", EmergencyCash::amounts);
        routes.add("GET", StandInServer.API_HOST, BASE + "ecnetworks", EmergencyCash::networks);
        routes.add("POST", StandInServer.API_HOST, BASE + "sendemergencycash", EmergencyCash::send);
        routes.add("GET", StandInServer.API_HOST, BASE + "getemergencycashlist", EmergencyCash::list);
        routes.add("POST", StandInServer.API_HOST, BASE + "deleteemergencycash", EmergencyCash::cancel);
    }

    static Response info(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        refresh(state);
        if (!state.mobileServices.emergencyCashAvailable) {
            return unavailable("Emergency cash");
        }
        boolean accountOk = false;
        for (State.Account account : state.accounts) {
            accountOk |= MobileTopup.isSource(account);
        }
        JsonObject info = new JsonObject();
        info.addProperty("IsEmergencyCashAvailable", true);
        info.addProperty("IsRegisteredCustomer", true);
        info.addProperty("RegisteredAccountOK", accountOk);
        info.addProperty("MobileMatch", !Login.isEmpty(state.customer.mobileNumber));
        info.addProperty("UpdateDetails", false);
        JsonObject data = new JsonObject();
        data.add("Info", info);
        return Response.data(data);
    }

    static Response amounts(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray details = new JsonArray();
        for (State.EmergencyCashAmount amount : state.mobileServices.emergencyCashAmounts) {
            JsonObject detail = new JsonObject();
            detail.addProperty("Amount", amount.amount);
            detail.addProperty("ChargeAmount", amount.charge);
            details.add(detail);
        }
        JsonObject data = new JsonObject();
        data.addProperty("DefaultAmount", state.mobileServices.emergencyCashDefaultAmount);
        data.add("DetailList", details);
        return Response.data(data);
    }

    static Response networks(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        return Login.success(MobileTopup.networkList(state, true));
    }

    static Response send(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        refresh(state);
        String title = "Cash not sent";
        State.MobileServices services = state.mobileServices;
        if (!services.emergencyCashAvailable) {
            return unavailable(title);
        }
        JsonObject body = Login.jsonBody(request);
        State.Account account = state.account(Login.string(body, "AccountNumber"));
        if (!MobileTopup.isSource(account)) {
            return Response.error(400, title, Transfers.ACCOUNT_UNAVAILABLE, "This account can't be used for emergency cash.");
        }
        String mobileNumber = Login.string(body, "MobileNumber");
        if (!MobileTopup.isMobileNumber(mobileNumber)) {
            return MobileTopup.invalidMobileNumber(title);
        }
        State.MobileNetwork network = MobileTopup.network(state, Login.string(body, "NetworkId"));
        if (network == null || !network.emergencyCash) {
            return MobileTopup.unknownNetwork(title);
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        State.EmergencyCashAmount offered = amount == null ? null : offered(services.emergencyCashAmounts, amount);
        if (offered == null) {
            return Response.error(400, title, UNKNOWN_AMOUNT, "Please choose one of the emergency cash amounts.");
        }
        BigDecimal charge = new BigDecimal(offered.charge);
        if (amount.add(charge).compareTo(new BigDecimal(Payees.available(account))) > 0) {
            return Response.error(400, "Insufficient funds", Transfers.INSUFFICIENT_FUNDS,
                    "You don't have enough money in this account to send this cash.");
        }
        String number = MobileTopup.digits(mobileNumber);
        Transfers.book(state, account, "EMERGENCY CASH TO " + number, amount.negate(), null);
        if (charge.signum() > 0) {
            Transfers.book(state, account, "EMERGENCY CASH CHARGE", charge.negate(), null);
        }
        State.EmergencyCashCode cash = new State.EmergencyCashCode();
        cash.id = "EC" + (++services.emergencyCashSeq);
        cash.accountNumber = account.accountNumber;
        cash.mobileNumber = number;
        cash.network = network.id;
        cash.amount = Transfers.plain(amount);
        cash.charge = Transfers.plain(charge);
        cash.status = ACTIVE;
        // The code is only kept in state; this stub texts nothing to the recipient, unlike the
        // bank's service, which texts the code to the mobile number.
        cash.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        cash.pin = String.format("%04d", RANDOM.nextInt(10_000));
        cash.setup = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        cash.expiry = cash.setup.plusHours(services.emergencyCashValidHours);
        services.emergencyCash.add(cash);
        services.lastSent = cash;
        state.lastPayment = new String[]{"emergencyCash", account.accountNumber, number, cash.amount, cash.id, ""};
        JsonObject data = new JsonObject();
        data.addProperty("ExpiryDate", dateTime(cash.expiry));
        data.addProperty("MessageText", Transfers.euro(cash.amount) + " is ready to collect. We have texted a code to "
                + number + ". Give them this PIN: " + cash.pin + ". They can take the cash from any of our ATMs until "
                + cash.expiry.format(DateTimeFormatter.ofPattern("HH:mm 'on' dd/MM/yyyy")) + ".");
        return Response.data(data);
    }

    static Response list(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        refresh(state);
        JsonArray list = new JsonArray();
        List<State.EmergencyCashCode> all = state.mobileServices.emergencyCash;
        for (int i = all.size() - 1; i >= 0; i--) {
            State.EmergencyCashCode cash = all.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("Id", cash.id);
            json.addProperty("AccountNumber", cash.accountNumber);
            json.addProperty("Amount", cash.amount);
            json.addProperty("ExpiryDate", dateTime(cash.expiry));
            json.addProperty("MobileNumber", cash.mobileNumber);
            json.addProperty("Network", networkName(state, cash.network));
            json.addProperty("SetupDate", dateTime(cash.setup));
            json.addProperty("Status", cash.status);
            json.addProperty("Last4Digits", cash.accountNumber.substring(Math.max(0, cash.accountNumber.length() - 4)));
            list.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("EmergencyCashs", list);
        return Response.data(data);
    }

    static Response cancel(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        refresh(state);
        JsonObject body = Login.jsonBody(request);
        String accountNumber = Login.string(body, "AccountNumber");
        String number = MobileTopup.digits(Login.string(body, "MobileNumber"));
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        String setup = Login.string(body, "SetupDate");
        List<State.EmergencyCashCode> all = state.mobileServices.emergencyCash;
        for (int i = all.size() - 1; i >= 0; i--) {
            State.EmergencyCashCode cash = all.get(i);
            if (ACTIVE.equals(cash.status) && accountNumber != null && cash.accountNumber.equals(accountNumber.trim())
                    && cash.mobileNumber.equals(number) && amount != null
                    && new BigDecimal(cash.amount).compareTo(amount) == 0
                    && (Login.isEmpty(setup) || sameMinute(cash.setup, setup))) {
                cash.status = CANCELLED;
                giveBack(state, cash, "EMERGENCY CASH CANCELLED ");
                JsonObject data = new JsonObject();
                data.addProperty("Success", true);
                data.addProperty("Message", "Your emergency cash has been cancelled.");
                return Response.data(data);
            }
        }
        return Response.error(400, "Not cancelled", NOT_CANCELLED, "This emergency cash can no longer be cancelled.");
    }

    /**
     * Turns the seed's relative times into dates (once), and expires the active ones whose time
     * ran out: their money goes back to the account.
     */
    static void refresh(State state) {
        State.MobileServices services = state.mobileServices;
        LocalDateTime now = LocalDateTime.now();
        if (!services.prepared) {
            services.prepared = true;
            for (State.EmergencyCashCode cash : services.emergencyCash) {
                if (cash.setup == null) {
                    cash.setup = now.truncatedTo(ChronoUnit.MINUTES).minusHours(cash.setupHoursAgo);
                    cash.expiry = cash.setup.plusHours(services.emergencyCashValidHours);
                }
                String digits = cash.id.replaceAll("\\D", "");
                if (!digits.isEmpty()) {
                    services.emergencyCashSeq = Math.max(services.emergencyCashSeq, Integer.parseInt(digits));
                }
            }
        }
        for (State.EmergencyCashCode cash : services.emergencyCash) {
            if (ACTIVE.equals(cash.status) && !now.isBefore(cash.expiry)) {
                cash.status = EXPIRED;
                giveBack(state, cash, "EMERGENCY CASH RETURNED ");
            }
        }
    }

    /** The amount and the charge go back to the account the cash was sent from. */
    private static void giveBack(State state, State.EmergencyCashCode cash, String description) {
        State.Account account = state.account(cash.accountNumber);
        if (account != null) {
            Transfers.book(state, account, description + cash.mobileNumber,
                    new BigDecimal(cash.amount).add(new BigDecimal(cash.charge)), null);
        }
    }

    private static Response unavailable(String title) {
        return Response.error(400, title, UNAVAILABLE, "Emergency cash is not available at the moment. Please try again later.");
    }

    private static State.EmergencyCashAmount offered(List<State.EmergencyCashAmount> amounts, BigDecimal amount) {
        for (State.EmergencyCashAmount offered : amounts) {
            if (new BigDecimal(offered.amount).compareTo(amount) == 0) {
                return offered;
            }
        }
        return null;
    }

    /** Whether the app's date text (yyyy-MM-ddTHH:mm, maybe with seconds) is this minute. */
    private static boolean sameMinute(LocalDateTime time, String text) {
        String trimmed = text.trim();
        return trimmed.length() >= 16 && trimmed.substring(0, 16).equals(dateTime(time));
    }

    /** The network's name for its id (the id itself if unknown). */
    static String networkName(State state, String id) {
        State.MobileNetwork network = MobileTopup.network(state, id);
        return network == null ? id : network.description;
    }

    /** yyyy-MM-ddTHH:mm, as the app reads this service's dates. */
    static String dateTime(LocalDateTime time) {
        return time == null ? null : time.format(DATE_TIME);
    }
}

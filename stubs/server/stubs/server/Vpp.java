/*
 * Stand-in for the bank's Mobile Money service (MobileServices.WebApi vppservice on the main API
 * host), which the app calls through app.api.services.VppApi: the customer's Mobile Money
 * registration and sending money to a mobile number, confirmed with the registered debit card's
 * last four digits.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * GET vppservice/getvppcustomer: Data.VppCustomer {"Details", "DebitCards", "RegisteredCard"}.
 * POST vppservice/sendpayment {"SendTo", "RecipientName", "Amount", "Charge", "Message"}: without a
 * Last4Digits header the payment waits for the card check and the answer asks for it
 * (VppVisa2FAResponse); with the header the digits are checked and the money leaves the registered
 * card's account (VppVisaResponse). Every call needs a logged-in session.
 */
final class Vpp {

    private static final String BASE = "/MobileServices.WebApi/vppservice/";

    static final int CARD_CHECK = 6475;
    static final int WRONG_DIGITS = 6476;
    static final int PAYMENT_EXPIRED = 6493;
    static final int TOO_MANY_ATTEMPTS = 6495;
    static final int INVALID_MOBILE = 7207;
    static final int NOT_REGISTERED = 7210;

    /** Wrong card digits allowed before the payment is cancelled. */
    private static final int MAX_ATTEMPTS = 3;

    /** A payment waiting for the card check. */
    static final class Pending {
        String sendTo;
        String recipientName;
        BigDecimal amount;
        BigDecimal charge;
        String message;
        int failedAttempts;
    }

    private Vpp() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "getvppcustomer", Vpp::customer);
        routes.add("POST", StandInServer.API_HOST, BASE + "sendpayment", Vpp::sendPayment);
    }

    static Response customer(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.VppCustomer vpp = state.vppCustomer;
        if (vpp == null || !vpp.registered) {
            return notRegistered();
        }
        State.VppCard registered = registeredCard(state);
        JsonObject details = new JsonObject();
        details.addProperty("FirstName", vpp.firstName);
        details.addProperty("LastName", vpp.lastName);
        details.addProperty("MobileNumber", vpp.mobileNumber);
        details.addProperty("RegisteredCardNumber", registered == null ? null : masked(registered.cardNumber));
        details.addProperty("RegistrationNumber", vpp.registrationNumber);
        details.addProperty("Email", vpp.email);
        JsonArray cards = new JsonArray();
        for (State.VppCard card : vpp.debitCards) {
            cards.add(card(card));
        }
        JsonObject customer = new JsonObject();
        customer.add("Details", details);
        customer.add("DebitCards", cards);
        if (registered != null) {
            customer.add("RegisteredCard", card(registered));
        }
        JsonObject data = new JsonObject();
        data.add("VppCustomer", customer);
        return Response.data(data);
    }

    static Response sendPayment(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        State.VppCard card = state.vppCustomer == null || !state.vppCustomer.registered ? null : registeredCard(state);
        State.Account account = card == null ? null : state.account(card.accountNumber);
        if (account == null) {
            return notRegistered();
        }
        JsonObject body = Login.jsonBody(request);
        String last4Digits = request.header("Last4Digits");
        if (last4Digits == null) {
            return firstStep(state, session, account, body);
        }
        Pending pending = state.vppPending.get(session.id);
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (pending == null || amount == null || pending.amount.compareTo(amount) != 0
                || !digits(pending.sendTo).equals(digits(Login.string(body, "SendTo")))) {
            return Response.error(400, "Payment expired", PAYMENT_EXPIRED, "This payment has expired. Please start again.");
        }
        String cardNumber = card.cardNumber;
        if (!cardNumber.substring(cardNumber.length() - 4).equals(last4Digits.trim())) {
            pending.failedAttempts++;
            if (pending.failedAttempts >= MAX_ATTEMPTS) {
                state.vppPending.remove(session.id);
                return Response.error(400, "Payment cancelled", TOO_MANY_ATTEMPTS,
                        "You entered the wrong digits too many times. This payment has been cancelled.");
            }
            return Response.error(400, "Incorrect card digits", WRONG_DIGITS,
                    "The digits you entered don't match your registered debit card.");
        }
        state.vppPending.remove(session.id);
        // The balance may have changed since the first step.
        if (pending.amount.add(pending.charge).compareTo(new BigDecimal(Payees.available(account))) > 0) {
            return insufficientFunds();
        }
        Transfers.useLimit(state, "mobileMoney", pending.amount);
        String name = Login.isEmpty(pending.recipientName) ? pending.sendTo : pending.recipientName.trim();
        Transfers.book(state, account, "MOBILE MONEY TO " + name.toUpperCase(Locale.ROOT), pending.amount.negate(), null);
        if (pending.charge.signum() > 0) {
            Transfers.book(state, account, "MOBILE MONEY CHARGE", pending.charge.negate(), null);
        }
        state.lastPayment = new String[]{"mobileMoney", account.accountNumber, pending.sendTo,
                Transfers.plain(pending.amount), Transfers.nextReference(state), pending.message};
        JsonObject data = new JsonObject();
        data.addProperty("Success", true);
        return Response.data(data);
    }

    /** Checks the payment and keeps it for the card check; the answer asks for the card's last four digits. */
    private static Response firstStep(State state, Session session, State.Account account, JsonObject body) {
        String title = "Payment not made";
        String sendTo = Login.string(body, "SendTo");
        if (sendTo == null || !sendTo.replace(" ", "").matches("\\+?\\d{7,15}")) {
            return Response.error(400, title, INVALID_MOBILE, "Please enter a valid mobile number.");
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (amount == null) {
            return Transfers.invalidAmount(title);
        }
        BigDecimal charge = Transfers.amount(Login.string(body, "Charge"));
        if (charge == null) {
            charge = BigDecimal.ZERO.setScale(2);
        }
        if (Transfers.overLimit(state, "mobileMoney", state.vppCustomer.dailyLimit, amount)) {
            return Response.error(400, "Daily limit exceeded", Transfers.OVER_LIMIT,
                    "This payment is over your daily Mobile Money limit of " + Transfers.euro(state.vppCustomer.dailyLimit) + ".");
        }
        if (amount.add(charge).compareTo(new BigDecimal(Payees.available(account))) > 0) {
            return insufficientFunds();
        }
        Pending pending = new Pending();
        pending.sendTo = sendTo.trim();
        pending.recipientName = Login.string(body, "RecipientName");
        pending.amount = amount;
        pending.charge = charge;
        String message = Login.string(body, "Message");
        pending.message = message == null ? "" : message.trim();
        state.vppPending.put(session.id, pending);
        JsonObject error = new JsonObject();
        error.addProperty("Id", CARD_CHECK);
        error.addProperty("Message", "To send this payment, enter the last 4 digits of your registered debit card.");
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject data = new JsonObject();
        data.addProperty("HeaderTitle", "Confirm your card");
        data.add("Errors", errors);
        return Response.data(data);
    }

    private static Response insufficientFunds() {
        return Response.error(400, "Insufficient funds", Transfers.INSUFFICIENT_FUNDS,
                "You don't have enough money in this account to make this payment.");
    }

    private static Response notRegistered() {
        return Response.error(400, "Mobile Money", NOT_REGISTERED, "You are not registered for Mobile Money.");
    }

    private static State.VppCard registeredCard(State state) {
        for (State.VppCard card : state.vppCustomer.debitCards) {
            if (card.id.equals(state.vppCustomer.registeredCardId)) {
                return card;
            }
        }
        return null;
    }

    /** A VppCustomerCard. */
    private static JsonObject card(State.VppCard card) {
        JsonObject json = new JsonObject();
        json.addProperty("AccountName", card.accountName);
        json.addProperty("AccountNumber", card.accountNumber);
        json.addProperty("CardNumber", masked(card.cardNumber));
        json.addProperty("ExpiryDate", Payees.dateTime(card.expiryDate));
        json.addProperty("Id", card.id);
        json.addProperty("Last4Digits", card.cardNumber.substring(card.cardNumber.length() - 4));
        return json;
    }

    private static String masked(String cardNumber) {
        return "*".repeat(cardNumber.length() - 4) + cardNumber.substring(cardNumber.length() - 4);
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }
}

/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * international (SWIFT) payments, which the app calls through app.api.services.InternationalTransferApi.
 * A payment is first confirmed (a quote with the exchange rate and the charge), then performed,
 * which moves the money.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * GET international/from: Data.DataList, the current accounts as AccountSummary.
 * GET international/to: Data, the international payees as InternationalTransferAccount.
 * POST v2/international/transfer {"ConfirmOnly", "FromAccountNumber", "ToAccount" (Base64
 * InternationalTransferAccount), "Amount", "PaymentNote"}: with ConfirmOnly true, Data
 * ConfirmInternationalTransferResponse (the quote, kept for the session); with ConfirmOnly false,
 * the quoted payment is made: Data PerformInternationalTransferResponse.
 * Every call needs a logged-in session; payments are refused while the SWIFT channel is down.
 */
final class International {

    private static final String BASE = "/PaymentAndTransfers.WebApi/";

    static final int SWIFT_CHANNEL_DOWN = 7220;
    static final int NO_QUOTE = 7221;

    private International() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "international/from", Bills::accountsFrom);
        routes.add("GET", StandInServer.API_HOST, BASE + "international/to", International::payees);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/international/transfer", International::transfer);
    }

    /** A confirmed payment waiting to be performed: what was quoted. */
    static final class Quote {
        final String fromAccountNumber;
        final String payeeId;
        final BigDecimal amount;
        final BigDecimal charge;

        Quote(String fromAccountNumber, String payeeId, BigDecimal amount, BigDecimal charge) {
            this.fromAccountNumber = fromAccountNumber;
            this.payeeId = payeeId;
            this.amount = amount;
            this.charge = charge;
        }
    }

    static Response payees(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.InternationalPayee payee : state.internationalPayees) {
            JsonObject account = new JsonObject();
            account.addProperty("Id", payee.id);
            account.addProperty("Name", payee.name);
            account.addProperty("PayFromAccountNumber", payee.payFromAccountNumber);
            account.addProperty("TransferType", 3);
            account.addProperty("Iban", payee.iban);
            account.addProperty("Currency", payee.currency);
            account.addProperty("Country", payee.country);
            account.addProperty("Charge", payee.charge);
            account.addProperty("SequenceNumber", payee.id);
            account.addProperty("CanMakeTransferOnline", true);
            account.addProperty("MaskedAccountNameDigits", payee.name + " - ****" + payee.iban.substring(Math.max(0, payee.iban.length() - 4)));
            list.add(account);
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    static Response transfer(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        JsonElement confirmOnly = body.get("ConfirmOnly");
        boolean confirm = confirmOnly != null && confirmOnly.isJsonPrimitive() && confirmOnly.getAsBoolean();
        String title = "Payment not made";
        if (!state.preLaunch.swiftChannelUp) {
            return Response.error(400, "Service unavailable", SWIFT_CHANNEL_DOWN, state.preLaunch.swiftChannelDownMessage);
        }
        State.Account from = state.account(Login.string(body, "FromAccountNumber"));
        if (from == null || !"current".equals(from.type)) {
            return Response.error(400, title, Transfers.ACCOUNT_UNAVAILABLE, "This account can't be used for this payment.");
        }
        State.InternationalPayee payee = findPayee(state, Transfers.decodeRecord(Login.string(body, "ToAccount")));
        String rate = payee == null || state.fxRates == null ? null : state.fxRates.get(payee.currency);
        if (payee == null || rate == null) {
            return Response.error(400, title, Transfers.PAYEE_NOT_FOUND, "This payee is no longer on your list.");
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (amount == null) {
            return Transfers.invalidAmount(title);
        }
        Quote quote = state.internationalQuotes.get(session.id);
        if (!confirm && (quote == null || !quote.fromAccountNumber.equals(from.accountNumber)
                || !quote.payeeId.equals(payee.id) || quote.amount.compareTo(amount) != 0)) {
            return Response.error(400, "Payment expired", NO_QUOTE, "Please review this payment again.");
        }
        BigDecimal charge = confirm ? charge(state, payee) : quote.charge;
        if (Transfers.overLimit(state, "international", state.limits.international, amount)) {
            return Response.error(400, "Daily limit exceeded", Transfers.OVER_LIMIT, "This payment is over your daily limit of "
                    + Transfers.euro(state.limits.international) + " for international payments.");
        }
        if (amount.add(charge).compareTo(new BigDecimal(Payees.available(from))) > 0) {
            return Response.error(400, "Insufficient funds", Transfers.INSUFFICIENT_FUNDS,
                    "You don't have enough money in this account to make this payment.");
        }
        if (confirm) {
            state.internationalQuotes.put(session.id, new Quote(from.accountNumber, payee.id, amount, charge));
            JsonObject data = new JsonObject();
            data.addProperty("Amount", Transfers.plain(amount));
            data.addProperty("ExchangeRate", rate);
            data.addProperty("BeneficaryAmount", Transfers.plain(amount.multiply(new BigDecimal(rate))
                    .setScale(2, RoundingMode.HALF_UP)));
            data.addProperty("ChargeIndicator", payee.charge);
            data.addProperty("ChargeType", chargeType(payee.charge));
            data.addProperty("TransferCharge", Transfers.plain(charge));
            data.addProperty("Total", Transfers.plain(amount.add(charge)));
            return Response.data(data);
        }
        state.internationalQuotes.remove(session.id);
        Transfers.useLimit(state, "international", amount);
        Transfers.book(state, from, "INTERNATIONAL PAYMENT " + payee.name.toUpperCase(Locale.ROOT), amount.negate(), null);
        if (charge.signum() > 0) {
            Transfers.book(state, from, "INTERNATIONAL PAYMENT CHARGE", charge.negate(), null);
        }
        String reference = Transfers.nextReference(state);
        String note = Login.string(body, "PaymentNote");
        state.lastPayment = new String[]{"international", from.accountNumber, payee.iban, Transfers.plain(amount), reference,
                note == null ? "" : note.trim()};
        JsonObject data = new JsonObject();
        data.addProperty("Amount", Transfers.plain(amount));
        data.addProperty("Reference", reference);
        data.addProperty("TransferCharge", Transfers.plain(charge));
        return Response.data(data);
    }

    /** The bank's fee for the payee's charge option (0 when the seed names none). */
    private static BigDecimal charge(State state, State.InternationalPayee payee) {
        String fee = state.internationalCharges == null ? null : state.internationalCharges.get(payee.charge);
        return fee == null ? BigDecimal.ZERO.setScale(2) : new BigDecimal(fee).setScale(2);
    }

    private static String chargeType(String charge) {
        if ("OUR".equals(charge)) {
            return "Paid by me";
        }
        if ("BEN".equals(charge)) {
            return "Paid by the payee";
        }
        return "Shared";
    }

    /** The payee an InternationalTransferAccount record names: by Id (and Iban if given), else by Iban. */
    private static State.InternationalPayee findPayee(State state, JsonObject record) {
        if (record == null) {
            return null;
        }
        String id = Login.string(record, "Id");
        String iban = Login.string(record, "Iban");
        for (State.InternationalPayee payee : state.internationalPayees) {
            if (!Login.isEmpty(id) && id.trim().equals(payee.id)
                    && (Login.isEmpty(iban) || State.normaliseIban(iban).equals(State.normaliseIban(payee.iban)))) {
                return payee;
            }
        }
        for (State.InternationalPayee payee : state.internationalPayees) {
            if (!Login.isEmpty(iban) && State.normaliseIban(iban).equals(State.normaliseIban(payee.iban))) {
                return payee;
            }
        }
        return null;
    }
}

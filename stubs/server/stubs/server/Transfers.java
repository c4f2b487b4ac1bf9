/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * transfers between the customer's own accounts (app.api.services.InternalTransferApi), payments
 * to saved payees and deleting payees (ThirdPartyTransferApi), and the future-dated payment limit
 * (TransferLimitsApi). Payments move the balances and book transactions that the statements show.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Locale;

/**
 * GET internal/from, internal/to: Data.DataList of AccountSummary (the accounts money may leave,
 * every account; the Visa card with VisaStatus "1").
 * POST v2/internal/transfer {"FromAccountNumber", "ToAccountNumber", "Amount"}: Data TransferResponse.
 * POST v2/thirdparty/transfer {"FromAccountNumber", "ToAccount" (Base64 record), "Amount",
 * "PaymentNote", "PaymentDate", "VisaStatus"}: Data, the payment's reference.
 * POST v2/thirdparty/deletepayee {"PayeeToDelete" (Base64 record)}: Data "Payee deleted.".
 * GET paymentandtransfers/futuredatedpaymentlimitinfo: Data FutureDatedPaymentLimitInfoResponse.
 * Every call needs a logged-in session.
 */
final class Transfers {

    private static final String BASE = "/PaymentAndTransfers.WebApi/";

    static final int INVALID_AMOUNT = 7201;
    static final int OVER_LIMIT = 7202;
    static final int INSUFFICIENT_FUNDS = 7203;
    static final int ACCOUNT_UNAVAILABLE = 7204;
    static final int PAYEE_NOT_FOUND = 7205;
    static final int INVALID_DATE = 7206;

    private Transfers() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "internal/from", Transfers::accountsFrom);
        routes.add("GET", StandInServer.API_HOST, BASE + "internal/to", Transfers::accountsTo);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/internal/transfer", Transfers::internalTransfer);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/thirdparty/transfer", Transfers::thirdPartyTransfer);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/thirdparty/deletepayee", Transfers::deletePayee);
        routes.add("GET", StandInServer.API_HOST, BASE + "paymentandtransfers/futuredatedpaymentlimitinfo",
                Transfers::futureDatedLimitInfo);
    }

    /** Whether money may leave the account by an own-account transfer: current and deposit accounts. */
    private static boolean isSource(State.Account account) {
        return "current".equals(account.type) || "variableDeposit".equals(account.type);
    }

    private static boolean isVisa(State.Account account) {
        return "visa".equals(account.type);
    }

    static Response accountsFrom(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            if (isSource(account)) {
                list.add(Accounts.summary(account));
            }
        }
        return dataList(list);
    }

    static Response accountsTo(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            JsonObject summary = Accounts.summary(account);
            if (isVisa(account)) {
                // Paid as an other-transfer (v2/thirdparty/transfer with VisaStatus 1).
                summary.addProperty("VisaStatus", "1");
            }
            list.add(summary);
        }
        return dataList(list);
    }

    private static Response dataList(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("DataList", list);
        return Response.data(data);
    }

    static Response internalTransfer(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Transfer not made";
        State.Account from = state.account(Login.string(body, "FromAccountNumber"));
        State.Account to = state.account(Login.string(body, "ToAccountNumber"));
        if (from == null || to == null || from == to || !isSource(from)) {
            return Response.error(400, title, ACCOUNT_UNAVAILABLE, "This account can't be used for this transfer.");
        }
        BigDecimal amount = amount(Login.string(body, "Amount"));
        if (amount == null) {
            return invalidAmount(title);
        }
        if (overLimit(state, "ownAccounts", state.limits.ownAccounts, amount)) {
            return Response.error(400, "Daily limit exceeded", OVER_LIMIT, "This transfer is over your daily limit of "
                    + euro(state.limits.ownAccounts) + " for transfers between your accounts.");
        }
        if (amount.compareTo(new BigDecimal(Payees.available(from))) > 0) {
            return Response.error(400, "Insufficient funds", INSUFFICIENT_FUNDS,
                    "You don't have enough money in this account to make this transfer.");
        }
        useLimit(state, "ownAccounts", amount);
        book(state, from, "TRANSFER TO " + to.accountNumber, amount.negate(), null);
        book(state, to, "TRANSFER FROM " + from.accountNumber, amount, null);
        String reference = nextReference(state);
        state.lastPayment = new String[]{"internal", from.accountNumber, to.accountNumber, plain(amount), reference, ""};
        JsonObject data = new JsonObject();
        data.addProperty("Reference", reference);
        data.addProperty("CanMakeStandingOrder", "current".equals(from.type) && !isVisa(to));
        return Response.data(data);
    }

    static Response thirdPartyTransfer(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Payment not made";
        JsonObject record = decodeRecord(Login.string(body, "ToAccount"));
        State.Account visa = record == null ? null : state.account(Login.string(record, "AccountNumber"));
        if (visa != null && !isVisa(visa)) {
            visa = null;
        }
        // Payees are paid from the current accounts (v2/thirdparty/from); the Visa card from any
        // account of internal/from.
        State.Account from = state.account(Login.string(body, "FromAccountNumber"));
        if (from == null || (visa != null ? !isSource(from) : !"current".equals(from.type))) {
            return Response.error(400, title, ACCOUNT_UNAVAILABLE, "This account can't be used for this payment.");
        }
        State.Payee payee = visa == null ? findPayee(state, record) : null;
        if (visa == null && payee == null) {
            return Response.error(400, title, PAYEE_NOT_FOUND, "This payee is no longer on your list.");
        }
        BigDecimal amount = amount(Login.string(body, "Amount"));
        if (amount == null) {
            return invalidAmount(title);
        }
        String note = Login.string(body, "PaymentNote");
        note = note == null ? "" : note.trim();
        LocalDate today = LocalDate.now();
        LocalDate date = paymentDate(Login.string(body, "PaymentDate"), today);
        if (date == null || date.isBefore(today) || (visa != null && date.isAfter(today))) {
            return Response.error(400, title, INVALID_DATE, "Please choose a valid payment date.");
        }
        if (date.isAfter(today)) {
            if (amount.compareTo(new BigDecimal(state.limits.futureDated)) > 0) {
                return Response.error(400, "Daily limit exceeded", OVER_LIMIT, "This payment is over your limit of "
                        + euro(state.limits.futureDated) + " for future-dated payments.");
            }
            String reference = nextReference(state);
            state.futurePayments.add(new String[]{from.accountNumber, payee.iban, plain(amount), date.toString(), reference});
            state.lastPayment = new String[]{"futureDated", from.accountNumber, payee.iban, plain(amount), reference, note};
            return Response.data(reference);
        }
        String kind = visa != null ? "visa" : "thirdParty";
        String limit = visa != null ? state.limits.visa : state.limits.thirdParty;
        if (overLimit(state, kind, limit, amount)) {
            return Response.error(400, "Daily limit exceeded", OVER_LIMIT, "This payment is over your daily limit of "
                    + euro(limit) + (visa != null ? " for credit card payments." : " for payments to other people."));
        }
        if (amount.compareTo(new BigDecimal(Payees.available(from))) > 0) {
            return Response.error(400, "Insufficient funds", INSUFFICIENT_FUNDS,
                    "You don't have enough money in this account to make this payment.");
        }
        useLimit(state, kind, amount);
        String reference = nextReference(state);
        if (visa != null) {
            book(state, from, "PAYMENT TO VISA CARD " + visa.accountNumber.substring(visa.accountNumber.length() - 4),
                    amount.negate(), null);
            book(state, visa, "PAYMENT RECEIVED THANK YOU", amount, null);
            state.lastPayment = new String[]{"visa", from.accountNumber, visa.accountNumber, plain(amount), reference, note};
        } else {
            State.Sepa sepa = new State.Sepa();
            sepa.type = "SCT";
            sepa.name = payee.name;
            sepa.id = State.normaliseIban(payee.iban);
            sepa.reference = payee.reference;
            sepa.remittanceInfo = note;
            book(state, from, payee.name.toUpperCase(Locale.ROOT), amount.negate(), sepa);
            payee.lastPaid = today.toString();
            state.lastPayment = new String[]{"thirdParty", from.accountNumber, payee.iban, plain(amount), reference, note};
        }
        return Response.data(reference);
    }

    static Response deletePayee(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.Payee payee = findPayee(state, decodeRecord(Login.string(Login.jsonBody(request), "PayeeToDelete")));
        if (payee == null) {
            return Response.error(400, "Payee not deleted", PAYEE_NOT_FOUND, "This payee is no longer on your list.");
        }
        state.payees.remove(payee);
        return Response.data("Payee deleted.");
    }

    static Response futureDatedLimitInfo(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (String[] payment : state.futurePayments) {
            sum = sum.add(new BigDecimal(payment[2]));
        }
        JsonObject data = new JsonObject();
        data.addProperty("FutureDatedPaymentLimit", state.limits.futureDated);
        data.addProperty("SumOfFutureDatedPayments", plain(sum));
        data.addProperty("NumberOfFutureDatedPayments", String.valueOf(state.futurePayments.size()));
        data.addProperty("FirstAvailableDateForFuture", Payees.dateTime(LocalDate.now().plusDays(1).toString()));
        return Response.data(data);
    }

    // ---- shared by the payment endpoints ----

    /**
     * The amount the app's field sent ("250", "1,250.00", "€250.00"), or null when it is not a
     * positive amount with at most two decimals.
     */
    static BigDecimal amount(String text) {
        if (text == null) {
            return null;
        }
        String plain = text.replaceAll("[€,+\\s]", "");
        if (!plain.matches("\\d+(\\.\\d{1,2})?|\\.\\d{1,2}")) {
            return null;
        }
        BigDecimal amount = new BigDecimal(plain).setScale(2);
        return amount.signum() > 0 ? amount : null;
    }

    static Response invalidAmount(String title) {
        return Response.error(400, title, INVALID_AMOUNT, "Please enter an amount of at least \u20ac0.01.");
    }

    /** Whether the amount and today's use of the limit of this kind together exceed the limit. */
    static boolean overLimit(State state, String kind, String limit, BigDecimal amount) {
        return used(state, kind).add(amount).compareTo(new BigDecimal(limit)) > 0;
    }

    /** Adds the amount to today's use of the limit of this kind. */
    static void useLimit(State state, String kind, BigDecimal amount) {
        state.limitUsed.put(kind, used(state, kind).add(amount));
    }

    private static BigDecimal used(State state, String kind) {
        LocalDate today = LocalDate.now();
        if (!today.equals(state.limitDay)) {
            state.limitUsed.clear();
            state.limitDay = today;
        }
        return state.limitUsed.getOrDefault(kind, BigDecimal.ZERO);
    }

    /** Books a transaction dated today (amount signed: negative is money out) and moves the balance. */
    static void book(State state, State.Account account, String description, BigDecimal amount, State.Sepa sepa) {
        State.Transaction transaction = new State.Transaction();
        transaction.id = "t" + (++state.transactionSeq);
        transaction.date = LocalDate.now().toString();
        transaction.description = description;
        transaction.amount = plain(amount);
        transaction.sepa = sepa;
        account.transactions.add(transaction);
        account.balance = plain(new BigDecimal(account.balance).add(amount));
    }

    /** The next payment reference: EX100001, EX100002, ... */
    static String nextReference(State state) {
        return "EX" + (++state.paymentSeq);
    }

    /** Two decimals, no grouping: "1250.00". */
    static String plain(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** As the app shows money: "€50,000.00". */
    static String euro(String amount) {
        return "\u20ac" + new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(new BigDecimal(amount));
    }

    /** The payment day: today for an empty date, else the day of yyyy-MM-ddTHH:mm:ss; null if unreadable. */
    private static LocalDate paymentDate(String text, LocalDate today) {
        if (Login.isEmpty(text)) {
            return today;
        }
        try {
            return LocalDateTime.parse(text.trim()).toLocalDate();
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(text.trim());
            } catch (DateTimeParseException again) {
                return null;
            }
        }
    }

    /** A record the app handed back Base64-encoded (ApiClient.encodeToBase64), as JSON; null if unreadable. */
    static JsonObject decodeRecord(String base64) {
        if (Login.isEmpty(base64)) {
            return null;
        }
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            try {
                text = new String(Base64.getUrlDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException again) {
                return null;
            }
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The saved payee a ThirdPartyTransferAccount record names: by Term (payee number, with the
     * same Iban if the record has one), else by Iban or AccountNo.
     */
    static State.Payee findPayee(State state, JsonObject record) {
        if (record == null) {
            return null;
        }
        String term = Login.string(record, "Term");
        String recordIban = Login.string(record, "Iban");
        if (!Login.isEmpty(term)) {
            for (State.Payee payee : state.payees) {
                if (term.trim().equals(payee.payeeNumber) && (Login.isEmpty(recordIban)
                        || State.normaliseIban(payee.iban).equals(State.normaliseIban(recordIban)))) {
                    return payee;
                }
            }
        }
        for (String name : new String[]{"Iban", "AccountNo"}) {
            String iban = Login.string(record, name);
            if (!Login.isEmpty(iban)) {
                for (State.Payee payee : state.payees) {
                    if (State.normaliseIban(payee.iban).equals(State.normaliseIban(iban))) {
                        return payee;
                    }
                }
            }
        }
        return null;
    }
}

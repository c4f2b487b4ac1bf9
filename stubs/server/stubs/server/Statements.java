/*
 * Stand-in for the bank's statements service (Statements.WebApi on the main API host), which the
 * app calls through app.api.services.StatementService: an account's transactions, its pending
 * transactions and its statements for a date range, and the SEPA details of one transaction
 * (PaymentAndTransfers.WebApi, app.api.services.PaymentClient).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The account is named by the AccountNumber header, a date range by the FromDate and ToDate
 * headers (dd/MM/yyyy, both days included). Transactions are answered newest first, each booked
 * one with the balance after it. Every call needs a logged-in session.
 */
final class Statements {

    private static final String BASE = "/Statements.WebApi/";

    /** How many transactions a mini statement holds. */
    static final int MINI_STATEMENT_SIZE = 10;

    /** The date form of FromDate and ToDate. */
    private static final DateTimeFormatter API_DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu")
            .withResolverStyle(ResolverStyle.STRICT);

    private Statements() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/statements/transactions", Statements::miniStatement);
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/statements/pendingtransactions", Statements::pending);
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/statements/customstatement",
                (request, state) -> custom(request, state, false));
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/statements/customvisastatement",
                (request, state) -> custom(request, state, true));
        routes.add("GET", StandInServer.API_HOST, BASE + "mortgage/getinformation", Statements::mortgage);
        routes.add("GET", StandInServer.API_HOST, "/PaymentAndTransfers.WebApi/paymentandtransfers/sepadetails",
                Statements::sepaDetails);
    }

    /** The newest booked transactions of a current, deposit or loan account. */
    static Response miniStatement(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return Accounts.notFound();
        }
        if (isVisa(account)) {
            return unavailable();
        }
        JsonArray list = new JsonArray();
        for (BookedTransaction booked : booked(account)) {
            if (list.size() == MINI_STATEMENT_SIZE) {
                break;
            }
            list.add(standard(booked));
        }
        JsonObject data = new JsonObject();
        data.addProperty("MiniStatementResult", "0");
        data.addProperty("IsNoticeAccount", false);
        data.add("MiniStatement", list);
        return Response.data(data);
    }

    static Response pending(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return Accounts.notFound();
        }
        List<State.Transaction> pending = new ArrayList<>(account.pendingTransactions);
        pending.sort(Comparator.comparing((State.Transaction transaction) -> transaction.date).reversed());
        JsonArray list = new JsonArray();
        for (State.Transaction transaction : pending) {
            JsonObject item = new JsonObject();
            item.addProperty("Amount", new BigDecimal(transaction.amount).abs().toPlainString());
            item.addProperty("Description", transaction.description);
            item.addProperty("TransactionDate", Payees.dateTime(transaction.date));
            item.addProperty("Type", "uncleared".equals(transaction.type) ? "1" : "0");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("Transactions", list);
        return Response.data(data);
    }

    /** The account's transactions from FromDate to ToDate: standard ones, or a Visa card's. */
    static Response custom(Request request, State state, boolean visa) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        String from = request.header("FromDate");
        String to = request.header("ToDate");
        state.lastStatementQuery = new String[]{visa ? "customvisastatement" : "customstatement",
                request.header("AccountNumber"), from, to};
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return Accounts.notFound();
        }
        if (isVisa(account) != visa) {
            return unavailable();
        }
        LocalDate fromDate;
        LocalDate toDate;
        try {
            fromDate = LocalDate.parse(from == null ? "" : from.trim(), API_DATE);
            toDate = LocalDate.parse(to == null ? "" : to.trim(), API_DATE);
        } catch (DateTimeParseException e) {
            return Response.error(400, "Invalid dates", "Please enter dates as dd/mm/yyyy.");
        }
        if (fromDate.isAfter(toDate)) {
            return Response.error(400, "Invalid dates", "The start date must be before the end date.");
        }
        JsonArray list = new JsonArray();
        boolean older = false;
        for (BookedTransaction booked : booked(account)) {
            LocalDate date = LocalDate.parse(booked.transaction.date);
            if (date.isBefore(fromDate)) {
                older = true;
            } else if (!date.isAfter(toDate)) {
                list.add(visa ? visa(booked) : standard(booked));
            }
        }
        JsonObject data = new JsonObject();
        data.add("Statement", list);
        data.addProperty("ShowMoreButton", older);
        return Response.data(data);
    }

    /** A mortgage account's statement; the seed's other accounts have none. */
    static Response mortgage(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return Accounts.notFound();
        }
        if (!"mortgage".equals(account.type)) {
            return unavailable();
        }
        JsonObject data = new JsonObject();
        data.addProperty("AccountNumber", account.accountNumber);
        data.addProperty("Balance", account.balance);
        data.addProperty("BIC", account.bic);
        data.addProperty("IBAN", account.iban);
        return Response.data(data);
    }

    /**
     * The SEPA payment behind one transaction, found by the account and the SEPA type, sequence,
     * date and sign that the transaction was answered with.
     */
    static Response sepaDetails(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return Accounts.notFound();
        }
        for (BookedTransaction booked : booked(account)) {
            State.Transaction transaction = booked.transaction;
            if (transaction.sepa != null && sequence(transaction).equals(trim(request.header("sepaSeq")))
                    && transaction.sepa.type.equals(trim(request.header("sepaType")))
                    && transaction.date.equals(trim(request.header("sepaDate")))
                    && sign(transaction).equals(trim(request.header("sepaSign")))) {
                return Response.data(sepa(state, account, transaction));
            }
        }
        return Response.error(400, "Details unavailable", "Details of this payment are not available.");
    }

    private static JsonObject sepa(State state, State.Account account, State.Transaction transaction) {
        State.Sepa sepa = transaction.sepa;
        // The other party started the payment when it sent money in or collected a direct debit;
        // otherwise the customer sent it.
        boolean theirs = isCredit(transaction) || "SDD".equals(sepa.type);
        String customerName = state.customer.businessName != null ? state.customer.businessName : state.customer.name;
        JsonObject details = new JsonObject();
        details.addProperty("Amount", new BigDecimal(transaction.amount).abs().toPlainString());
        details.addProperty("OriginatorName", theirs ? sepa.name : customerName);
        details.addProperty("OriginatorID", theirs ? sepa.id : account.iban);
        details.addProperty("BeneficiaryName", theirs ? customerName : sepa.name);
        details.addProperty("BeneficiaryID", theirs ? account.iban : sepa.id);
        details.addProperty("RemittanceInfo", sepa.remittanceInfo);
        details.addProperty("SettlementDate", Payees.dateTime(transaction.date));
        details.addProperty("Sign", sign(transaction));
        details.addProperty("TransactionReference", sepa.reference);
        details.addProperty("UniqueRef", "EXMP" + transaction.date.replace("-", "")
                + String.format(Locale.ROOT, "%06d", Integer.parseInt(sequence(transaction))));
        state.sepaDetailsCount++;
        JsonObject data = new JsonObject();
        data.add("Transaction", details);
        return data;
    }

    /** A booked transaction with the account's balance after it. */
    private static final class BookedTransaction {
        final State.Transaction transaction;
        final BigDecimal balance;

        BookedTransaction(State.Transaction transaction, BigDecimal balance) {
            this.transaction = transaction;
            this.balance = balance;
        }
    }

    /** The account's booked transactions, newest first, with running balances ending at its balance. */
    private static List<BookedTransaction> booked(State.Account account) {
        List<State.Transaction> byDate = new ArrayList<>(account.transactions);
        byDate.sort(Comparator.comparing(transaction -> transaction.date));
        BigDecimal balance = new BigDecimal(account.balance);
        for (State.Transaction transaction : byDate) {
            balance = balance.subtract(new BigDecimal(transaction.amount));
        }
        List<BookedTransaction> booked = new ArrayList<>();
        for (State.Transaction transaction : byDate) {
            balance = balance.add(new BigDecimal(transaction.amount));
            booked.add(new BookedTransaction(transaction, balance));
        }
        Collections.reverse(booked);
        return booked;
    }

    /** A StandardTransaction: amount without its sign, balance after it, SEPA keys if SEPA. */
    private static JsonObject standard(BookedTransaction booked) {
        State.Transaction transaction = booked.transaction;
        JsonObject item = new JsonObject();
        item.addProperty("Amount", new BigDecimal(transaction.amount).abs().toPlainString());
        item.addProperty("Description", transaction.description);
        item.addProperty("Date", Payees.dateTime(transaction.date));
        item.addProperty("Balance", booked.balance.setScale(2).toPlainString());
        item.addProperty("Sign", sign(transaction));
        item.addProperty("IsSEPA", transaction.sepa != null);
        if (transaction.sepa != null) {
            item.addProperty("SEPAType", transaction.sepa.type);
            item.addProperty("SEPADate", transaction.date);
            item.addProperty("SEPASeq", sequence(transaction));
        }
        return item;
    }

    /** A VisaTransaction in euro, posted the day after the purchase. */
    private static JsonObject visa(BookedTransaction booked) {
        State.Transaction transaction = booked.transaction;
        String amount = new BigDecimal(transaction.amount).abs().toPlainString();
        JsonObject item = new JsonObject();
        item.addProperty("Description", transaction.description);
        item.addProperty("Amount", amount);
        item.addProperty("Sign", sign(transaction));
        item.addProperty("Date", Payees.dateTime(transaction.date));
        item.addProperty("PostingDate", Payees.dateTime(LocalDate.parse(transaction.date).plusDays(1).toString()));
        item.addProperty("Currency", "EUR");
        item.addProperty("CurrencyRate", "1.0000");
        item.addProperty("EuroAmount", amount);
        return item;
    }

    private static Response unavailable() {
        return Response.error(400, "Statement unavailable", "This statement is not available for this account.");
    }

    private static boolean isVisa(State.Account account) {
        return "visa".equals(account.type);
    }

    private static boolean isCredit(State.Transaction transaction) {
        return new BigDecimal(transaction.amount).signum() >= 0;
    }

    private static String sign(State.Transaction transaction) {
        return isCredit(transaction) ? "+" : "-";
    }

    /** The transaction's SEPA sequence number: the digits of its id. */
    private static String sequence(State.Transaction transaction) {
        return transaction.id.replaceAll("\\D", "");
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}

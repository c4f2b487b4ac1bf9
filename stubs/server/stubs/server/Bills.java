/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * bill payments and bill payees, which the app calls through app.api.services.BillPaymentApi.
 * A payment moves the balance and books a transaction; added and deleted bill payees change the
 * list the next call shows.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * GET v2/bills/from: Data.DataList, the current accounts as AccountSummary.
 * GET v2/bills/to: Data, the bill payees as BillTransferAccount.
 * POST v2/bills/transfer {"FromAccountNumber", "ToAccount" (Base64 BillTransferAccount), "Amount",
 * "PaymentDate"}: Data, the payment's reference.
 * GET v2/bills/beneficiaries: Data, the billers as BillBeneficiary.
 * POST v2/bills/add {"FromAccountNumber", "ToPriNo", "Reference"}: Data "Bill payee added."
 * (may ask for an in-app SCA step-up first, as adding a payee does).
 * POST v2/bills/delete {"ToPriNo"}: Data "Bill payee deleted.".
 * Every call needs a logged-in session.
 */
final class Bills {

    private static final String BASE = "/PaymentAndTransfers.WebApi/v2/bills/";

    static final int UNKNOWN_BILLER = 7211;
    static final int DUPLICATE_BILL_PAYEE = 7212;
    static final int INVALID_REFERENCE = 7213;

    private Bills() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "from", Bills::accountsFrom);
        routes.add("GET", StandInServer.API_HOST, BASE + "to", Bills::billPayees);
        routes.add("POST", StandInServer.API_HOST, BASE + "transfer", Bills::transfer);
        routes.add("GET", StandInServer.API_HOST, BASE + "beneficiaries", Bills::billers);
        routes.add("POST", StandInServer.API_HOST, BASE + "add", Bills::add);
        routes.add("POST", StandInServer.API_HOST, BASE + "delete", Bills::delete);
    }

    /** The current accounts: those bills, bill payees, third-party and international payments are paid from. */
    static Response accountsFrom(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Account account : state.accounts) {
            if ("current".equals(account.type)) {
                list.add(Accounts.summary(account));
            }
        }
        JsonObject data = new JsonObject();
        data.add("DataList", list);
        return Response.data(data);
    }

    static Response billPayees(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.BillPayee billPayee : state.billPayees) {
            JsonObject account = new JsonObject();
            account.addProperty("AccountNo", billPayee.accountNumber);
            account.addProperty("Name", billPayee.name);
            account.addProperty("Reference", billPayee.accountNumber);
            account.addProperty("PriNo", billPayee.priNo);
            account.addProperty("Term", billPayee.payeeNumber);
            account.addProperty("PayFromAccountNumber", billPayee.payFromAccountNumber);
            account.addProperty("TransferType", "utility".equals(billPayee.billType) ? "0" : "1");
            if (billPayee.lastPaid != null) {
                account.addProperty("LastPaid", Payees.dateTime(billPayee.lastPaid));
            }
            account.addProperty("Bic", billPayee.bic);
            account.addProperty("Iban", billPayee.iban);
            account.addProperty("IsSepaPayment", !Login.isEmpty(billPayee.iban));
            account.addProperty("IsPtsbVisaCard", false);
            account.addProperty("MaskedReference", masked(billPayee.accountNumber));
            account.addProperty("MaskedBill", billPayee.name + " - " + masked(billPayee.accountNumber));
            account.addProperty("MaskedFromAccount", masked(billPayee.payFromAccountNumber));
            list.add(account);
        }
        return list(list);
    }

    static Response transfer(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Payment not made";
        State.Account from = state.account(Login.string(body, "FromAccountNumber"));
        if (from == null || !"current".equals(from.type)) {
            return Response.error(400, title, Transfers.ACCOUNT_UNAVAILABLE, "This account can't be used for this payment.");
        }
        State.BillPayee billPayee = findBillPayee(state, Transfers.decodeRecord(Login.string(body, "ToAccount")));
        if (billPayee == null) {
            return Response.error(400, title, Transfers.PAYEE_NOT_FOUND, "This bill payee is no longer on your list.");
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (amount == null) {
            return Transfers.invalidAmount(title);
        }
        LocalDate today = LocalDate.now();
        LocalDate date = paymentDate(Login.string(body, "PaymentDate"), today);
        if (date == null || date.isBefore(today)) {
            return Response.error(400, title, Transfers.INVALID_DATE, "Please choose a valid payment date.");
        }
        if (date.isAfter(today)) {
            if (amount.compareTo(new BigDecimal(state.limits.futureDated)) > 0) {
                return Response.error(400, "Daily limit exceeded", Transfers.OVER_LIMIT,
                        "This payment is over your limit of " + Transfers.euro(state.limits.futureDated)
                                + " for future-dated payments.");
            }
            String reference = Transfers.nextReference(state);
            state.futurePayments.add(new String[]{from.accountNumber, billPayee.iban, Transfers.plain(amount),
                    date.toString(), reference});
            state.lastPayment = new String[]{"futureDatedBill", from.accountNumber, billPayee.priNo,
                    Transfers.plain(amount), reference, ""};
            return Response.data(reference);
        }
        if (Transfers.overLimit(state, "bill", state.limits.bill, amount)) {
            return Response.error(400, "Daily limit exceeded", Transfers.OVER_LIMIT, "This payment is over your daily limit of "
                    + Transfers.euro(state.limits.bill) + " for bill payments.");
        }
        if (amount.compareTo(new BigDecimal(Payees.available(from))) > 0) {
            return Response.error(400, "Insufficient funds", Transfers.INSUFFICIENT_FUNDS,
                    "You don't have enough money in this account to make this payment.");
        }
        Transfers.useLimit(state, "bill", amount);
        State.Sepa sepa = null;
        if (!Login.isEmpty(billPayee.iban)) {
            sepa = new State.Sepa();
            sepa.type = "SCT";
            sepa.name = billPayee.name;
            sepa.id = State.normaliseIban(billPayee.iban);
            sepa.reference = billPayee.accountNumber;
            sepa.remittanceInfo = "";
        }
        Transfers.book(state, from, billPayee.name.toUpperCase(Locale.ROOT), amount.negate(), sepa);
        billPayee.lastPaid = today.toString();
        String reference = Transfers.nextReference(state);
        state.lastPayment = new String[]{"bill", from.accountNumber, billPayee.priNo, Transfers.plain(amount), reference, ""};
        return Response.data(reference);
    }

    static Response billers(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Biller biller : state.billers) {
            JsonObject beneficiary = new JsonObject();
            beneficiary.addProperty("AccountNumber", biller.accountNumber);
            beneficiary.addProperty("BIC", biller.bic == null ? "" : biller.bic);
            beneficiary.addProperty("IBAN", biller.iban == null ? "" : biller.iban);
            beneficiary.addProperty("Name", biller.name);
            beneficiary.addProperty("PriNo", biller.priNo);
            beneficiary.addProperty("SortCode", biller.sortCode);
            list.add(beneficiary);
        }
        return list(list);
    }

    static Response add(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Bill payee not added";
        State.Account from = state.account(Login.string(body, "FromAccountNumber"));
        if (from == null || !"current".equals(from.type)) {
            return Response.error(400, title, Transfers.ACCOUNT_UNAVAILABLE, "This account can't be used for bill payments.");
        }
        String priNo = Login.string(body, "ToPriNo");
        State.Biller biller = null;
        for (State.Biller candidate : state.billers) {
            if (priNo != null && candidate.priNo.equals(priNo.trim())) {
                biller = candidate;
            }
        }
        if (biller == null) {
            return Response.error(400, title, UNKNOWN_BILLER, "This company can't be added as a bill payee.");
        }
        for (State.BillPayee billPayee : state.billPayees) {
            if (biller.priNo.equals(billPayee.priNo)) {
                return Response.error(400, title, DUPLICATE_BILL_PAYEE,
                        biller.name + " is already on your list of bill payees.");
            }
        }
        String reference = Login.string(body, "Reference");
        reference = reference == null ? "" : reference.trim().toUpperCase(Locale.ROOT);
        if (reference.isEmpty() || (biller.referencePattern != null && !reference.matches(biller.referencePattern))) {
            return Response.error(400, title, INVALID_REFERENCE, biller.referenceHint);
        }
        if (state.customer.stepUpRequired) {
            ScaRequest approval = null;
            for (ScaRequest sca : state.scaRequests) {
                if (sca.kind == ScaRequest.Kind.IN_APP && sca.status == ScaRequest.Status.APPROVED && !sca.used) {
                    approval = sca;
                }
            }
            if (approval == null) {
                return AddPayee.scaRequired(state, session, biller.name);
            }
            approval.used = true;
        }
        State.BillPayee billPayee = new State.BillPayee();
        billPayee.payeeNumber = String.valueOf(nextPayeeNumber(state));
        billPayee.priNo = biller.priNo;
        billPayee.name = biller.name;
        billPayee.billType = biller.billType;
        billPayee.accountNumber = reference;
        billPayee.iban = biller.iban;
        billPayee.bic = biller.bic;
        billPayee.sortCode = biller.sortCode;
        billPayee.payFromAccountNumber = from.accountNumber;
        state.billPayees.add(billPayee);
        return Response.data("Bill payee added.");
    }

    static Response delete(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.BillPayee billPayee = null;
        String priNo = Login.string(Login.jsonBody(request), "ToPriNo");
        for (State.BillPayee candidate : state.billPayees) {
            if (priNo != null && priNo.trim().equals(candidate.priNo)) {
                billPayee = candidate;
            }
        }
        if (billPayee == null) {
            return Response.error(400, "Bill payee not deleted", Transfers.PAYEE_NOT_FOUND,
                    "This bill payee is no longer on your list.");
        }
        state.billPayees.remove(billPayee);
        return Response.data("Bill payee deleted.");
    }

    /** The bill payee a BillTransferAccount record names: by PriNo, else by Term. */
    private static State.BillPayee findBillPayee(State state, JsonObject record) {
        if (record == null) {
            return null;
        }
        String priNo = Login.string(record, "PriNo");
        String term = Login.string(record, "Term");
        for (State.BillPayee billPayee : state.billPayees) {
            if (!Login.isEmpty(priNo) && priNo.trim().equals(billPayee.priNo)) {
                return billPayee;
            }
        }
        for (State.BillPayee billPayee : state.billPayees) {
            if (!Login.isEmpty(term) && term.trim().equals(billPayee.payeeNumber)) {
                return billPayee;
            }
        }
        return null;
    }

    /** The payment day: today when none was sent, else dd/MM/yyyy or the API's date(-time); null if unreadable. */
    private static LocalDate paymentDate(String text, LocalDate today) {
        if (Login.isEmpty(text)) {
            return today;
        }
        String trimmed = text.trim();
        try {
            return LocalDate.parse(trimmed, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(trimmed).toLocalDate();
            } catch (DateTimeParseException again) {
                try {
                    return LocalDate.parse(trimmed);
                } catch (DateTimeParseException last) {
                    return null;
                }
            }
        }
    }

    private static int nextPayeeNumber(State state) {
        int highest = 0;
        for (State.BillPayee billPayee : state.billPayees) {
            try {
                highest = Math.max(highest, Integer.parseInt(billPayee.payeeNumber));
            } catch (NumberFormatException e) {
                // numbered otherwise: skipped
            }
        }
        return highest + 1;
    }

    /** The value with all but its last four characters starred. */
    static String masked(String value) {
        if (value == null || value.length() <= 4) {
            return value;
        }
        return "*".repeat(value.length() - 4) + value.substring(value.length() - 4);
    }

    /** {"ApiSuccess": true, "Data": [...]}: the list itself as Data. */
    private static Response list(JsonArray list) {
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }
}

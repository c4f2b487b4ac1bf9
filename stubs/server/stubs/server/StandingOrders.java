/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * standing orders and the future-dated payments, which the app calls through
 * app.api.services.StandingOrderApi.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * GET standingorders/getlist: Data.DataList of StandingOrderDetail, the standing orders; with the
 * header AsFuturePayments TRUE the future-dated payments instead (one-off StandingOrderDetails whose
 * PANumber is the payment's reference).
 * POST v2/standingorders/create {CreateStandingOrderRequest}: adds a standing order; Data, a message.
 * POST v2/standingorders/update {"NextPaymentDate", "StandingOrderToUpdate" (Base64 record), "Amount"}.
 * POST v2/standingorders/delete {"StandingOrderToDelete" (Base64 record)}: cancels a standing order
 * or a future-dated payment.
 * Every call needs a logged-in session; create and update ask for an in-app SCA step-up while the
 * customer needs one (State.setStepUpRequired).
 */
final class StandingOrders {

    private static final String BASE = "/PaymentAndTransfers.WebApi/";

    static final int NAME_MISSING = 7220;
    static final int INVALID_IBAN = 7221;
    static final int REFERENCE_MISSING = 7222;
    static final int INVALID_FREQUENCY = 7223;
    static final int INVALID_NUMBER_OF_PAYMENTS = 7224;
    static final int NOT_FOUND = 7225;

    /** The frequencies by the app's code (StandingOrderDetail.Frequency: 0 daily ... 8 every x months). */
    static final String[] FREQUENCIES = {"daily", "weekly", "fortnightly", "monthly", "quarterly", "halfYearly",
            "annually", "everyXDays", "everyXMonths"};

    /**
     * Frequency the model requires of the one-off future-dated payments: it has no "once", so the
     * list shows them as single payments.
     */
    private static final String FUTURE_PAYMENT_FREQUENCY = "3";

    /** How the confirmation message writes a day, as the app does: 12 Jun 2025. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK);

    private StandingOrders() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "standingorders/getlist", StandingOrders::list);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/standingorders/create", StandingOrders::create);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/standingorders/update", StandingOrders::update);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/standingorders/delete", StandingOrders::delete);
    }

    static Response list(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        if ("TRUE".equalsIgnoreCase(String.valueOf(request.header("AsFuturePayments")).trim())) {
            List<String[]> payments = new ArrayList<>(scheduledFuturePayments(state));
            payments.sort(Comparator.comparing(payment -> payment[3]));
            for (String[] payment : payments) {
                list.add(futureDetail(state, payment));
            }
        } else {
            for (State.StandingOrder order : state.standingOrders) {
                list.add(detail(order));
            }
        }
        JsonObject data = new JsonObject();
        data.add("DataList", list);
        return Response.data(data);
    }

    static Response create(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Standing order not set up";
        State.Account from = state.account(Login.string(body, "FromAccountNumber"));
        if (from == null || !("current".equals(from.type) || "variableDeposit".equals(from.type))) {
            return Response.error(400, title, Transfers.ACCOUNT_UNAVAILABLE, "This account can't be used for a standing order.");
        }
        String name = Login.string(body, "Name");
        if (Login.isEmpty(name)) {
            return Response.error(400, title, NAME_MISSING, "Please enter the payee's name.");
        }
        String iban = Login.string(body, "IBAN");
        if (!validIban(iban)) {
            return Response.error(400, title, INVALID_IBAN, "Please enter a valid IBAN.");
        }
        String reference = Login.string(body, "Reference");
        if (Login.isEmpty(reference)) {
            return Response.error(400, title, REFERENCE_MISSING, "Please enter a reference.");
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (amount == null) {
            return Transfers.invalidAmount(title);
        }
        if (amount.compareTo(new BigDecimal(state.limits.thirdParty)) > 0) {
            return overLimit(state);
        }
        LocalDate first = day(Login.string(body, "NextPaymentDate"));
        if (!schedulable(first)) {
            return Response.error(400, title, Transfers.INVALID_DATE, "Please choose a valid first payment date.");
        }
        String frequency = frequency(Login.string(body, "Frequency"));
        if (frequency == null) {
            return Response.error(400, title, INVALID_FREQUENCY, "Please choose how often to pay.");
        }
        String count = Login.string(body, "NumberOfPayments");
        if (count == null || !count.trim().matches("\\d{1,3}") || Integer.parseInt(count.trim()) < 1) {
            return Response.error(400, title, INVALID_NUMBER_OF_PAYMENTS, "Please enter a number of payments from 1 to 999.");
        }
        Response stepUp = stepUp(state, session, "Confirm a standing order of \u20ac" + Transfers.plain(amount)
                + " to " + name.trim());
        if (stepUp != null) {
            return stepUp;
        }
        State.StandingOrder order = new State.StandingOrder();
        order.paNumber = String.valueOf(nextPaNumber(state));
        order.type = "ordinary";
        order.name = name.trim();
        order.fromAccountNumber = from.accountNumber;
        order.iban = State.normaliseIban(iban);
        String bic = Login.string(body, "BIC");
        order.bic = bic == null ? "" : bic.trim().toUpperCase(Locale.ROOT);
        order.reference = reference.trim();
        String message = Login.string(body, "PersonalMessage");
        order.personalMessage = message == null ? "" : message.trim();
        order.amount = Transfers.plain(amount);
        order.frequency = frequency;
        order.period = 1;
        order.nextPaymentDate = first.toString();
        order.numberOfPayments = String.valueOf(Integer.parseInt(count.trim()));
        state.standingOrders.add(order);
        return Response.data("The first payment of " + Transfers.euro(order.amount) + " to " + order.name
                + " will be made on " + DAY.format(first) + ".");
    }

    static Response update(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Standing order not changed";
        State.StandingOrder order = findOrder(state, Transfers.decodeRecord(Login.string(body, "StandingOrderToUpdate")));
        if (order == null) {
            return Response.error(400, title, NOT_FOUND, "This standing order is no longer on your list.");
        }
        BigDecimal amount = Transfers.amount(Login.string(body, "Amount"));
        if (amount == null) {
            return Transfers.invalidAmount(title);
        }
        if (amount.compareTo(new BigDecimal(state.limits.thirdParty)) > 0) {
            return overLimit(state);
        }
        LocalDate next = day(Login.string(body, "NextPaymentDate"));
        if (!schedulable(next)) {
            return Response.error(400, title, Transfers.INVALID_DATE, "Please choose a valid payment date.");
        }
        Response stepUp = stepUp(state, session, "Confirm changing your standing order to " + order.name);
        if (stepUp != null) {
            return stepUp;
        }
        order.amount = Transfers.plain(amount);
        order.nextPaymentDate = next.toString();
        return Response.data("Standing order updated.");
    }

    static Response delete(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject record = Transfers.decodeRecord(Login.string(Login.jsonBody(request), "StandingOrderToDelete"));
        State.StandingOrder order = findOrder(state, record);
        if (order != null) {
            state.standingOrders.remove(order);
            return Response.data("Standing order cancelled.");
        }
        String[] payment = findFuturePayment(state, record == null ? null : Login.string(record, "PANumber"));
        if (payment != null) {
            state.futurePayments.remove(payment);
            return Response.data("Payment cancelled.");
        }
        return Response.error(400, "Not cancelled", NOT_FOUND, "This payment is no longer on your list.");
    }

    // ---- the records ----

    /** A standing order as the app's StandingOrderDetail. */
    private static JsonObject detail(State.StandingOrder order) {
        JsonObject detail = new JsonObject();
        detail.addProperty("Type", "loan".equals(order.type) ? "1" : "0");
        detail.addProperty("Name", order.name);
        detail.addProperty("NextPaymentDate", order.nextPaymentDate == null ? null : order.nextPaymentDate + "T00:00:00");
        detail.addProperty("Reference", order.reference);
        detail.addProperty("Frequency", String.valueOf(code(order.frequency)));
        detail.addProperty("Period", order.period > 0 ? order.period : 1);
        detail.addProperty("FromAccountNumber", order.fromAccountNumber);
        detail.addProperty("MaskedFromAccountNumber", masked(order.fromAccountNumber));
        detail.addProperty("Amount", order.amount);
        detail.addProperty("PANumber", order.paNumber);
        detail.addProperty("PrimaryNumber", order.fromAccountNumber);
        detail.addProperty("BIC", order.bic == null ? "" : order.bic);
        detail.addProperty("IBAN", order.iban);
        detail.addProperty("PersonalMessage", order.personalMessage == null ? "" : order.personalMessage);
        detail.addProperty("NumberOfPayments", order.numberOfPayments);
        return detail;
    }

    /**
     * A future-dated payment {from, IBAN, amount, date, reference} as a one-off StandingOrderDetail,
     * named after the payee or bill payee with that IBAN (the IBAN when there is none any more).
     */
    private static JsonObject futureDetail(State state, String[] payment) {
        String iban = payment[1];
        String name = iban;
        String bic = "";
        String reference = "";
        for (State.Payee payee : state.payees) {
            if (State.normaliseIban(payee.iban).equals(State.normaliseIban(iban))) {
                name = payee.name;
                bic = payee.bic;
                reference = payee.reference;
            }
        }
        if (name.equals(iban) && state.billPayees != null) {
            for (State.BillPayee billPayee : state.billPayees) {
                if (billPayee.iban != null && State.normaliseIban(billPayee.iban).equals(State.normaliseIban(iban))) {
                    name = billPayee.name;
                    bic = billPayee.bic;
                    reference = billPayee.accountNumber;
                }
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("Type", "0");
        detail.addProperty("Name", name);
        detail.addProperty("NextPaymentDate", payment[3] + "T00:00:00");
        detail.addProperty("Reference", reference);
        detail.addProperty("Frequency", FUTURE_PAYMENT_FREQUENCY);
        detail.addProperty("Period", 1);
        detail.addProperty("FromAccountNumber", payment[0]);
        detail.addProperty("MaskedFromAccountNumber", masked(payment[0]));
        detail.addProperty("Amount", payment[2]);
        detail.addProperty("PANumber", payment[4]);
        detail.addProperty("PrimaryNumber", payment[0]);
        detail.addProperty("BIC", bic == null ? "" : bic);
        detail.addProperty("IBAN", iban);
        detail.addProperty("PersonalMessage", "");
        detail.addProperty("NumberOfPayments", "1");
        return detail;
    }

    /** The future-dated payments still to be made (dated today or later). */
    static List<String[]> scheduledFuturePayments(State state) {
        List<String[]> scheduled = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (String[] payment : state.futurePayments) {
            if (!LocalDate.parse(payment[3]).isBefore(today)) {
                scheduled.add(payment);
            }
        }
        return scheduled;
    }

    /** The future-dated payment with this reference, still to be made; null if none. */
    static String[] findFuturePayment(State state, String reference) {
        if (Login.isEmpty(reference)) {
            return null;
        }
        for (String[] payment : scheduledFuturePayments(state)) {
            if (payment[4].equals(reference.trim())) {
                return payment;
            }
        }
        return null;
    }

    /** The standing order a StandingOrderDetail record names by its PANumber; null if none. */
    private static State.StandingOrder findOrder(State state, JsonObject record) {
        String paNumber = record == null ? null : Login.string(record, "PANumber");
        if (Login.isEmpty(paNumber)) {
            return null;
        }
        for (State.StandingOrder order : state.standingOrders) {
            if (paNumber.trim().equals(order.paNumber)) {
                return order;
            }
        }
        return null;
    }

    private static int nextPaNumber(State state) {
        int highest = 0;
        for (State.StandingOrder order : state.standingOrders) {
            try {
                highest = Math.max(highest, Integer.parseInt(order.paNumber));
            } catch (NumberFormatException e) {
                // numbered otherwise: skipped
            }
        }
        return highest + 1;
    }

    // ---- rules ----

    private static Response overLimit(State state) {
        return Response.error(400, "Limit exceeded", Transfers.OVER_LIMIT, "This standing order is over your limit of "
                + Transfers.euro(state.limits.thirdParty) + " for payments to other people.");
    }

    /** Whether a payment may be scheduled for the day: after today, at most a year ahead. */
    private static boolean schedulable(LocalDate day) {
        LocalDate today = LocalDate.now();
        return day != null && day.isAfter(today) && !day.isAfter(today.plusYears(1));
    }

    /** The day of yyyy-MM-ddTHH:mm:ss or yyyy-MM-dd; null if empty or unreadable. */
    private static LocalDate day(String text) {
        if (Login.isEmpty(text)) {
            return null;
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

    /**
     * The frequency word of what the app sends: the Frequency constant's name as
     * CreateStandingOrderRequest capitalises it ("Weekly", "Fortnighly", "Half_yearly"), a word of
     * FREQUENCIES, "yearly", or the code digit; case, "_" and spaces ignored. Null if unknown.
     */
    static String frequency(String text) {
        if (text == null) {
            return null;
        }
        String key = text.replaceAll("[_\\s]", "").toLowerCase(Locale.ROOT);
        if (key.matches("\\d")) {
            int code = Integer.parseInt(key);
            return code < FREQUENCIES.length ? FREQUENCIES[code] : null;
        }
        switch (key) {
            case "fortnighly": return "fortnightly";
            case "yearly": return "annually";
            case "everyxday": return "everyXDays";
            case "everyxmonth": return "everyXMonths";
            default:
                for (String frequency : FREQUENCIES) {
                    if (frequency.toLowerCase(Locale.ROOT).equals(key)) {
                        return frequency;
                    }
                }
                return null;
        }
    }

    /** The app's code of a frequency word (monthly when unknown). */
    private static int code(String frequency) {
        for (int i = 0; i < FREQUENCIES.length; i++) {
            if (FREQUENCIES[i].equalsIgnoreCase(frequency)) {
                return i;
            }
        }
        return 3;
    }

    /** Whether the text is an IBAN: country letters, check digits, 11-30 letters or digits, mod 97 = 1. */
    static boolean validIban(String text) {
        String iban = State.normaliseIban(text);
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        String rearranged = iban.substring(4) + iban.substring(0, 4);
        StringBuilder digits = new StringBuilder();
        for (char c : rearranged.toCharArray()) {
            digits.append(Character.getNumericValue(c));
        }
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    /** The value with all but its last four characters starred. */
    static String masked(String value) {
        if (value == null || value.length() <= 4) {
            return value;
        }
        return "*".repeat(value.length() - 4) + value.substring(value.length() - 4);
    }

    /**
     * Null when the change may go ahead: no step-up needed, or an approved in-app SCA request was
     * waiting (used up now). Else 401 with the in-app SCA challenge of a new pending request.
     */
    static Response stepUp(State state, Session session, String message) {
        if (!state.customer.stepUpRequired) {
            return null;
        }
        for (ScaRequest sca : state.scaRequests) {
            if (sca.kind == ScaRequest.Kind.IN_APP && sca.status == ScaRequest.Status.APPROVED && !sca.used) {
                sca.used = true;
                return null;
            }
        }
        ScaRequest sca = state.newScaRequest(ScaRequest.Kind.IN_APP, message, true, session);
        JsonObject body = new JsonObject();
        body.addProperty("Id", AddPayee.SCA_REQUIRED);
        body.addProperty("Message", "Please confirm this with your PAN.");
        body.addProperty("SignedPayload", state.jws.sign(sca.ids()));
        return Response.json(401, body);
    }
}

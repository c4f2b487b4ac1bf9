/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * direct debits, which the app calls through app.api.services.DirectDebitApi.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET directdebit/list/: Data, the array of DirectDebitRecord (the direct debits not cancelled).
 * POST directdebit/edit {"DirectDebitDetails" (Base64 record), "NumberOfRefusals"}: sets how many of
 * the next payments are refused; Data, the new count.
 * POST directdebit/cancel {"DirectDebitDetails" (Base64 record)}: cancels the direct debit.
 * Every call needs a logged-in session.
 */
final class DirectDebits {

    private static final String BASE = "/PaymentAndTransfers.WebApi/";

    static final int NOT_FOUND = 7226;
    static final int NOT_REFUSABLE = 7227;
    static final int INVALID_REFUSALS = 7228;

    private DirectDebits() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "directdebit/list/", DirectDebits::list);
        routes.add("POST", StandInServer.API_HOST, BASE + "directdebit/edit", DirectDebits::edit);
        routes.add("POST", StandInServer.API_HOST, BASE + "directdebit/cancel", DirectDebits::cancel);
    }

    static Response list(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.DirectDebit directDebit : state.directDebits) {
            if (!directDebit.cancelled) {
                list.add(record(directDebit));
            }
        }
        return Response.data(list);
    }

    static Response edit(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String title = "Direct debit not changed";
        State.DirectDebit directDebit = find(state, Login.string(body, "DirectDebitDetails"));
        if (directDebit == null) {
            return Response.error(400, title, NOT_FOUND, "This direct debit is no longer on your list.");
        }
        if (!directDebit.sepa) {
            return Response.error(400, title, NOT_REFUSABLE, "Payments of this direct debit can't be refused.");
        }
        String count = Login.string(body, "NumberOfRefusals");
        if (count == null || !count.trim().matches("\\d{1,2}")) {
            return Response.error(400, title, INVALID_REFUSALS, "Please enter a number of payments to refuse from 0 to 99.");
        }
        directDebit.numberPaymentsToBeRefused = Integer.parseInt(count.trim());
        return Response.data(String.valueOf(directDebit.numberPaymentsToBeRefused));
    }

    static Response cancel(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        State.DirectDebit directDebit = find(state, Login.string(Login.jsonBody(request), "DirectDebitDetails"));
        if (directDebit == null) {
            return Response.error(400, "Direct debit not cancelled", NOT_FOUND, "This direct debit is no longer on your list.");
        }
        directDebit.cancelled = true;
        return Response.data("Direct debit cancelled.");
    }

    /** The direct debit, not cancelled, that a Base64 DirectDebitRecord names by its Id; null if none. */
    private static State.DirectDebit find(State state, String base64) {
        JsonObject record = Transfers.decodeRecord(base64);
        String id = record == null ? null : Login.string(record, "Id");
        if (Login.isEmpty(id)) {
            return null;
        }
        for (State.DirectDebit directDebit : state.directDebits) {
            if (id.trim().equals(directDebit.id) && !directDebit.cancelled) {
                return directDebit;
            }
        }
        return null;
    }

    /** A direct debit as the app's DirectDebitRecord. */
    private static JsonObject record(State.DirectDebit directDebit) {
        JsonObject record = new JsonObject();
        record.addProperty("Id", directDebit.id);
        record.addProperty("Name", directDebit.name);
        record.addProperty("FromAccountNumber", directDebit.fromAccountNumber);
        record.addProperty("Originator", directDebit.originator);
        record.addProperty("OriginatorNumber", directDebit.originatorNumber);
        record.addProperty("Reference", directDebit.reference);
        record.addProperty("TradingAs", directDebit.tradingAs == null ? "" : directDebit.tradingAs);
        record.addProperty("PrimaryNumber", directDebit.fromAccountNumber);
        record.addProperty("PaymentAuthorisation", "");
        record.addProperty("IsSepaDD", directDebit.sepa);
        addDate(record, "LastPresented", directDebit.lastPresented);
        addDate(record, "NextPresented", directDebit.nextPresented);
        addDate(record, "LastRefusal", directDebit.lastRefusal);
        record.addProperty("NumberOfRefusalsRemaining", directDebit.numberPaymentsToBeRefused);
        record.addProperty("NumberOfRefusalsProcessed", directDebit.numberOfRefusalsProcessed);
        record.addProperty("NumberPaymentsToBeRefused", directDebit.numberPaymentsToBeRefused);
        record.addProperty("MaskedFromAccount", StandingOrders.masked(directDebit.fromAccountNumber));
        record.addProperty("ShowRefusalsRemaining", directDebit.sepa);
        return record;
    }

    /** Name as a date-time (yyyy-MM-ddT00:00:00) and NameDate as the day; nothing when there is none. */
    private static void addDate(JsonObject record, String name, String day) {
        if (day != null) {
            record.addProperty(name, day + "T00:00:00");
            record.addProperty(name + "Date", day);
        }
    }
}

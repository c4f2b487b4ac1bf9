/*
 * Stand-in for the bank's payments service (PaymentAndTransfers.WebApi on the main API host):
 * adding a payee, which the app calls through app.api.services.ThirdPartyTransferApi and which
 * may ask for an in-app SCA step-up first.
 */
package stubs.server;

import com.google.gson.JsonObject;

/**
 * POST /PaymentAndTransfers.WebApi/v2/thirdparty/addpayee with body {"FromAccountNumber",
 * "Country", "Name", "Bic", "Iban", "Reference"} adds a payee to the customer's list. While the
 * customer needs a step-up (State.setStepUpRequired) the call answers 401 with an in-app SCA
 * challenge {"Id", "Message", "SignedPayload"} unless an approved in-app SCA request is waiting;
 * each approval lets one call through.
 */
final class AddPayee {

    /** Id of the in-app SCA challenge. */
    static final int SCA_REQUIRED = 8060;

    private AddPayee() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.API_HOST, "/PaymentAndTransfers.WebApi/v2/thirdparty/addpayee", AddPayee::addPayee);
    }

    static Response addPayee(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String name = Login.string(body, "Name");
        String iban = Login.string(body, "Iban");
        if (Login.isEmpty(name) || Login.isEmpty(iban)) {
            return Response.error(400, "Payee not added", "Please enter the payee's name and IBAN.");
        }
        if (state.customer.stepUpRequired) {
            ScaRequest approval = null;
            for (ScaRequest sca : state.scaRequests) {
                if (sca.kind == ScaRequest.Kind.IN_APP && sca.status == ScaRequest.Status.APPROVED && !sca.used) {
                    approval = sca;
                }
            }
            if (approval == null) {
                return scaRequired(state, session, name.trim());
            }
            approval.used = true;
        }
        State.Payee payee = new State.Payee();
        payee.payeeNumber = String.valueOf(nextPayeeNumber(state));
        payee.name = name.trim();
        payee.country = Login.string(body, "Country");
        payee.iban = State.normaliseIban(iban);
        payee.bic = Login.string(body, "Bic");
        payee.reference = Login.string(body, "Reference");
        payee.payFromAccountNumber = Login.string(body, "FromAccountNumber");
        state.payees.add(payee);
        return Response.data("Payee added.");
    }

    /** 401 with the in-app SCA challenge of a new pending request (no Action header: no logout). */
    static Response scaRequired(State state, Session session, String payeeName) {
        ScaRequest sca = state.newScaRequest(ScaRequest.Kind.IN_APP, "Confirm adding " + payeeName + " as a payee",
                false, session);
        JsonObject body = new JsonObject();
        body.addProperty("Id", SCA_REQUIRED);
        body.addProperty("Message", "Please confirm this with your PAN.");
        body.addProperty("SignedPayload", state.jws.sign(sca.ids()));
        return Response.json(401, body);
    }

    private static int nextPayeeNumber(State state) {
        int highest = 0;
        for (State.Payee payee : state.payees) {
            try {
                highest = Math.max(highest, Integer.parseInt(payee.payeeNumber));
            } catch (NumberFormatException e) {
                // numbered otherwise: skipped
            }
        }
        return highest + 1;
    }
}

/*
 * Stand-in for the auth gateway's strong customer authentication service (/v1.0/sca/... on the
 * gateway host, sent through the MAS SDK by app.api.services.ConsentInfoService,
 * PanValidateService and DeviceRegistration) and for the SCA cancel of the action movements
 * service (main API host, app.api.services.ActionMovementsApi).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An SCA request (ScaRequest) is named by the CorrelationId of its signed payload. consentInfo
 * answers its text and the three PAN digit positions it asks, signed; authenticate checks the
 * digits and approves it; cancel drops the pending one. registerDevice keeps the device's push
 * registration.
 */
final class Sca {

    /** Error ids of the SCA service, as the app's screens read them. */
    static final int WRONG_DIGITS = 6057;
    static final int INVALID_DIGITS = 6058;
    static final int LOCKED = 6466;
    static final int NOT_VALID = 7412;
    static final int NOT_FOUND = 7413;
    static final int REGISTRATION_FAILED = 8062;

    private Sca() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/sca/consentInfo", Sca::consentInfo);
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/sca/authenticate", Sca::authenticate);
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/sca/registerDevice", Sca::registerDevice);
        routes.add("POST", StandInServer.API_HOST, "/actionmovements.webapi/scamovements/cancel", Sca::cancel);
    }

    /**
     * Body {"MessageId", "ChannelId", "FeatureId", "ConsentType", "CorrelationId"}, header
     * externalDeviceIdentifier. Picks the digit positions of the pending request and answers
     * {"Data": {"signedPayload": ...}}.
     */
    static Response consentInfo(Request request, State state) {
        JsonObject body = Login.jsonBody(request);
        ScaRequest sca = state.scaRequest(Login.string(body, "CorrelationId"));
        Response refused = refusal(sca);
        if (refused != null) {
            return refused;
        }
        state.askScaDigits(sca);
        JsonObject data = new JsonObject();
        data.addProperty("signedPayload", state.jws.sign(sca.consentInfo()));
        return Login.success(data);
    }

    /**
     * Body {"MessageId", "ChannelId", "ConsentType", "FeatureId", "CorrelationId", "PANDigits":
     * {"Digit1", "Digit2", "Digit3"}} with the digit values. Right digits approve the request;
     * the third wrong entry fails it.
     */
    static Response authenticate(Request request, State state) {
        JsonObject body = Login.jsonBody(request);
        ScaRequest sca = state.scaRequest(Login.string(body, "CorrelationId"));
        Response refused = refusal(sca);
        if (refused != null) {
            return refused;
        }
        if (sca.digitPositions == null) {
            return Response.error(400, "Request no longer valid", NOT_VALID,
                    "This request can't be confirmed yet. Please open it again.");
        }
        JsonElement panDigits = body.get("PANDigits");
        JsonObject digitsObject = panDigits != null && panDigits.isJsonObject() ? panDigits.getAsJsonObject() : new JsonObject();
        String[] digits = {Login.string(digitsObject, "Digit1"), Login.string(digitsObject, "Digit2"),
                Login.string(digitsObject, "Digit3")};
        for (String digit : digits) {
            if (digit == null || !digit.trim().matches("\\d")) {
                return Response.error(400, "Authentication failed", INVALID_DIGITS,
                        "Please enter each of the requested digits of your PAN.");
            }
        }
        if (!state.scaDigitsMatch(sca, digits)) {
            sca.failedAttempts++;
            if (sca.failedAttempts >= ScaRequest.MAX_ATTEMPTS) {
                sca.status = ScaRequest.Status.FAILED;
                return Response.error(401, "Access locked", LOCKED,
                        "You have entered the wrong PAN digits too many times. Please call us to unlock your access.");
            }
            return Response.error(400, "Authentication failed", WRONG_DIGITS, "The PAN digits you entered are not correct.");
        }
        sca.status = ScaRequest.Status.APPROVED;
        JsonObject claims = new JsonObject();
        claims.addProperty("CorrelationId", sca.correlationId);
        claims.addProperty("MessageId", sca.messageId);
        claims.addProperty("Status", "Authenticated");
        JsonObject data = new JsonObject();
        data.addProperty("signedPayload", state.jws.sign(claims));
        return Login.success(data);
    }

    /**
     * Body {"UserNumber", "DeviceType", "DeviceId", "Locale", "PushToken"}: the device gets the
     * customer's push messages (UserNumber: the card, or a new customer's personal banking number).
     */
    static Response registerDevice(Request request, State state) {
        JsonObject body = Login.jsonBody(request);
        String userNumber = Login.string(body, "UserNumber");
        if (userNumber == null || !userNumber.trim().equals(state.customer.cardNumber)
                && state.accountOpening.applicationOfOpen24(userNumber.trim()) == null) {
            return Response.error(400, "Registration failed", REGISTRATION_FAILED,
                    "This device could not be registered for your card.");
        }
        if (Login.isEmpty(Login.string(body, "PushToken"))) {
            return Response.error(400, "Registration failed", REGISTRATION_FAILED,
                    "This device could not be registered for notifications.");
        }
        state.pushRegistration = body;
        return Response.data("Device registered for notifications.");
    }

    /**
     * Body {}, headers SessionId and CardNumber: cancels the latest pending request of the
     * request's session, or else the latest pending request.
     */
    static Response cancel(Request request, State state) {
        Session session = state.sessionOf(request);
        if (session != null) {
            session.touch();
        }
        ScaRequest latest = null;
        ScaRequest latestOfSession = null;
        for (ScaRequest sca : state.scaRequests) {
            if (sca.isPending()) {
                latest = sca;
                if (session != null && sca.session == session) {
                    latestOfSession = sca;
                }
            }
        }
        if (latestOfSession != null) {
            latest = latestOfSession;
        }
        if (latest != null) {
            latest.status = ScaRequest.Status.CANCELLED;
        }
        state.countScaCancel();
        return Response.data("The request has been cancelled.");
    }

    /** The error for a request that is unknown or can no longer be answered; null if pending. */
    private static Response refusal(ScaRequest sca) {
        if (sca == null) {
            return Response.error(400, "Request not found", NOT_FOUND, "We could not find this request.");
        }
        if (!sca.isPending()) {
            return Response.error(400, "Request no longer valid", NOT_VALID,
                    "This request has already been completed, cancelled or has expired.");
        }
        return null;
    }
}

/*
 * Stand-in for the bank's servers: one strong customer authentication (SCA) request of the
 * gateway's SCA service (part of the in-memory State of StandInServer).
 */
package stubs.server;

import com.google.gson.JsonObject;

/**
 * A request for the customer to confirm something with three PAN digits: a login, a payment
 * approved from a push message, or a change made in the app (in-app step-up). The app learns of
 * it from a signed payload naming its ids; consentInfo then tells the text and the digit
 * positions, authenticate checks the digits, and cancel drops it.
 */
final class ScaRequest {

    /** Where the request comes from; gives its FeatureId and ConsentType. */
    enum Kind {
        LOGIN("LOGIN", "Login"),
        PUSH("PAYMENT", "Payment"),
        IN_APP("ADD_PAYEE", "AddPayee");

        final String featureId;
        final String consentType;

        Kind(String featureId, String consentType) {
            this.featureId = featureId;
            this.consentType = consentType;
        }
    }

    enum Status {
        PENDING, APPROVED, CANCELLED, FAILED, EXPIRED
    }

    /** Channel of every request: business banking. */
    static final String CHANNEL_ID = "B24";

    /** How long a request can be answered: as long as its signed payload lasts. */
    static final long LIFETIME_MILLIS = Jws.LIFETIME_SECONDS * 1000;

    /** Wrong PAN entries after which the request fails. */
    static final int MAX_ATTEMPTS = 3;

    final Kind kind;
    final String messageId;
    final String correlationId;
    final String messageTemplate;
    final boolean paymentIconRequired;
    /** The login session the request belongs to (login and in-app requests), or null. */
    final Session session;
    final long created = System.currentTimeMillis();
    Status status = Status.PENDING;
    /** Positions asked by the latest consentInfo, 1-based, ascending; null before. */
    int[] digitPositions;
    int failedAttempts;
    /** Whether an approved in-app request has let its protected call through. */
    boolean used;

    ScaRequest(Kind kind, String messageTemplate, boolean paymentIconRequired, Session session) {
        this.kind = kind;
        this.messageId = State.newToken();
        this.correlationId = State.newToken();
        this.messageTemplate = messageTemplate;
        this.paymentIconRequired = paymentIconRequired;
        this.session = session;
    }

    /** Pending and not yet past its lifetime; a request that ran out is marked EXPIRED here. */
    boolean isPending() {
        if (status == Status.PENDING && System.currentTimeMillis() - created > LIFETIME_MILLIS) {
            status = Status.EXPIRED;
        }
        return status == Status.PENDING;
    }

    /** The ids the app sends back with consentInfo and authenticate. */
    JsonObject ids() {
        JsonObject claims = new JsonObject();
        claims.addProperty("MessageId", messageId);
        claims.addProperty("ChannelId", CHANNEL_ID);
        claims.addProperty("FeatureId", kind.featureId);
        claims.addProperty("ConsentType", kind.consentType);
        claims.addProperty("CorrelationId", correlationId);
        return claims;
    }

    /** The claims of the consent info: the ids, the text and the digit positions. */
    JsonObject consentInfo() {
        JsonObject claims = ids();
        claims.addProperty("Message_Template", messageTemplate);
        claims.addProperty("PaymentIconRequired", paymentIconRequired);
        JsonObject digits = new JsonObject();
        digits.addProperty("Digit1", digitPositions[0]);
        digits.addProperty("Digit2", digitPositions[1]);
        digits.addProperty("Digit3", digitPositions[2]);
        claims.add("PANDigits", digits);
        return claims;
    }
}

/*
 * Stand-in for the auth gateway's linked cards service (/v1.0/associated-b24-cards on the gateway
 * host), which the app calls through app.api.services.LinkedCardsApi (Retrofit, not the MAS SDK).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET /v1.0/associated-b24-cards with the headers CardNo (the card number), associated-accounts
 * (the session id), O24BearerToken (the auth token) and externalDeviceIdentifier: the business
 * cards linked to the customer, as a signed payload {"associated-accounts": [{"B24No": ...}]}.
 */
final class LinkedCards {

    private LinkedCards() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.GATEWAY_HOST, "/v1.0/associated-b24-cards", LinkedCards::associatedCards);
    }

    static Response associatedCards(Request request, State state) {
        Session session = sessionOf(request, state);
        if (session == null) {
            return Login.sessionEnded();
        }
        session.touch();
        String cardNumber = request.header("CardNo");
        if (cardNumber == null || !cardNumber.trim().equals(session.cardNumber)) {
            return Response.error(403, "Request refused", "The card number does not match your login.");
        }
        JsonArray cards = new JsonArray();
        for (String b24Number : state.customer.associatedCards) {
            JsonObject card = new JsonObject();
            card.addProperty("B24No", b24Number);
            cards.add(card);
        }
        JsonObject claims = new JsonObject();
        claims.add("associated-accounts", cards);
        JsonObject data = new JsonObject();
        data.addProperty("signedPayload", state.jws.sign(claims));
        return Login.success(data);
    }

    /** The logged-in session named by O24BearerToken, associated-accounts or the usual headers. */
    private static Session sessionOf(Request request, State state) {
        String[] keys = {State.stripBearer(request.header("O24BearerToken")),
                State.stripBearer(request.header("associated-accounts"))};
        for (String key : keys) {
            if (key.isEmpty()) {
                continue;
            }
            for (int i = state.sessions.size() - 1; i >= 0; i--) {
                Session session = state.sessions.get(i);
                if (session.isLive() && session.authToken != null
                        && (key.equals(session.authToken) || key.equals(session.id))) {
                    return session;
                }
            }
        }
        Session session = state.sessionOf(request);
        return session == null || session.authToken == null ? null : session;
    }
}

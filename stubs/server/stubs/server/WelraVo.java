/*
 * Stand-in for the bank's WelraVo import API (api.platform.example/WelraVoImport.WebApi), which
 * the app calls through app.api.services.WelraVoClient to swap a logged-in customer's session for
 * the O24 tokens of the Finacle host (the existing-customer account opening).
 */
package stubs.server;

import com.google.gson.JsonObject;

/**
 * POST api/v1/DpGetOpen24UserSessionTokens (headers Source-Action, Destination-Action; body
 * {"access-token", "n-refresh-token", "intent"}): with the app's live, logged-in session (its
 * session headers) answers {"Data": {"access-token": a signed token whose CustomerNumber is the
 * customer's cif, "n-refresh-token": ...}}; without one 401.
 */
final class WelraVo {

    static final String HOST = "api.platform.example";

    private WelraVo() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", HOST, "/WelraVoImport.WebApi/api/v1/DpGetOpen24UserSessionTokens", WelraVo::sessionTokens);
    }

    static Response sessionTokens(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null) {
            return Login.sessionEnded();
        }
        State.Customer customer = state.customer;
        String accessToken = state.accountOpening.accessToken(state,
                new AccountOpening.Principal("o24", session.cardNumber, customer.cif));
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access-token", accessToken);
        tokens.addProperty("n-refresh-token", State.newToken());
        JsonObject answer = new JsonObject();
        answer.add("Data", tokens);
        return Response.json(200, answer);
    }
}

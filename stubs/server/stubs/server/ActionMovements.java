/*
 * Stand-in for the bank's action movements service (actionmovements.webapi on the main API host),
 * which the app calls through app.api.services.ActionMovementsApi: the session keep-alive.
 */
package stubs.server;

/**
 * POST /actionmovements.webapi/actionmovements/keepalive with an empty body: keeps the session of
 * the request (SessionId / Authorization headers) alive for another {@link Session#TIMEOUT_MILLIS}.
 * The CardNumber header the app also sends is not checked.
 */
final class ActionMovements {

    private ActionMovements() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.API_HOST, "/actionmovements.webapi/actionmovements/keepalive",
                ActionMovements::keepAlive);
    }

    static Response keepAlive(Request request, State state) {
        Session session = state.sessionOf(request);
        if (session == null || session.authToken == null) {
            return Login.sessionEnded();
        }
        session.touch();
        state.countKeepAlive();
        return Response.data("OK");
    }
}

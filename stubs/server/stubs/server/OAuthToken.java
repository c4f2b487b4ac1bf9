/*
 * Stand-in for the auth gateway's OAuth token endpoint (/auth/oauth/v2/token on the gateway host)
 * and device registration (/connect/device/register), which the MAS SDK stand-in's MASUser.login
 * posts to when the app registers the device.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Password grant: form fields grant_type=password, username (the customer's card number) and
 * password: the auth token of the customer's live session (as the app's device registration
 * sends it, with or without "Bearer "), or the customer's password. Answers an access token
 * that MAS then sends as Authorization: Bearer, and that stands for the customer's latest
 * session. A refused login answers 401 with the gateway's x-ca-err code.
 */
final class OAuthToken {

    /** Seconds an access token is said to last. */
    private static final int EXPIRES_IN = 3600;

    private OAuthToken() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.GATEWAY_HOST, "/auth/oauth/v2/token", OAuthToken::token);
        routes.add("POST", StandInServer.GATEWAY_HOST, "/connect/device/register", OAuthToken::registerDevice);
    }

    /**
     * Device registration, as MASUser.login sends it before its first token request on a device:
     * headers Authorization (Basic base64(username:password), the same credentials as the
     * password grant), device-id and device-name. Answers the device's mag-identifier (header)
     * that the SDK then sends with every request.
     */
    static Response registerDevice(Request request, State state) {
        String username = "";
        String password = "";
        String authorization = request.header("Authorization");
        if (authorization != null && authorization.trim().regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String decoded = new String(Base64.getDecoder().decode(authorization.trim().substring(6).trim()),
                        StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                if (colon >= 0) {
                    username = decoded.substring(0, colon);
                    password = State.stripBearer(decoded.substring(colon + 1));
                }
            } catch (IllegalArgumentException e) {
                // not base64: refused below
            }
        }
        if (!validCredentials(state, username, password)) {
            return oauthError(401, "invalid_grant", "The user name or password is not valid.", "3003103");
        }
        String magIdentifier = State.newToken();
        state.devices.put(magIdentifier, new State.RegisteredDevice(username, request.header("device-id"),
                request.header("device-name")));
        JsonObject answer = new JsonObject();
        answer.addProperty("device_status", "activated");
        return Response.json(200, answer).header("mag-identifier", magIdentifier);
    }

    /**
     * The customer's card number with a live session's auth token or the customer's password; or
     * a new customer's personal banking number with the selfie check's token (account opening).
     */
    private static boolean validCredentials(State state, String username, String password) {
        State.Customer customer = state.customer;
        return customer.cardNumber.equals(username) && !password.isEmpty()
                && (hasSession(state, username, password)
                || !customer.passwordCreationRequired && password.equals(customer.password))
                || state.accountOpening.isSelfieLogin(username, password);
    }

    static Response token(Request request, State state) {
        Map<String, String> form = parseForm(request.body());
        if (!"password".equals(form.get("grant_type"))) {
            return oauthError(400, "unsupported_grant_type", "Only the password grant is supported.", null);
        }
        String username = form.get("username");
        String password = State.stripBearer(form.get("password"));
        if (!validCredentials(state, username, password)) {
            return oauthError(401, "invalid_grant", "The user name or password is not valid.", "3003103");
        }
        String accessToken = State.newToken();
        state.masTokens.put(accessToken, username);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", EXPIRES_IN);
        return Response.json(200, answer);
    }

    /** Whether the card has a live, logged-in session with this auth token. */
    private static boolean hasSession(State state, String cardNumber, String authToken) {
        for (Session session : state.sessions) {
            if (session.isLive() && cardNumber.equals(session.cardNumber) && authToken.equals(session.authToken)) {
                return true;
            }
        }
        return false;
    }

    private static Response oauthError(int status, String error, String description, String caError) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        Response response = Response.json(status, body);
        return caError == null ? response : response.header("x-ca-err", caError);
    }

    /** An application/x-www-form-urlencoded body as name -> value (first value wins). */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> values = new HashMap<>();
        if (body != null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
                values.putIfAbsent(name, value);
            }
        }
        return values;
    }
}

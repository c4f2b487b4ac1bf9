/*
 * Stand-in for the bank's login service (Login.v2.WebApi on the main API host), which the app
 * calls through app.api.services.LoginApi: login steps 1 and 2, the terms and conditions and
 * logout.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The two-step password login. Step 1 takes the card number and password and answers a session
 * id, a step token and three PAN digit positions; step 2 takes the three digits and logs the
 * session in: its auth token goes out in the WWW-Authenticate header (the app's
 * AuthChallengeInterceptor keeps it and sends it back as Authorization) and as ClaimsToken.
 * Answers are in the shape of the app's LoginStep1Deserializer, LoginStep2Deserializer and
 * TermsAndConditionsResponse; a refused login is LogOnResult 13 (LoginApi.LoginStatusCode
 * INVALID_CREDENTIALS), which the login screens show.
 */
final class Login {

    /** LogOnResult values (LoginApi.LoginStatusCode, QuickLoginService.QuickLoginStep). */
    static final int LOGIN_SUCCESS = 0;
    static final int TERMS_AND_CONDITIONS = 10;
    static final int INVALID_CREDENTIALS = 13;
    static final int GOTO_STEP2 = 18;

    /** TermsAndConditionsResponse.NextStep GO_TO_ACCOUNTS. */
    private static final String NEXT_STEP_GO_TO_ACCOUNTS = "2";

    private Login() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.API_HOST, "/Login.v2.WebApi/login/step1", Login::step1);
        routes.add("POST", StandInServer.API_HOST, "/Login.v2.WebApi/login/step2", Login::step2);
        routes.add("POST", StandInServer.API_HOST, "/Login.v2.WebApi/login/termsconditions", Login::termsAndConditions);
        routes.add("POST", StandInServer.API_HOST, "/Login.v2.WebApi/login/logout", Login::logout);
    }

    /**
     * Body {"Password", "CardNumber", "ClientChannel"}. The customer's card and password open a
     * session for step 2; anything else is refused. A customer who must still create a password
     * has none to log in with.
     */
    static Response step1(Request request, State state) {
        JsonObject body = jsonBody(request);
        String cardNumber = string(body, "CardNumber");
        String password = string(body, "Password");
        if (isEmpty(cardNumber) || isEmpty(password)) {
            return Response.error(400, "Login failed", "Please enter your card number and password.");
        }
        State.Customer customer = state.customer;
        if (!cardNumber.trim().equals(customer.cardNumber) || customer.passwordCreationRequired
                || !password.equals(customer.password)) {
            return step1Refused();
        }
        return step1Answer(state.openSession(customer.cardNumber, false));
    }

    /**
     * Body {"Password", "CardNumber", "PanDigitOne", "PanDigitTwo", "PanDigitThree", "Token",
     * "ClientChannel", "LogOnResult"}. The step token names the session of step 1; the card,
     * password and the PAN digits at that session's positions must all be right. Any mistake
     * ends the session (the login starts again at step 1).
     */
    static Response step2(Request request, State state) {
        JsonObject body = jsonBody(request);
        String[] digits = {string(body, "PanDigitOne"), string(body, "PanDigitTwo"), string(body, "PanDigitThree")};
        Response invalid = checkDigits(digits);
        if (invalid != null) {
            return invalid;
        }
        Session session = state.sessionByStepToken(string(body, "Token"));
        if (session == null || session.quick || session.stage != Session.Stage.STEP2) {
            return step2Refused();
        }
        session.touch();
        State.Customer customer = state.customer;
        String cardNumber = string(body, "CardNumber");
        boolean right = cardNumber != null && cardNumber.trim().equals(session.cardNumber)
                && !customer.passwordCreationRequired
                && customer.password.equals(string(body, "Password"))
                && state.digitsMatch(session, digits);
        if (!right) {
            session.stage = Session.Stage.ENDED;
            return step2Refused();
        }
        return step2Answer(state, request, session, false);
    }

    /**
     * Body {}. Accepts the pending terms for the session of the request (SessionId /
     * Authorization headers): the session is fully logged in.
     */
    static Response termsAndConditions(Request request, State state) {
        Session session = state.sessionOf(request);
        if (session == null || session.authToken == null) {
            return sessionEnded();
        }
        session.touch();
        state.customer.termsPending = false;
        session.stage = Session.Stage.LOGGED_IN;
        JsonObject data = new JsonObject();
        data.addProperty("TermsAndConditions", NEXT_STEP_GO_TO_ACCOUNTS);
        data.addProperty("SessionId", session.id);
        data.addProperty("Success", true);
        data.addProperty("Token", session.authToken);
        return success(data).header("WWW-Authenticate", "Bearer " + session.authToken);
    }

    /**
     * Body {"MessageId": "5058"}. Ends the session of the request, if it still has one; the
     * answer is the same either way.
     */
    static Response logout(Request request, State state) {
        Session session = state.sessionOf(request);
        if (session != null) {
            state.logOut(session);
        }
        return Response.data("You have been logged out.");
    }

    /** Step 1 passed: session id at the root, step token and digit positions under Data. */
    static Response step1Answer(Session session) {
        return step1(session.id, GOTO_STEP2, session.stepToken, session.digitPositions);
    }

    /** Step 1 refused: LogOnResult 13 with empty values, in the shape the app always reads. */
    static Response step1Refused() {
        return step1("", INVALID_CREDENTIALS, "", new int[]{0, 0, 0});
    }

    private static Response step1(String sessionId, int logOnResult, String token, int[] positions) {
        JsonObject digits = new JsonObject();
        digits.addProperty("Digit1", positions[0]);
        digits.addProperty("Digit2", positions[1]);
        digits.addProperty("Digit3", positions[2]);
        JsonObject data = new JsonObject();
        data.addProperty("LogOnResult", logOnResult);
        data.addProperty("Token", token);
        data.add("LogOnStep1Result", digits);
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.addProperty("SessionId", sessionId);
        root.add("Data", data);
        return Response.json(200, root);
    }

    /**
     * Step 2 passed: the session gets its auth token and is logged in, or waits for the terms
     * when they are pending (LogOnResult 10 with their text). The answer tells the customer's
     * first name, mobile number and previous login date; quick login adds whether the customer
     * has a password. When the customer's logins need SCA and the request comes from a registered
     * device (its ExternalDeviceIdentifier; SCA approves with that device), a signed payload names
     * a new pending LOGIN SCA request.
     */
    static Response step2Answer(State state, Request request, Session session, boolean withPasswordInfo) {
        State.Customer customer = state.customer;
        session.authToken = State.newToken();
        boolean terms = customer.termsPending;
        session.stage = terms ? Session.Stage.TERMS : Session.Stage.LOGGED_IN;

        JsonObject mobileInfo = new JsonObject();
        mobileInfo.addProperty("MobileNumber", customer.mobileNumber);
        // No mobile number on file: Success false, Error 1 (the app's MOBILE_INFO_NO_MOBILE_NUMBER).
        mobileInfo.addProperty("Success", customer.mobileNumber != null);
        mobileInfo.addProperty("Error", customer.mobileNumber != null ? 0 : 1);
        JsonObject data = new JsonObject();
        data.addProperty("LogOnResult", terms ? TERMS_AND_CONDITIONS : LOGIN_SUCCESS);
        data.addProperty("FirstName", customer.firstName);
        if (customer.lastLogOnDate != null) {
            data.addProperty("LastLogOnDate", customer.lastLogOnDate);
        }
        data.addProperty("LoanType", customer.loanType == null ? "" : customer.loanType);
        data.addProperty("NumberOfLoanApplications", customer.numberOfLoanApplications);
        // A login that needs SCA names its pending request in a signed payload.
        String signedPayload = "";
        if (customer.scaOnLoginRequired && !terms
                && state.isDeviceRegistered(request.header("ExternalDeviceIdentifier"))) {
            ScaRequest sca = state.newScaRequest(ScaRequest.Kind.LOGIN,
                    "Confirm it's you logging in to Business Banking", false, session);
            signedPayload = state.jws.sign(sca.ids());
        }
        data.addProperty("SignedPayload", signedPayload);
        data.add("MobileInfo", mobileInfo);
        if (terms) {
            data.addProperty("TermsAndConditionsContent", customer.termsAndConditions);
        }
        if (withPasswordInfo) {
            JsonObject passwordInfo = new JsonObject();
            passwordInfo.addProperty("HasPassword", !customer.passwordCreationRequired);
            data.add("PasswordInfo", passwordInfo);
        }
        customer.lastLogOnDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK).format(new Date());

        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.addProperty("ClaimsToken", session.authToken);
        root.add("Data", data);
        return Response.json(200, root).header("WWW-Authenticate", "Bearer " + session.authToken);
    }

    /** Step 2 refused: LogOnResult 13, with the members the app's converters require. */
    static Response step2Refused() {
        JsonObject data = new JsonObject();
        data.addProperty("LogOnResult", INVALID_CREDENTIALS);
        data.addProperty("LoanType", "");
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.addProperty("ClaimsToken", "");
        root.add("Data", data);
        return Response.json(200, root);
    }

    /** 400 unless each of the three values is one digit. */
    static Response checkDigits(String[] digits) {
        for (String digit : digits) {
            if (digit == null || !digit.trim().matches("\\d")) {
                return Response.error(400, "Login failed", "Please enter each of the requested digits of your PAN.");
            }
        }
        return null;
    }

    /** 401 for a request whose session is unknown, ended or timed out; the app logs out. */
    static Response sessionEnded() {
        return Response.error(401, "Session ended", "Your session has ended. Please log in again.")
                .header("Action", "LOGOUT");
    }

    /** 200 {"ApiSuccess": true, "Data": data}. */
    static Response success(JsonElement data) {
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", data);
        return Response.json(200, root);
    }

    /** The body as a JSON object, or an empty one when it is empty or not an object. */
    static JsonObject jsonBody(Request request) {
        try {
            JsonElement element = JsonParser.parseString(request.body());
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /** The member as text, or null when absent or JSON null. */
    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}

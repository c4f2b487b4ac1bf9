/*
 * Stand-in for the bank's registered-device login (Online24Api/LoginRegisteredDevice.WebApi on the
 * auth gateway), which the app calls through the MAS SDK in app.api.services.QuickLoginService.
 */
package stubs.server;

import com.google.gson.JsonObject;

/**
 * Quick login on a registered device: no password, only the card number saved at registration
 * (step 1) and three PAN digits (step 2). The answers have the shape of the login service's
 * (QuickLoginStep1Deserializer, QuickLoginStep2Converter); step 2 adds PasswordInfo.HasPassword,
 * false while the customer must still create a password, and the session in the SessionId and
 * WWW-Authenticate headers.
 */
final class QuickLogin {

    private static final String BASE = "/Online24Api/LoginRegisteredDevice.WebApi";

    private QuickLogin() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.GATEWAY_HOST, BASE + "/login/step1", QuickLogin::step1);
        routes.add("POST", StandInServer.GATEWAY_HOST, BASE + "/login/step2", QuickLogin::step2);
    }

    /** Body {"CardNumber"}: the customer's card opens a session for step 2. */
    static Response step1(Request request, State state) {
        String cardNumber = Login.string(Login.jsonBody(request), "CardNumber");
        if (cardNumber == null || !cardNumber.trim().equals(state.customer.cardNumber)) {
            return Login.step1Refused();
        }
        return Login.step1Answer(state.openSession(state.customer.cardNumber, true));
    }

    /**
     * Body {"CardNumber", "PanDigitOne", "PanDigitTwo", "PanDigitThree", "LogOnResult",
     * "Token"}: the step token names the quick-login session of step 1, whose card and PAN
     * digits must be right; any mistake ends that session.
     */
    static Response step2(Request request, State state) {
        JsonObject body = Login.jsonBody(request);
        String[] digits = {Login.string(body, "PanDigitOne"), Login.string(body, "PanDigitTwo"),
                Login.string(body, "PanDigitThree")};
        Response invalid = Login.checkDigits(digits);
        if (invalid != null) {
            return invalid;
        }
        Session session = state.sessionByStepToken(Login.string(body, "Token"));
        if (session == null || !session.quick || session.stage != Session.Stage.STEP2) {
            return Login.step2Refused();
        }
        session.touch();
        String cardNumber = Login.string(body, "CardNumber");
        if (cardNumber == null || !cardNumber.trim().equals(session.cardNumber) || !state.digitsMatch(session, digits)) {
            session.stage = Session.Stage.ENDED;
            return Login.step2Refused();
        }
        return Login.step2Answer(state, request, session, true).header("SessionId", session.id);
    }
}

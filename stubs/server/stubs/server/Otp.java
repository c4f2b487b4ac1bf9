/*
 * Stand-in for the bank's one-time password service (OTP.WebApi on the main API host), which the
 * app calls through app.api.services.OtpService while it registers the device: the code sent by
 * text message and its check.
 */
package stubs.server;

import com.google.gson.JsonObject;

/**
 * GET /OTP.WebApi/api/OTP/Generate makes a new six-digit code for the customer of the session (a
 * text message in the bank; tests read it with State.lastOtpCode()); POST
 * /OTP.WebApi/api/OTP/Verify checks the code the app sends in its TwofactorChallengeId header.
 * Both need a logged-in session.
 */
final class Otp {

    /** The answer of Generate that the app requires, word for word (TwoFAResponse). */
    static final String CHALLENGE_REQUIRED = "Two Factor Challenge Required.";

    static final String CHALLENGE_VERIFIED = "Two Factor Challenge Verified.";

    /** Error id of a wrong code, and of the last wrong code allowed (the app logs out on it). */
    static final int WRONG_CODE = 6465;
    static final int TOO_MANY_ATTEMPTS = 6466;

    /** Wrong codes after which a code is void. */
    static final int MAX_ATTEMPTS = 3;

    private Otp() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, "/OTP.WebApi/api/OTP/Generate", Otp::generate);
        routes.add("POST", StandInServer.API_HOST, "/OTP.WebApi/api/OTP/Verify", Otp::verify);
    }

    static Response generate(Request request, State state) {
        Session session = loggedInSession(request, state);
        if (session == null) {
            return Login.sessionEnded();
        }
        state.newOtp();
        System.err.println("stand-in: text message to " + state.customer.mobileNumber + ": your code is " + state.otpCode);
        return Response.data(answer(state.otpChallengeId, CHALLENGE_REQUIRED));
    }

    static Response verify(Request request, State state) {
        Session session = loggedInSession(request, state);
        if (session == null) {
            return Login.sessionEnded();
        }
        String code = request.header("TwofactorChallengeId");
        boolean usable = state.otpCode != null && !state.otpVerified && state.otpFailedAttempts < MAX_ATTEMPTS;
        if (usable && code != null && state.otpCode.equals(code.trim())) {
            state.otpVerified = true;
            return Response.data(answer(state.otpChallengeId, CHALLENGE_VERIFIED));
        }
        if (usable) {
            state.otpFailedAttempts++;
            if (state.otpFailedAttempts >= MAX_ATTEMPTS) {
                return Response.error(400, "Too many attempts", TOO_MANY_ATTEMPTS,
                        "You have entered a wrong code too many times. Please start again to get a new code.");
            }
        }
        return Response.error(400, "Incorrect code", WRONG_CODE,
                "The code you entered is not correct. Please check the text message and try again.");
    }

    private static JsonObject answer(String id, String twoFactorResponse) {
        JsonObject data = new JsonObject();
        data.addProperty("Id", id);
        data.addProperty("TwoFactorResponse", twoFactorResponse);
        return data;
    }

    /** The request's session if it has passed login step 2, touched; else null. */
    static Session loggedInSession(Request request, State state) {
        Session session = state.sessionOf(request);
        if (session == null || session.authToken == null) {
            return null;
        }
        session.touch();
        return session;
    }
}

/*
 * Stand-in for the bank's password service (Online24Api/LoginRegisteredDevice.WebApi/password on
 * the auth gateway), which the app calls through the MAS SDK in app.api.services.ChangePasswordApi,
 * to change the password or create one at first login.
 */
package stubs.server;

import java.util.regex.Pattern;

/**
 * POST with body {"NewPassword"} for the logged-in session of the request (SessionId, X-Auth or
 * Authorization header). The app sends no old password: the session stands for the customer.
 * The new password must keep the rules the app's change-password screen shows and differ from
 * the current one; it is then the password of the next login, and a pending password creation
 * is done. The answer carries the session in the WWW-Authenticate and SessionId headers, which
 * ChangePasswordApi reads.
 */
final class ChangePassword {

    private static final Pattern THREE_IN_A_ROW = Pattern.compile("(.)\\1{2,}", Pattern.DOTALL);

    private ChangePassword() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.GATEWAY_HOST, "/Online24Api/LoginRegisteredDevice.WebApi/password",
                ChangePassword::changePassword);
    }

    static Response changePassword(Request request, State state) {
        Session session = state.sessionOf(request);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        session.touch();
        String newPassword = Login.string(Login.jsonBody(request), "NewPassword");
        String broken = brokenRule(newPassword);
        State.Customer customer = state.customer;
        if (broken == null && !customer.passwordCreationRequired && newPassword.equals(customer.password)) {
            broken = "Your new password must be different from your current password.";
        }
        if (broken != null) {
            return Response.error(400, "Password not changed", broken);
        }
        customer.password = newPassword;
        customer.passwordCreationRequired = false;
        return Response.data("Your password has been changed.")
                .header("WWW-Authenticate", "Bearer " + session.authToken)
                .header("SessionId", session.id);
    }

    /** The first rule of the app's password screen the password breaks, as a message; null if none. */
    private static String brokenRule(String password) {
        if (password == null || password.length() < 8 || password.length() > 32) {
            return "Your password must be 8 to 32 characters long.";
        }
        boolean upper = false;
        boolean lower = false;
        boolean digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            upper |= Character.isUpperCase(c);
            lower |= Character.isLowerCase(c);
            digit |= Character.isDigit(c);
        }
        if (!upper || !lower) {
            return "Your password must contain upper-case and lower-case letters.";
        }
        if (!digit) {
            return "Your password must contain a number.";
        }
        if (THREE_IN_A_ROW.matcher(password).find()) {
            return "Your password must not repeat a character three times in a row.";
        }
        return null;
    }
}

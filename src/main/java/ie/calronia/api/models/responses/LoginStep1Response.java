/*
 * Immutable result of a login step: a token, a session id, three int values named panDigit1 to
 * panDigit3, and a status code of type LoginApi.LoginStatusCode. It compares and hashes by all six
 * fields, and toString lists all of them.
 */
package ie.calronia.api.models.responses;

import app.api.services.LoginApi;

import ie.calronia.api.models.util.ModelsUtils;

public class LoginStep1Response {

    private final String token;
    private final String sessionId;
    /**
     * The three ints are stored exactly as passed; the constructor checks no range.
     */
    private final int panDigit1;
    private final int panDigit2;
    private final int panDigit3;
    private final LoginApi.LoginStatusCode logOnResult;

    public LoginStep1Response(String token,
                              String sessionId,
                              int panDigit1,
                              int panDigit2,
                              int panDigit3,
                              LoginApi.LoginStatusCode logOnResult) {
        // No argument is validated, so token, sessionId and logOnResult may be null, which equals
        // and hashCode allow for.
        this.token = token;
        this.sessionId = sessionId;
        this.panDigit1 = panDigit1;
        this.panDigit2 = panDigit2;
        this.panDigit3 = panDigit3;
        this.logOnResult = logOnResult;
    }

    /**
     * equals compares every field, so any new field must also be added to equals and hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        LoginStep1Response that = (LoginStep1Response) other;
        // The cheap int comparisons run first, so a mismatch exits before any object equals call.
        // The three object fields are compared null-safely, with two nulls counting as equal.
        return panDigit1 == that.panDigit1
                && panDigit2 == that.panDigit2
                && panDigit3 == that.panDigit3
                && (logOnResult == null ? that.logOnResult == null : logOnResult.equals(that.logOnResult))
                && (sessionId == null ? that.sessionId == null : sessionId.equals(that.sessionId))
                && (token == null ? that.token == null : token.equals(that.token));
    }

    public LoginApi.LoginStatusCode getLogOnResult() {
        return logOnResult;
    }

    public int getPanDigit1() {
        return panDigit1;
    }

    public int getPanDigit2() {
        return panDigit2;
    }

    public int getPanDigit3() {
        return panDigit3;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        // The argument order differs from the order in equals, which does not affect consistency:
        // equal objects still pass identical values in the same order here.
        return ModelsUtils.multiHashCode(logOnResult != null ? logOnResult.hashCode() : 0,
                sessionId != null ? sessionId.hashCode() : 0,
                panDigit1,
                panDigit2,
                panDigit3,
                token != null ? token.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoginStep1Response{"
             + "logOnResult='" + logOnResult + '\''
             + "sessionId='" + sessionId + '\''
             + "panDigit1='" + panDigit1 + '\''
             + "panDigit2='" + panDigit2 + '\''
             + "panDigit3='" + panDigit3 + '\''
             + "token='" + token + '\''
             + '}';
    }
}

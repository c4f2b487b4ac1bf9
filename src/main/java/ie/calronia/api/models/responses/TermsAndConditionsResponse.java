/*
 * Immutable reply to a terms-and-conditions step, holding the next step to take, a session id, a
 * success flag and a token. Gson fills the next-step field from the "TermsAndConditions" key,
 * turning its serialized label "0" to "4" into a NextStep constant. The other fields use their own
 * names as keys. Equality and hash cover all four fields, null-safely for the strings.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class TermsAndConditionsResponse {

    @SerializedName("TermsAndConditions")
    private final NextStep nextStepIndicator;
    private final String sessionId;
    private final boolean success;
    private final String token;

    public TermsAndConditionsResponse(final NextStep nextStepIndicator, final String sessionId, final boolean success, final String token) {
        this.nextStepIndicator = nextStepIndicator;
        this.sessionId = sessionId;
        this.success = success;
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TermsAndConditionsResponse that = (TermsAndConditionsResponse) o;
        // Enum constants are unique, so == is enough for the next step.
        return nextStepIndicator == that.nextStepIndicator && success == that.success
                && (sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null)
                && (token != null ? token.equals(that.token) : that.token == null);
    }

    public NextStep getNextStepIndicator() {
        return nextStepIndicator;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(
                nextStepIndicator != null ? nextStepIndicator.hashCode() : 0,
                sessionId != null ? sessionId.hashCode() : 0,
                success ? 1 : 0,
                token != null ? token.hashCode() : 0
        );
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "SendEmergencyCashResponse{" +
                "nextStepIndicator='" + nextStepIndicator + '\'' +
                "sessionId='" + sessionId + '\'' +
                "success='" + success + '\'' +
                "token='" + token + '\'' +
                '}';
    }

    /**
     * Each constant carries an explicit int code equal to its SerializedName label, so Gson's text
     * label and fromInt's number name the same step.
     */
    public enum NextStep {
        @SerializedName("0") CHOOSE_PAN(0),
        @SerializedName("1") FAILURE(1),
        @SerializedName("2") GO_TO_ACCOUNTS(2),
        @SerializedName("3") CHANGE_PASSWORD(3),
        @SerializedName("4") GO_TO_LOGIN(4);

        final int value;

        NextStep(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches the constants one by one by code rather than by ordinal. An unknown code such
         * as 5 or -1 returns null, so callers must handle null.
         */
        public static NextStep fromInt(int value) {
            final NextStep[] steps = NextStep.values();
            for (NextStep step : steps) {
                if (step.getValue() == value) {
                    return step;
                }
            }
            return null;
        }
    }

}

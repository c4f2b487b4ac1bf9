/*
 * Extends the error response with two-factor challenge details and a set of numeric error ids.
 * Callers check those ids against the inherited ErrorData through containsValidationError.
 * hasCorrectResponse decides whether a two-factor challenge succeeded by matching the status text
 * exactly.
 */
package ie.calronia.api.models.responses;

public class CreditApplicationPreCheckResponse extends ApiErrorResponse {

    public static final int ERR_24_HOURS_SIM_SWAP_HOLD = 8071;
    public static final int ERR_CREDIT_CARD_UNAVAILABLE = 5372;
    public static final int ERR_EXISTING_4IN1_OVERDRAFT_APPLICATION = 5874;
    public static final int ERR_EXISTING_APPLICATION = 7401;
    public static final int ERR_EXISTING_CREDIT_CARD_APPLICATION = 5373;
    public static final int ERR_EXISTING_STANDALONE_OVERDRAFT_APPLICATION = 5873;
    public static final int ERR_NO_MOBILE_NUMBER_SETUP = 5113;
    public static final int ERR_SIM_SWAP_DETECTED = 8070;
    public static final int ERR_TWO_FACTOR_CHALLENGE_ALREADY_VALIDATED = 6335;
    public static final int ERR_TWO_FACTOR_CHALLENGE_REQUIRED = 6336;

    private final String CORRECT_TWO_FACTOR_RESPONSE = "Two Factor Authenticated Successfully.";
    private final String TWO_FACTOR_CHALLENGE_STATUS = "TwoFactorChallengeStatus";

    private Boolean twoFactorChallengeRequired;

    private String twoFactorChallengeStatus;

    public CreditApplicationPreCheckResponse(boolean apiSuccess, ErrorData data, Boolean twoFactorChallengeRequired, String twoFactorChallengeStatus) {
        super(apiSuccess, data);

        this.twoFactorChallengeRequired = twoFactorChallengeRequired;
        this.twoFactorChallengeStatus = twoFactorChallengeStatus;
    }

    /**
     * Returns false when there is no payload; otherwise it passes the id on to the inherited
     * ErrorData.
     */
    public boolean containsValidationError(int errorId) {
        return getData() != null && getData().containsValidationError(errorId);
    }

    @Override
    public boolean equals(Object obj) {
        // Adds only an exact-class check before delegating to ApiErrorResponse.equals. As a
        // result, twoFactorChallengeRequired and twoFactorChallengeStatus take no part in
        // equality, which keeps it in line with the inherited hashCode.
        return this == obj || obj != null && getClass() == obj.getClass() && super.equals(obj);
    }

    public Boolean getTwoFactorChallengeRequired() {
        return twoFactorChallengeRequired;
    }

    public String getTwoFactorChallengeStatus() {
        return twoFactorChallengeStatus;
    }

    public boolean hasCorrectResponse() {
        // Requires a case-sensitive exact match against the fixed success message; a null status,
        // or one with different case or extra spaces, gives false.
        return twoFactorChallengeStatus != null && twoFactorChallengeStatus.equals(CORRECT_TWO_FACTOR_RESPONSE);
    }

    @Override
    public String toString() {
        // Prints only the two-factor fields, not the inherited flag or data.
        return "CreditApplicationPreCheckResponse{" +
                "twoFactorChallengeRequired='" + twoFactorChallengeRequired + '\'' +
                "twoFactorChallengeStatus='" + twoFactorChallengeStatus + '\'' +
                '}';
    }
}

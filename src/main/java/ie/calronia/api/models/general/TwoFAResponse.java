/*
 * Holds a two-factor reply's id and message text, and checks whether that text is exactly the
 * expected challenge phrase. It also exposes public integer error codes for callers to compare
 * against. Equality and hashing use only the id and the text.
 */
package ie.calronia.api.models.general;

import ie.calronia.api.models.util.ModelsUtils;

public class TwoFAResponse {

    public final static int ERR_SIM_SWAP_DETECTED = 8070;
    public final static int ERR_24_HOURS_SIM_SWAP_HOLD = 8071;

    public final static int ERR_SIM_SWAP_DETECTED_B24 = 8072;
    public final static int ERR_24_HOURS_SIM_SWAP_HOLD_B24 = 8073;

    /**
     * This is an instance constant rather than a static one; it is left out of equals and
     * hashCode, so it has no effect on comparisons.
     */
    private final String CORRECT_TWO_FACTOR_RESPONSE = "Two Factor Challenge Required.";

    private final String id;
    private final String twoFactorResponse;

    public TwoFAResponse(String id, String twoFactorResponse) {
        this.id = id;
        this.twoFactorResponse = twoFactorResponse;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TwoFAResponse that = (TwoFAResponse) obj;
        return (id != null ? id.equals(that.id) : that.id == null)
                && (twoFactorResponse != null ? twoFactorResponse.equals(that.twoFactorResponse) : that.twoFactorResponse == null);
    }

    public String getId() {
        return id;
    }

    public String getTwoFactorResponse() {
        return twoFactorResponse;
    }

    public boolean hasCorrectResponse() {
        // The match is exact and case-sensitive, so a null text, a change of letter case or any
        // added whitespace all give false.
        return twoFactorResponse != null && twoFactorResponse.equals(CORRECT_TWO_FACTOR_RESPONSE);
    }

    @Override
    public int hashCode() {
        // Null id or text hashes as 0, so the hash stays in line with the null-safe field checks
        // in equals.
        return ModelsUtils.multiHashCode(new int[]{id != null ? id.hashCode() : 0, twoFactorResponse != null ? twoFactorResponse.hashCode() : 0});
    }

    @Override
    public String toString() {
        return "TwoFAResponse{" +
                "id='" + id + '\'' +
                "twoFactorResponse='" + twoFactorResponse + '\'' +
                '}';
    }
}

/*
 * Holds the service mesh result codes as public compile-time String constants: one success value
 * and several error groups. Code can read a constant directly or go through the single INSTANCE
 * and its matching getter, and both give the same string. Because the values are static final
 * Strings initialised with literals, other classes compile the literal text into themselves. A
 * changed value here only reaches them once they are rebuilt.
 */
package ie.calronia.api.models.general.servicemesh;

public final class SMCode {

    /**
     * This is the only instance, created when the class loads; the private constructor below stops
     * any other from being made, so the getters are reached as SMCode.INSTANCE.getX().
     */
    public static final SMCode INSTANCE = new SMCode();

    private SMCode() {
    }


    /**
     * These are distinct String values, not an enum, so a received code is matched against them
     * with equals and any unknown text simply matches none of them.
     */
    public static final String SUCCESS = "SUCCESS";

    // CORE SYSTEMS Errors
    public static final String CORE_SYSTEMS_001 = "CORE-SYSTEMS-001";
    public static final String CORE_SYSTEMS_002 = "CORE-SYSTEMS-002";

    // Generic Service Mesh Error
    public static final String FAIL_MAX_ATTEMPTS = "FAIL-MAX-ATTEMPTS";
    public static final String FAIL_CREATE_ADDRESS_REPORT = "FAIL-CREATE-ADDRESS-REPORT";
    public static final String FAIL_CREATE_SAVE_REPORT = "FAIL-CREATE-SAVE-REPORT";
    public static final String FAIL_OTB_VALIDATION = "FAIL-OTB-VALIDATION";
    /**
     * The separator after FAIL is the escape for U+2013, an en dash, while every other code here
     * uses the ASCII hyphen, so only a string carrying that same en dash equals this value.
     */
    public static final String FAIL_POTENTIAL_FRAUDALENT = "FAIL\u2013POTENTIAL-FRAUDALENT";

    // ID Verification Errors
    public static final String FAIL_NO_MATCH_NAME = "FAIL-NO-MATCH-NAME";
    public static final String FAIL_INVALID_DATE_OF_BIRTH = "FAIL-INVALID-DATE-OF-BIRTH";
    public static final String FAIL_DOC_ALMOST_EXPIRED = "FAIL-DOC-ALMOST-EXPIRED";
    public static final String FAIL_ATTENTION = "FAIL-ATTENTION";
    public static final String FAIL_CUSTOM_VALIDATION = "FAIL-CUSTOM-VALIDATION";
    public static final String FAIL_ID_OCR = "FAIL-ID-OCR";
    public static final String FAIL_UNACCEPTABLE_DL = "FAIL-UNACCEPTABLE-DL";
    public static final String FAIL_NOT_ID_DOC = "FAIL-NOT-ID-DOC";
    public static final String FAIL_EXPIRED_DOC = "FAIL-EXPIRED-DOC";
    public static final String FAIL_SELFIE_MATCH = "FAIL-SELFIE-MATCH";
    public static final String FAIL_TXN_TIMEOUT = "FAIL-TXN-TIMEOUT";

    public static final String FAIL_CREATE_CUSTOMER = "FAIL-CREATE-CUSTOMER";
    public static final String FAIL_CREATE_OPEN24_NO = "FAIL-CREATE-OPEN24-NO";
    public static final String FAIL_CREATE_ID_REPORT = "FAIL-CREATE-ID-REPORT";
    public static final String FAIL_CREATE_OPEN24_USER = "FAIL-CREATE-OPEN24-USER";
    public static final String FAIL_SET_OPEN24_PAN = "FAIL-SET-OPEN24-PAN";
    public static final String FAIL_AUTH_TOKEN_INVALID = "FAIL-AUTH-TOKEN-INVALID";
    public static final String FAIL_AUTHENT_TOKEN_INVALID = "FAIL-AUTHENT-TOKEN-INVALID";

    // Address related errors
    public static final String FAIL_CODE_ADDRESS_DOCUMENT_INVALID = "FAIL-001";
    /**
     * Together with the constant above, the address codes are bare numbered values from FAIL-001
     * to FAIL-006, so the text says nothing of its cause; the constant name is the only mapping,
     * and if two constants shared a number a received code could no longer tell them apart.
     */
    public static final String FAIL_CODE_ADDRESS_DOCUMENT_DATE = "FAIL-002";
    public static final String FAIL_CODE_ADDRESS_DOCUMENT_NAME = "FAIL-003";
    public static final String FAIL_CODE_ADDRESS_EIRCODE = "FAIL-004";
    public static final String FAIL_CODE_ADDRESS = "FAIL-005";
    public static final String FAIL_CODE_ADDRESS_DOCUMENT_MATCH = "FAIL-006";

    /**
     * These four start with KF-SYS rather than FAIL, so a prefix test for FAIL does not match
     * them.
     */
    public static final String KF_SYS_EXCEPTION = "KF-SYS-EXCEPTION";
    public static final String KF_SYS_ERROR = "KF-SYS-ERROR";
    public static final String KF_SYS_IMAGE_ERROR = "KF-SYS-IMAGE-ERROR";
    public static final String KF_SYS_APPLICATION_ERROR = "KF-SYS-APPLICATION-ERROR";

    /**
     * Each getter returns its static constant and reads no instance state, and every public
     * constant has one; a constant added without a getter is still readable as a static field but
     * not through INSTANCE.
     */
    public final String getSUCCESS() {
        return SUCCESS;
    }

    public final String getCORE_SYSTEMS_001() {
        return CORE_SYSTEMS_001;
    }

    public final String getCORE_SYSTEMS_002() {
        return CORE_SYSTEMS_002;
    }

    public final String getFAIL_ATTENTION() {
        return FAIL_ATTENTION;
    }

    public final String getFAIL_AUTHENT_TOKEN_INVALID() {
        return FAIL_AUTHENT_TOKEN_INVALID;
    }

    public final String getFAIL_AUTH_TOKEN_INVALID() {
        return FAIL_AUTH_TOKEN_INVALID;
    }

    public final String getFAIL_CODE_ADDRESS() {
        return FAIL_CODE_ADDRESS;
    }

    public final String getFAIL_CODE_ADDRESS_DOCUMENT_DATE() {
        return FAIL_CODE_ADDRESS_DOCUMENT_DATE;
    }

    public final String getFAIL_CODE_ADDRESS_DOCUMENT_INVALID() {
        return FAIL_CODE_ADDRESS_DOCUMENT_INVALID;
    }

    public final String getFAIL_CODE_ADDRESS_DOCUMENT_MATCH() {
        return FAIL_CODE_ADDRESS_DOCUMENT_MATCH;
    }

    public final String getFAIL_CODE_ADDRESS_DOCUMENT_NAME() {
        return FAIL_CODE_ADDRESS_DOCUMENT_NAME;
    }

    public final String getFAIL_CODE_ADDRESS_EIRCODE() {
        return FAIL_CODE_ADDRESS_EIRCODE;
    }

    public final String getFAIL_CREATE_ADDRESS_REPORT() {
        return FAIL_CREATE_ADDRESS_REPORT;
    }

    public final String getFAIL_CREATE_CUSTOMER() {
        return FAIL_CREATE_CUSTOMER;
    }

    public final String getFAIL_CREATE_ID_REPORT() {
        return FAIL_CREATE_ID_REPORT;
    }

    public final String getFAIL_CREATE_OPEN24_NO() {
        return FAIL_CREATE_OPEN24_NO;
    }

    public final String getFAIL_CREATE_OPEN24_USER() {
        return FAIL_CREATE_OPEN24_USER;
    }

    public final String getFAIL_CREATE_SAVE_REPORT() {
        return FAIL_CREATE_SAVE_REPORT;
    }

    public final String getFAIL_CUSTOM_VALIDATION() {
        return FAIL_CUSTOM_VALIDATION;
    }

    public final String getFAIL_DOC_ALMOST_EXPIRED() {
        return FAIL_DOC_ALMOST_EXPIRED;
    }

    public final String getFAIL_EXPIRED_DOC() {
        return FAIL_EXPIRED_DOC;
    }

    public final String getFAIL_ID_OCR() {
        return FAIL_ID_OCR;
    }

    public final String getFAIL_INVALID_DATE_OF_BIRTH() {
        return FAIL_INVALID_DATE_OF_BIRTH;
    }

    public final String getFAIL_MAX_ATTEMPTS() {
        return FAIL_MAX_ATTEMPTS;
    }

    public final String getFAIL_NOT_ID_DOC() {
        return FAIL_NOT_ID_DOC;
    }

    public final String getFAIL_NO_MATCH_NAME() {
        return FAIL_NO_MATCH_NAME;
    }

    public final String getFAIL_OTB_VALIDATION() {
        return FAIL_OTB_VALIDATION;
    }

    public final String getFAIL_POTENTIAL_FRAUDALENT() {
        return FAIL_POTENTIAL_FRAUDALENT;
    }

    public final String getFAIL_SELFIE_MATCH() {
        return FAIL_SELFIE_MATCH;
    }

    public final String getFAIL_SET_OPEN24_PAN() {
        return FAIL_SET_OPEN24_PAN;
    }

    public final String getFAIL_TXN_TIMEOUT() {
        return FAIL_TXN_TIMEOUT;
    }

    public final String getFAIL_UNACCEPTABLE_DL() {
        return FAIL_UNACCEPTABLE_DL;
    }

    public final String getKF_SYS_APPLICATION_ERROR() {
        return KF_SYS_APPLICATION_ERROR;
    }

    public final String getKF_SYS_ERROR() {
        return KF_SYS_ERROR;
    }

    public final String getKF_SYS_EXCEPTION() {
        return KF_SYS_EXCEPTION;
    }

    public final String getKF_SYS_IMAGE_ERROR() {
        return KF_SYS_IMAGE_ERROR;
    }
}

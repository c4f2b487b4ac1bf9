/*
 * Gson holder for an error body with errorCode, errorMessage, applicationName and referenceId.
 * Only the first two have setters, so the other two change only through deserialization.
 */
package ie.calronia.api.models.general.servicemesh;

import com.google.gson.annotations.SerializedName;

public final class SMErrorResponse {

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    @SerializedName("applicationName")
    private String applicationName;

    @SerializedName("referenceId")
    private String referenceId;

    public final String getApplicationName() {
        return applicationName;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final String getReferenceId() {
        return referenceId;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Joins code and message with a colon, so "FAIL-005" and "Bad address" give "FAIL-005:Bad
     * address"; a missing field prints as null, as in "null:null".
     */
    @Override
    public String toString() {
        return errorCode + ":" + errorMessage;
    }
}

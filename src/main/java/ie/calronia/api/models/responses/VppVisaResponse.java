/*
 * Immutable reply for a Visa operation, holding a success flag and, where set, an error code from
 * the VisaError enum, which Gson maps from the serialized labels "0" to "15". Equality compares
 * both fields directly, and the hash combines them, with a null error adding 0. VisaError.fromInt
 * turns a numeric code back into its constant.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class VppVisaResponse {

    private final VisaError error;
    private final boolean success;

    public VppVisaResponse(final VisaError error, final boolean success) {
        this.error = error;
        this.success = success;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final VppVisaResponse other = (VppVisaResponse) obj;
        // == works for enum constants and also treats two null errors as equal.
        return success == other.success && error == other.error;
    }

    public VisaError getError() {
        return error;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(
                error != null ? error.hashCode() : 0,
                success ? 1 : 0
        );
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "VppRegisterResponse{" +
                "error='" + error + '\'' +
                "success='" + success + '\'' +
                '}';
    }

    /**
     * Each constant's int code equals its SerializedName label, so the Gson text form and
     * fromInt's number refer to the same constant.
     */
    public enum VisaError {
        @SerializedName("0") VISA_GENERIC_ERROR(0),
        @SerializedName("1") VISA_SYSTEM_UPDATE_FAILED(1),
        @SerializedName("2") VISA_INVALID_DATA(2),
        @SerializedName("3") VISA_MOBILE_ALREADY_REGISTERED(3),
        @SerializedName("4") VISA_VISA_CARD_EXPIRED(4),
        @SerializedName("5") VISA_UNAVAILABLE(5),
        @SerializedName("6") VISA_PAYMENT_ALREADY_COLLECTED(6),
        @SerializedName("7") VISA_UNAUTHORIZED_COLLECTION(7),
        @SerializedName("8") MAINFRAME_ERROR(8),
        @SerializedName("9") TECHNICAL_EXCEPTION(9),
        @SerializedName("10") CHANNELS_DOWN(10),
        @SerializedName("11") VISA_UNCOLLECTABLE_COLLECTED(11),
        @SerializedName("12") VISA_PAYMENT_NOT_ALLOWED(12),
        @SerializedName("13") VISA_PAYMENT_NOT_COMPLETED(13),
        @SerializedName("14") VISA_PAYMENT_EXPIRED(14),
        @SerializedName("15") VISA_PAYMENT_CANCELLED(15);

        final int value;

        VisaError(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans all sixteen constants by code rather than by ordinal. A code outside 0 to 15, such
         * as 16, returns null, so callers must handle null.
         */
        public static VisaError fromInt(int value) {
            final VisaError[] values = VisaError.values();
            for (VisaError visaError : values) {
                if (visaError.getValue() == value) {
                    return visaError;
                }
            }
            return null;
        }
    }

}

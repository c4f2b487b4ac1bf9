/*
 * Models the JSON response to a device registration: a data block carrying a return code and its
 * description. Both are public strings that start null; their getters throw
 * UninitializedPropertyAccessException while they are null, and their setters refuse null.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMDeviceRegistrationResponse {

    /**
     * Starts as an empty block, and setData throws on null, so getData() keeps returning an object
     * through the setter.
     */
    @SerializedName("data")
    private SMDeviceRegistrationData data = new SMDeviceRegistrationData();

    //region Getters
    public final SMDeviceRegistrationData getData() {
        return data;
    }
    //endregion

    //region Setters
    public final void setData(final SMDeviceRegistrationData data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
    //endregion

    public static final class SMDeviceRegistrationData {

        @SerializedName("returnCode")
        public String returnCode;

        @SerializedName("returnCodeDescription")
        public String returnCodeDescription;

        //region Getters
        public final String getReturnCode() {
            // No has method exists for these fields, so a caller unsure whether the key arrived
            // can test the public field for null instead of calling this getter, which throws.
            if (this.returnCode != null) {
                return this.returnCode;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("returnCode");
                throw null;
            }
        }

        public final String getReturnCodeDescription() {
            if (this.returnCodeDescription != null) {
                return this.returnCodeDescription;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("returnCodeDescription");
                throw null;
            }
        }
        //endregion

        //region Setters
        public final void setReturnCode(final String returnCode) {
            Intrinsics.checkNotNullParameter(returnCode, "<set-?>");
            this.returnCode = returnCode;
        }

        public final void setReturnCodeDescription(final String returnCodeDescription) {
            Intrinsics.checkNotNullParameter(returnCodeDescription, "<set-?>");
            this.returnCodeDescription = returnCodeDescription;
        }
        //endregion
    }
}

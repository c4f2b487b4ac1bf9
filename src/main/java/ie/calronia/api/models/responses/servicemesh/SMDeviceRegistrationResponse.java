package ie.calronia.api.models.responses.servicemesh;

import g.b.c.y.c;

import l.a0.d.l_2;

/**
 * Device registration result. data starts as a new instance, but returnCode and
 * returnCodeDescription inside it start null.
 */
public final class SMDeviceRegistrationResponse {

    @c("data")
    private SMDeviceRegistrationData data = new SMDeviceRegistrationData();

    //region Getters
    public final SMDeviceRegistrationData getData() {
        return data;
    }
    //endregion

    //region Setters
    public final void setData(final SMDeviceRegistrationData data) {
        l_2.e(data, "<set-?>");
        this.data = data;
    }
    //endregion

    public static final class SMDeviceRegistrationData {

        @c("returnCode")
        public String returnCode;

        @c("returnCodeDescription")
        public String returnCodeDescription;

        //region Getters
        public final String getReturnCode() {
            // Throws rather than returning null when the field was never set. The public field can
            // be read directly to test for null first.
            if (this.returnCode != null) {
                return this.returnCode;
            } else {
                l_2.q("returnCode");
                throw null;
            }
        }

        public final String getReturnCodeDescription() {
            if (this.returnCodeDescription != null) {
                return this.returnCodeDescription;
            } else {
                l_2.q("returnCodeDescription");
                throw null;
            }
        }
        //endregion

        //region Setters
        public final void setReturnCode(final String returnCode) {
            l_2.e(returnCode, "<set-?>");
            this.returnCode = returnCode;
        }

        public final void setReturnCodeDescription(final String returnCodeDescription) {
            l_2.e(returnCodeDescription, "<set-?>");
            this.returnCodeDescription = returnCodeDescription;
        }
        //endregion
    }
}

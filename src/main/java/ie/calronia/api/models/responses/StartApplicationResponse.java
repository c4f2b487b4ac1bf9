/*
 * Gson-populated holder for the smart link id returned when an application starts, read from the
 * "smartLinkIdField" JSON key.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

public class StartApplicationResponse {

    @SerializedName("smartLinkIdField")
    private String mSmartLinkId;

    public String getSmartLinkId() {
        return mSmartLinkId;
    }

    public void setSmartLinkId(final String smartLinkId) {
        mSmartLinkId = smartLinkId;
    }
}

/*
 * Builds the immutable body of an address auto-complete request. Only the query text varies; the
 * profile name, vanity mode and country are fixed in the constructor. vanityMode is the string
 * "false", not a boolean, so it serializes as a JSON string.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMAddressAutoCompleteRequest {
    @SerializedName("address")
    private final String address;
    @SerializedName("addressProfileName")
    private final String addressProfileName;
    @SerializedName("country")
    private final String country;
    @SerializedName("vanityMode")
    private final String vanityMode;

    /**
     * A null query is rejected before any field is assigned, so a built instance always has a
     * non-null address.
     */
    public SMAddressAutoCompleteRequest(String queryAddress) {
        Intrinsics.checkNotNullParameter(queryAddress, "queryAddress");
        this.address = queryAddress;
        this.addressProfileName = "PTSBMobileApp";
        this.vanityMode = "false";
        this.country = "ie";
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getAddressProfileName() {
        return this.addressProfileName;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getVanityMode() {
        return this.vanityMode;
    }
}

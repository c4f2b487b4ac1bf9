package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMAddressLookupRequest {
    @SerializedName("address")
    private final String address;
    @SerializedName("addressId")
    private final String addressId;
    @SerializedName("addressIdentifier")
    private final String addressIdentifier;
    @SerializedName("country")
    private final String country;
    @SerializedName("transactionId")
    private final String transactionId;

    /**
     * addressIdentifier is the only argument not passed to Intrinsics.checkNotNullParameter. It is
     * stored as given, and its getter may return null. address is always the fixed value below, and
     * country uses the same fixed value as the auto-complete request.
     */
    public SMAddressLookupRequest(String queryAddressId, String queryTransactionId, String addressIdentifier) {
        Intrinsics.checkNotNullParameter(queryAddressId, "queryAddressId");
        Intrinsics.checkNotNullParameter(queryTransactionId, "queryTransactionId");
        this.address = "a";
        this.addressId = queryAddressId;
        this.country = "ie";
        this.transactionId = queryTransactionId;
        this.addressIdentifier = addressIdentifier;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getAddressId() {
        return this.addressId;
    }

    public final String getAddressIdentifier() {
        return this.addressIdentifier;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }
}

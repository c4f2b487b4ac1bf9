package ie.calronia.api.models.requests.servicemesh;

import g.b.c.y.c;

import l.a0.d.Intrinsics;

public final class SMAddressLookupRequest {
    @c("address")
    private final String address;
    @c("addressId")
    private final String addressId;
    @c("addressIdentifier")
    private final String addressIdentifier;
    @c("country")
    private final String country;
    @c("transactionId")
    private final String transactionId;

    /**
     * addressIdentifier is the only argument not passed to Intrinsics.e. It is stored as given,
     * and its getter may return null. address is always the fixed value below, and country uses
     * the same fixed value as the auto-complete request.
     */
    public SMAddressLookupRequest(String queryAddressId, String queryTransactionId, String addressIdentifier) {
        Intrinsics.e(queryAddressId, "queryAddressId");
        Intrinsics.e(queryTransactionId, "queryTransactionId");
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

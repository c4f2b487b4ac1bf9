/*
 * Holds an address autocomplete result mapped by Gson: a top-level "data" object containing a list
 * of AddressInfo entries, a totalOptions count and a transaction id. The outer data object and the
 * list are created empty up front, so getData().getAddressInfo() on an object built by the default
 * constructor returns an empty list rather than null when the JSON leaves those keys out.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AutoCompleteAddressSearch {

    @SerializedName("data")
    private AutoCompleteAddressSearchData data = new AutoCompleteAddressSearchData();

    public final AutoCompleteAddressSearchData getData() {
        return this.data;
    }

    public final void setData(AutoCompleteAddressSearchData data) {
        this.data = data;
    }

    public final static class AutoCompleteAddressSearchData {

        @SerializedName("addressInfo")
        private List<AddressInfo> addressInfo = new ArrayList<>();
        /**
         * Boxed Integer, so it stays null when the count is absent, and unboxing it into an int
         * would then throw a NullPointerException.
         */
        @SerializedName("totalOptions")
        private Integer totalOptions;
        /**
         * The JSON key is "transactionId" while the field and its accessors spell it "ID"; the
         * annotation fixes the key, so renaming the field does not change what is read.
         */
        @SerializedName("transactionId")
        private String transactionID;

        public final List<AddressInfo> getAddressInfo() {
            return this.addressInfo;
        }

        public final Integer getTotalOptions() {
            return this.totalOptions;
        }

        public final String getTransactionID() {
            return this.transactionID;
        }

        /**
         * A null list is refused by Intrinsics.checkNotNullParameter, which throws and leaves the
         * non-null default in place; setData above has no such check and accepts null.
         */
        public final void setAddressInfo(List<AddressInfo> addressInfo) {
            Intrinsics.checkNotNullParameter(addressInfo, "<set-?>");
            this.addressInfo = addressInfo;
        }

        public final void setTotalOptions(Integer totalOptions) {
            this.totalOptions = totalOptions;
        }

        public final void setTransactionID(String transactionID) {
            this.transactionID = transactionID;
        }
    }

    public final static class AddressInfo {

        @SerializedName("addressId")
        private String addressId;
        @SerializedName("addressIdentifier")
        private String addressIdentifier;
        @SerializedName("displayName")
        private String displayName;

        public final String getAddressId() {
            return this.addressId;
        }

        public final String getAddressIdentifier() {
            return this.addressIdentifier;
        }

        public final String getDisplayName() {
            return this.displayName;
        }

        public final void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public final void setAddressIdentifier(String addressIdentifier) {
            this.addressIdentifier = addressIdentifier;
        }

        public final void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }
}

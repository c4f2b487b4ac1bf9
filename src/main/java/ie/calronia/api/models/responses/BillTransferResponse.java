/*
 * Wraps the string returned under the JSON key Data as a transfer reference, with null-safe value
 * equality and hashing.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class BillTransferResponse {

    @SerializedName("Data")
    private final String reference;

    public BillTransferResponse(String reference) {
        this.reference = reference;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class. After that, two null references are equal and a null
        // never equals a non-null reference.
        return this == obj || obj != null && getClass() == obj.getClass()
                && (reference == null ? ((BillTransferResponse) obj).reference == null
                        : reference.equals(((BillTransferResponse) obj).reference));
    }

    public String getReference() {
        return reference;
    }

    @Override
    public int hashCode() {
        // A null reference contributes 0 to the hash.
        return ModelsUtils.multiHashCode(new int[]{reference != null ? reference.hashCode() : 0});
    }

    @Override
    public String toString() {
        return "BillTransferResponse{reference='" + reference + "'}";
    }
}

/*
 * Builds a mutable customer-details request with two optional identifiers, cif and id. No method
 * checks for null, so either or both may stay unset. The Java field id is written under the JSON
 * key "personUID".
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SMGetCustomerDetailsRequest {
    @SerializedName("cif")
    private String cif;
    @SerializedName("personUID")
    private String id;

    public SMGetCustomerDetailsRequest() {
        // Mask 3 is binary 11, so bits 1 and 2 are both set and both arguments become null: the
        // no-argument form gives cif = null and id = null.
        this(null, null, 3, null);
    }

    public SMGetCustomerDetailsRequest(String cif, String id) {
        this.cif = cif;
        this.id = id;
    }

    public final String getCif() {
        return this.cif;
    }

    public final String getId() {
        return this.id;
    }

    public final void setCif(String cif) {
        this.cif = cif;
    }

    public final void setId(String id) {
        this.id = id;
    }

    // Default-arguments constructor: each bit set in mask replaces that argument with null.
    public SMGetCustomerDetailsRequest(String cif, String id, int mask, DefaultConstructorMarker marker) {
        // Bit 1 stands for cif and bit 2 for id; mask 2 with ("c", "i") keeps cif = "c" and sets
        // id to null.
        this((mask & 1) != 0 ? null : cif, (mask & 2) != 0 ? null : id);
    }
}

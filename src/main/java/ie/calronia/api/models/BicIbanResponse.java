/*
 * Holds a BIC and IBAN pair parsed by Gson from the "BIC" and "IBAN" JSON keys. Unlike the
 * neighbouring models, it is not Parcelable.
 */
package ie.calronia.api.models;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class BicIbanResponse {

    @SerializedName("BIC")
    private final String bic;

    @SerializedName("IBAN")
    private final String iban;

    public BicIbanResponse(final String bic, final String iban) {
        this.bic = bic;
        this.iban = iban;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BicIbanResponse that = (BicIbanResponse) o;
        // Two null BICs count as equal, and a null on only one side makes the objects unequal.
        if (bic != null ? !bic.equals(that.bic) : that.bic != null) return false;
        return iban != null ? iban.equals(that.iban) : that.iban == null;

    }

    public String getBic() {
        return bic;
    }

    public String getIban() {
        return iban;
    }

    @Override
    public int hashCode() {
        // Builds one entry per field, with null as 0, and combines them with
        // ModelsUtils.multiHashCode. This matches the two fields that equals compares.
        int[] resIds = {
                bic != null ? bic.hashCode() : 0,
                iban != null ? iban.hashCode() : 0,
        };
        return ModelsUtils.multiHashCode(resIds);
    }

    @Override
    public String toString() {
        return "BicIbanResponse{" +
                "bic='" + bic + '\'' +
                "iban='" + iban + '\'' +
                '}';
    }
}

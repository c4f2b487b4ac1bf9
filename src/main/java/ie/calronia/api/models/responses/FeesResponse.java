/*
 * Mutable holder for two overdraft fees, an annual fee and a one-off fee, filled by Gson from the
 * keys OverdraftAnnualFee and OverdraftOneOffFee. Either getter returns null if its key was absent
 * and no setter was called.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.Fee;

public class FeesResponse {

    @SerializedName("OverdraftAnnualFee")
    private Fee mOverdraftAnnualFee;

    @SerializedName("OverdraftOneOffFee")
    private Fee mOverdraftOneOffFee;

    public Fee getOverdraftAnnualFee() {
        return mOverdraftAnnualFee;
    }

    public Fee getOverdraftOneOffFee() {
        return mOverdraftOneOffFee;
    }

    public void setOverdraftAnnualFee(Fee overdraftAnnualFee) {
        this.mOverdraftAnnualFee = overdraftAnnualFee;
    }

    public void setOverdraftOneOffFee(Fee overdraftOneOffFee) {
        this.mOverdraftOneOffFee = overdraftOneOffFee;
    }
}

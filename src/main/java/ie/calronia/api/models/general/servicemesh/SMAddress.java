/*
 * Gson data holder for a postal address exchanged as JSON: five free-form lines plus county,
 * eircode and unibanksCountyCode, all plain strings. Gson fills the private fields by reflection
 * from the keys named in each @SerializedName, and the getters and setters then read and overwrite
 * them with no checks, so any value may be null when its key is missing from the JSON.
 */
package ie.calronia.api.models.general.servicemesh;

import com.google.gson.annotations.SerializedName;

public final class SMAddress {

    /**
     * Each key repeats its field name, so renaming a Java field leaves the JSON key unchanged as
     * long as the annotation string stays the same.
     */
    @SerializedName("addressLine1")
    private String addressLine1;

    @SerializedName("addressLine2")
    private String addressLine2;

    @SerializedName("addressLine3")
    private String addressLine3;

    @SerializedName("addressLine4")
    private String addressLine4;

    @SerializedName("addressLine5")
    private String addressLine5;

    @SerializedName("county")
    private String county;

    @SerializedName("eircode")
    private String eircode;

    @SerializedName("unibanksCountyCode")
    private String unibanksCountyCode;


    /**
     * Getters hand back the stored reference as it is, with no trimming or defaulting, so a
     * missing line comes back as null rather than an empty string.
     */
    public final String getAddressLine1() {
        return addressLine1;
    }

    public final String getAddressLine2() {
        return addressLine2;
    }

    public final String getAddressLine3() {
        return addressLine3;
    }

    public final String getAddressLine4() {
        return addressLine4;
    }

    public final String getAddressLine5() {
        return addressLine5;
    }

    public final String getCounty() {
        return county;
    }

    public final String getEircode() {
        return eircode;
    }

    public final String getUnibanksCountyCode() {
        return unibanksCountyCode;
    }

    /**
     * Setters store whatever they are given, null included, and check neither format nor length.
     */
    public final void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public final void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public final void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public final void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    public final void setAddressLine5(String addressLine5) {
        this.addressLine5 = addressLine5;
    }

    public final void setCounty(String county) {
        this.county = county;
    }

    public final void setEircode(String eircode) {
        this.eircode = eircode;
    }

    public final void setUnibanksCountyCode(String unibanksCountyCode) {
        this.unibanksCountyCode = unibanksCountyCode;
    }
}

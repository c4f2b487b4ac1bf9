/*
 * Gson-mapped address record whose constructor turns empty inputs into null and fixes the country
 * and a default city, so blank parts are not kept as empty strings. Two fields, addressDetailId
 * and residingFromDate, start unset; they must be filled through their setters before their
 * getters are called, or the getters throw. toFormattedString renders the address as
 * newline-separated lines for display.
 */
package ie.calronia.api.models.general.finacle;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FinAddress {
    @SerializedName("city")
    private String city;

    @SerializedName("addressDetailId")
    public String addressDetailId;

    @SerializedName("residingFromDate")
    public String residingFromDate;

    @SerializedName("zipCode")
    private final String zipCode;

    @SerializedName("houseNo")
    private final String houseNo;

    @SerializedName("state")
    private final String state;

    @SerializedName("streetName")
    private final String streetName;

    @SerializedName("locality")
    private final String locality;

    @SerializedName("country")
    private final String country;

    @SerializedName("town")
    private final String town;

    @SerializedName("premiseName")
    private final String premiseName;

    @SerializedName("county")
    private final String county;

    // Empty values are stored as null
    public FinAddress(String houseNo, String streetName, String locality, String premiseName, String town, String state, String eircode, String county) {
        // The eircode argument is stored in zipCode and serialized under "zipCode"; as with the
        // other parts, an empty string becomes null.
        this.zipCode = eircode != null && eircode.length() != 0 ? eircode : null;
        // Country is always "IRL" and has no setter, while city starts as "NA" and can be changed
        // only through setCity.
        this.country = "IRL";
        this.streetName = streetName != null && streetName.length() != 0 ? streetName : null;
        this.city = "NA";
        this.houseNo = houseNo != null && houseNo.length() != 0 ? houseNo : null;
        this.state = state != null && state.length() != 0 ? state : null;
        this.locality = locality != null && locality.length() != 0 ? locality : null;
        this.premiseName = premiseName != null && premiseName.length() != 0 ? premiseName : null;
        this.town = town != null && town.length() != 0 ? town : null;
        this.county = county != null && county.length() != 0 ? county : null;
    }

    public final String getAddressDetailId() {
        String addressDetailId = this.addressDetailId;
        // Reading this before setAddressDetailId has run throws
        // UninitializedPropertyAccessException instead of returning null.
        if (addressDetailId != null) {
            return addressDetailId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("addressDetailId");
        throw null;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCounty() {
        return this.county;
    }

    public final String getHouseNo() {
        return this.houseNo;
    }

    public final String getLocality() {
        return this.locality;
    }

    public final String getPremiseName() {
        return this.premiseName;
    }

    public final String getResidingFromDate() {
        String residingFromDate = this.residingFromDate;
        // Same rule as addressDetailId: reading this before setResidingFromDate throws instead of
        // returning null.
        if (residingFromDate != null) {
            return residingFromDate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("residingFromDate");
        throw null;
    }

    public final String getState() {
        return this.state;
    }

    public final String getStreetName() {
        return this.streetName;
    }

    public final String getTown() {
        return this.town;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setAddressDetailId(String addressDetailId) {
        // Null is rejected here, so once the field is set it cannot be cleared through the setter.
        Intrinsics.checkNotNullParameter(addressDetailId, "<set-?>");
        this.addressDetailId = addressDetailId;
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final void setResidingFromDate(String residingFromDate) {
        Intrinsics.checkNotNullParameter(residingFromDate, "<set-?>");
        this.residingFromDate = residingFromDate;
    }

    public final String toFormattedString() {
        StringBuilder builder = new StringBuilder();
        // House number and street name are appended unconditionally, each on its own line; the
        // later parts are added only when they are non-null.
        builder.append(this.houseNo);
        builder.append("\n");
        builder.append(this.streetName);
        builder.append("\n");
        String locality = this.locality;
        if (locality != null) {
            builder.append(locality);
            builder.append("\n");
        }
        String premiseName = this.premiseName;
        if (premiseName != null) {
            builder.append(premiseName);
            builder.append("\n");
        }
        String town = this.town;
        if (town != null) {
            builder.append(town);
            builder.append("\n");
        }
        String county = this.county;
        if (county != null) {
            builder.append(county);
            builder.append("\n");
        }
        String zipCode = this.zipCode;
        if (zipCode != null) {
            builder.append(zipCode);
            builder.append("\n");
        }
        // Every appended part ends with "\n", so the result has a trailing newline. For houseNo
        // "12", streetName "Main St" and town "Cork", with the rest null, it is "12\nMain
        // St\nCork\n". State, city and country are never included.
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "builder.toString()");
        return result;
    }
}

/*
 * Immutable reply for a Visa two-factor step, carrying a header title and the list of validation
 * errors from the "Errors" key, passed between Android components as a Parcelable. The title is
 * written first and the error list second, each element through ValidationError's own
 * writeToParcel. The Parcel constructor reads them back in that order through
 * ValidationError.CREATOR. The constructor stores the caller's list reference, so later changes to
 * that list show through this object.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;

public class VppVisa2FAResponse implements Parcelable {

    private final String headerTitle;

    @SerializedName("Errors")
    private final List<ValidationError> validationErrors;

    public VppVisa2FAResponse(final String headerTitle, final List<ValidationError> validationErrors) {
        this.headerTitle = headerTitle;
        this.validationErrors = validationErrors;
    }

    private VppVisa2FAResponse(Parcel in) {
        this.headerTitle = in.readString();
        // Rebuilds a new list from the parcel; a list written as null comes back as null.
        this.validationErrors = in.createTypedArrayList(ValidationError.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VppVisa2FAResponse that = (VppVisa2FAResponse) o;

        // List equality goes element by element in order, using ValidationError.equals, so the
        // same errors in a different order do not match.
        return (headerTitle != null ? headerTitle.equals(that.getHeaderTitle()) : that.getHeaderTitle() == null) &&
                (validationErrors != null ? validationErrors.equals(that.getValidationErrors()) : that.getValidationErrors() == null);
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<ValidationError> getValidationErrors() {
        return validationErrors;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(
                headerTitle != null ? headerTitle.hashCode() : 0,
                validationErrors != null ? validationErrors.hashCode() : 0
        );
    }

    @Override
    public String toString() {
        return "VppVisa2FAResponse{" +
                "headerTitle='" + headerTitle + '\'' +
                ", validationErrors=" + validationErrors +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headerTitle);
        // Writes the element count and then each error; ValidationError.CREATOR on the read side
        // must match this element format.
        dest.writeTypedList(this.validationErrors);
    }

    public static final Parcelable.Creator<VppVisa2FAResponse> CREATOR = new Parcelable.Creator<VppVisa2FAResponse>() {
        @Override
        public VppVisa2FAResponse createFromParcel(Parcel source) {
            return new VppVisa2FAResponse(source);
        }

        @Override
        public VppVisa2FAResponse[] newArray(int size) {
            return new VppVisa2FAResponse[size];
        }
    };

}

/*
 * Error payload that adds a header title and a list of validation errors, read from the JSON keys
 * HeaderTitle and Errors, to the fields of ApiErrorResponse. Callers can test for or fetch one
 * validation error by numeric id; both lookups use a linear scan that tolerates a null list. As a
 * Parcelable it writes the title and then the list, and the protected Parcel constructor reads
 * them back in the same order.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;

public class ErrorData extends ApiErrorResponse implements android.os.Parcelable {

    @SerializedName("HeaderTitle")
    private final String headerTitle;

    @SerializedName("Errors")
    private final List<ValidationError> validationErrors;

    public ErrorData(String headerTitle, List<ValidationError> validationErrors) {
        this.headerTitle = headerTitle;
        this.validationErrors = validationErrors;
    }

    /**
     * Returns false when the list is null or empty, and returns true as soon as any entry has a
     * matching id.
     */
    public boolean containsValidationError(int id) {
        List<ValidationError> errors = getValidationErrors();
        if (errors != null) {
            for (ValidationError validationError : errors) {
                if (validationError.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        // Fields inherited from ApiErrorResponse must also match, as decided by that class's own
        // equals.
        if (!super.equals(other)) {
            return false;
        }

        ErrorData that = (ErrorData) other;
        return (headerTitle != null ? headerTitle.equals(that.headerTitle) : that.headerTitle == null)
                && (validationErrors != null ? validationErrors.equals(that.validationErrors) : that.validationErrors == null);
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Returns the first entry whose id matches, so with duplicate ids the later entries are never
     * returned; returns null when the list is null or nothing matches.
     */
    public ValidationError getValidationError(int id) {
        List<ValidationError> errors = getValidationErrors();
        if (errors != null) {
            for (ValidationError validationError : errors) {
                if (validationError.getId() == id) {
                    return validationError;
                }
            }
        }
        return null;
    }

    public List<ValidationError> getValidationErrors() {
        return validationErrors;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(headerTitle != null ? headerTitle.hashCode() : 0,
                validationErrors != null ? validationErrors.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ErrorData{"
                + "headerTitle='" + headerTitle + '\''
                + ", validationErrors=" + validationErrors
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headerTitle);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so a null list survives the round trip.
        dest.writeTypedList(this.validationErrors);
    }

    protected ErrorData(Parcel in) {
        this.headerTitle = in.readString();
        this.validationErrors = in.createTypedArrayList(ValidationError.CREATOR);
    }

    public static final Parcelable.Creator<ErrorData> CREATOR = new Parcelable.Creator<ErrorData>() {
        @Override
        public ErrorData createFromParcel(Parcel source) {
            return new ErrorData(source);
        }

        @Override
        public ErrorData[] newArray(int size) {
            return new ErrorData[size];
        }
    };
}

/*
 * A single validation message with its numeric id, filled by Gson from the "Message" and "Id" keys
 * and passed between Android components as a Parcelable. writeToParcel writes the message and then
 * the id, and the Parcel constructor reads them back in that same order, which must stay matched.
 * Its CREATOR lets other parcelables rebuild lists of these errors.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class ValidationError implements Parcelable {

    @SerializedName("Message")
    private final String message;
    @SerializedName("Id")
    private final int id;

    public ValidationError(final String message, final int id) {
        this.message = message;
        this.id = id;
    }

    /**
     * Protected so that subclasses can reuse the parcel reading; reads must follow the write order
     * in writeToParcel.
     */
    protected ValidationError(Parcel in) {
        this.message = in.readString();
        this.id = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ValidationError that = (ValidationError) o;

        // The id is compared first; the message matches when both are null or when they are equal.
        return id == that.id && (message != null ? message.equals(that.message) : that.message == null);
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(
                message != null ? message.hashCode() : 0,
                id
        );
    }

    @Override
    public String toString() {
        return "ValidationError{" +
                "message='" + message + "'" +
                ", id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.id);
    }

    /**
     * Serves both Android's unparcelling and parent types that rebuild typed lists of errors.
     */
    public static final Parcelable.Creator<ValidationError> CREATOR = new Parcelable.Creator<ValidationError>() {
        @Override
        public ValidationError createFromParcel(Parcel source) {
            return new ValidationError(source);
        }

        @Override
        public ValidationError[] newArray(int size) {
            return new ValidationError[size];
        }
    };

}

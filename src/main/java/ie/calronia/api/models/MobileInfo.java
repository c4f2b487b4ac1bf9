/*
 * Carries a mobile number together with a success flag, an integer error code and an optional
 * ValidationError. All four fields are final and are set either by the public constructor or by
 * the private Parcel constructor that CREATOR calls. That lets instances travel between Android
 * components inside a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. equals and hashCode both use all four fields.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.responses.ValidationError;

public class MobileInfo implements Parcelable {

    private final String          mobileNumber;
    private final boolean         success;
    private final int             error;
    private final ValidationError message;

    /**
     * Android's Parcel code looks up this static field by name to rebuild instances.
     * createFromParcel hands the Parcel to the private constructor, which reads the fields in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<MobileInfo> CREATOR
            = new Parcelable.Creator<MobileInfo>() {
        public MobileInfo createFromParcel(Parcel in) {
            return new MobileInfo(in);
        }

        public MobileInfo[] newArray(int size) {
            return new MobileInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance is never equal to a plain MobileInfo,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MobileInfo that = (MobileInfo) o;

        if (this.success != that.success) {
            return false;
        }
        if (this.error != that.error) {
            return false;
        }
        // Strings are compared null-safely: two null numbers are equal, and a null number never
        // equals a non-null one.
        if (this.mobileNumber != null ?
            !this.mobileNumber.equals(that.mobileNumber) :
            that.mobileNumber != null) {
            return false;
        }
        return this.message != null ? this.message.equals(that.message) : that.message == null;
    }

    public int getError() {
        return this.error;
    }

    public ValidationError getMessage() {
        return this.message;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, so field
        // order matters. For example, a null number, success true, error 2 and a null message give
        // 0, then 1, then 33, then 1023.
        int result = this.mobileNumber != null ? this.mobileNumber.hashCode() : 0;
        result = 31 * result + (this.success ? 1 : 0);
        result = 31 * result + this.error;
        result = 31 * result + (this.message != null ? this.message.hashCode() : 0);
        return result;
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public String toString() {
        return "MobileInfo{" + "mobileNumber='" + this.mobileNumber + '\'' + ", success="
            + this.success + ", error=" + this.error + ", message=" + this.message + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes a string, a byte for the flag (1 for true, 0 for false), an int and the nested
     * Parcelable. The private constructor below reads these back in exactly this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(error);
        dest.writeParcelable(message, flags);
    }

    public MobileInfo(String mobileNumber, boolean success, int error, ValidationError message) {
        this.mobileNumber = mobileNumber;
        this.success = success;
        this.error = error;
        this.message = message;
    }

    private MobileInfo(Parcel p) {
        this.mobileNumber = p.readString();
        this.success = p.readByte() != 0;
        this.error = p.readInt();
        // ValidationError's class loader is passed so that the Parcel can find and instantiate the
        // nested message's class when reading it back.
        this.message = p.readParcelable(ValidationError.class.getClassLoader());
    }
}

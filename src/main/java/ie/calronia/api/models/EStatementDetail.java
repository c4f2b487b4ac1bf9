/*
 * Holds one electronic statement entry: the statement period as a Date, a customer identifier, a
 * document identifier and a viewed flag. Unlike the other three fields, the viewed flag can change
 * after construction. An instance can be built directly, filled by Gson, or passed through a
 * Parcel using CREATOR and the private Parcel constructor, which reads fields in the order
 * writeToParcel writes them. equals and hashCode both cover all four fields.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class EStatementDetail implements Parcelable {
    public static final Parcelable.Creator<EStatementDetail> CREATOR = new Parcelable.Creator<EStatementDetail>() {
        @Override
        public EStatementDetail createFromParcel(Parcel source) {
            return new EStatementDetail(source);
        }

        @Override
        public EStatementDetail[] newArray(int size) {
            return new EStatementDetail[size];
        }
    };
    private final Date currentPeriod;
    private final String customerCif;
    /**
     * Gson maps this field to the JSON key DocumentID.
     */
    @SerializedName("DocumentID")
    private final String documentId;
    /**
     * Not final, so setHasBeenViewed can flip it. Because hashCode includes it, an instance must
     * not be changed while it sits in a HashSet or serves as a HashMap key, or lookups will miss
     * it.
     */
    private boolean hasBeenViewed;

    public EStatementDetail(Date currentPeriod, String customerCif, String documentId, boolean hasBeenViewed) {
        this.currentPeriod = currentPeriod;
        this.customerCif = customerCif;
        this.documentId = documentId;
        this.hasBeenViewed = hasBeenViewed;
    }

    /**
     * Equal when all fields match, and the fields include hasBeenViewed. The same statement
     * therefore compares unequal before and after being marked viewed.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EStatementDetail other = (EStatementDetail) obj;
        return ((currentPeriod != null) ? currentPeriod.equals(other.currentPeriod) : other.currentPeriod == null)
                && ((customerCif != null) ? customerCif.equals(other.customerCif) : other.customerCif == null)
                && ((documentId != null) ? documentId.equals(other.documentId) : other.documentId == null)
                && hasBeenViewed == other.hasBeenViewed;
    }

    public Date getCurrentPeriod() {
        return currentPeriod;
    }

    public String getCustomerCif() {
        return customerCif;
    }

    public String getDocumentId() {
        return documentId;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(
                (currentPeriod != null) ? currentPeriod.hashCode() : 0,
                (customerCif != null) ? customerCif.hashCode() : 0,
                (documentId != null) ? documentId.hashCode() : 0,
                (hasBeenViewed) ? 1 : 0);
    }

    public boolean isHasBeenViewed() {
        return hasBeenViewed;
    }

    public void setHasBeenViewed(boolean hasBeenViewed) {
        this.hasBeenViewed = hasBeenViewed;
    }

    @Override
    public String toString() {
        return "EStatementDetail{" + "currentPeriod='" + currentPeriod + "'" + "customerCif='" + customerCif + "'" + "documentId='" + documentId + "'" + "hasBeenViewed='" + hasBeenViewed + "'" + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Date goes through Java serialization rather than as a long, so a null period is
        // written and read back as null without any marker value. The reader casts the result of
        // readSerializable back to Date.
        dest.writeSerializable(this.currentPeriod);
        dest.writeString(this.customerCif);
        dest.writeString(this.documentId);
        // The viewed flag is one byte, 1 or 0, and reads back as true for any non-zero value.
        dest.writeByte(this.hasBeenViewed ? (byte) 1 : (byte) 0);
    }

    private EStatementDetail(Parcel in) {
        this.currentPeriod = (Date) in.readSerializable();
        this.customerCif = in.readString();
        this.documentId = in.readString();
        this.hasBeenViewed = in.readByte() != 0;
    }
}

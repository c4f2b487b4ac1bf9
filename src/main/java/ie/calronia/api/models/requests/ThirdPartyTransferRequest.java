/*
 * Describes a transfer to a third party: source and destination accounts, amount, note, a payment
 * date held as text formatted by ApiClient, and an optional VisaStatus. The Date is converted once
 * in the constructor, so the object stores and parcels a string, and a null date becomes an empty
 * string. As a Parcelable, the strings go out and come back in one order, and the enum travels as
 * its ordinal, with -1 meaning null.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.api.services.ApiClient;

import java.util.Date;

/**
 * A model to be used when requesting a third party transfer.
 */
public class ThirdPartyTransferRequest implements Parcelable {

    public enum VisaStatus {

        @SerializedName("1") VISA(1);

        final int value;

        VisaStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants for a matching value and returns null when none matches, so callers
         * must handle null. For example, fromInt(1) returns VISA and fromInt(2) returns null.
         */
        public static VisaStatus fromInt(int value) {
            for (VisaStatus visaStatus : values())
                if (visaStatus.getValue() == value)
                    return visaStatus;
            return null;
        }
    }

    private final String fromAccountNumber;
    private final String toAccount;

    private final String amount;
    private final String paymentNote;
    private final String paymentDate;
    private final VisaStatus visaStatus;

    public String getAmount() {
        return amount;
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentNote() {
        return paymentNote;
    }

    public String getToAccount() {
        return toAccount;
    }

    public VisaStatus getVisaStatus() {
        return visaStatus;
    }

    @Override
    public String toString() {

        return "ThirdPartyTransferRequest{" +
                "fromAccountNumber='" + fromAccountNumber + "'" +
                "toAccount='" + toAccount + "'" +
                "amount='" + amount + "'" +
                "paymentNote='" + paymentNote + "'" +
                "paymentDate='" + paymentDate + "'" +
                "visaStatus='" + visaStatus + "'" +
                '}';
    }

    public ThirdPartyTransferRequest(String fromAccountNumber, String toAccount, String amount, String paymentNote,
                                     Date paymentDate, VisaStatus visaStatus) {
        this.fromAccountNumber = fromAccountNumber;
        this.toAccount = toAccount;
        this.amount = amount;
        this.paymentNote = paymentNote;
        // A null date is stored as an empty string rather than null, so objects built by this
        // constructor never return null from getPaymentDate.
        this.paymentDate = paymentDate != null ? ApiClient.formatDate(paymentDate) : "";
        this.visaStatus = visaStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromAccountNumber);
        dest.writeString(this.toAccount);
        dest.writeString(this.amount);
        dest.writeString(this.paymentNote);
        dest.writeString(this.paymentDate);
        // The ordinal is written, not the int value, so reordering or inserting constants changes
        // how existing parcels decode. With VISA the ordinal written is 0; a null status is
        // encoded as -1.
        dest.writeInt(this.visaStatus == null ? -1 : this.visaStatus.ordinal());
    }


    private ThirdPartyTransferRequest(Parcel in) {
        this.fromAccountNumber = in.readString();
        this.toAccount = in.readString();
        this.amount = in.readString();
        this.paymentNote = in.readString();
        this.paymentDate = in.readString();
        int tmpVisaStatus = in.readInt();
        // values() is indexed by the stored ordinal, so an ordinal beyond the constants present
        // would throw ArrayIndexOutOfBoundsException.
        this.visaStatus = tmpVisaStatus == -1 ? null : VisaStatus.values()[tmpVisaStatus];
    }

    public static final Creator<ThirdPartyTransferRequest> CREATOR = new Creator<ThirdPartyTransferRequest>() {
        @Override
        public ThirdPartyTransferRequest createFromParcel(Parcel source) {
            return new ThirdPartyTransferRequest(source);
        }

        @Override
        public ThirdPartyTransferRequest[] newArray(int size) {
            return new ThirdPartyTransferRequest[size];
        }
    };
}

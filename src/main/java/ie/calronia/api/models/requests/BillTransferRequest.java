/*
 * Describes a bill transfer from one account to another, with amount and payment date kept as
 * strings plus an optional VisaStatus, and moves it through an Android Parcel. The enum is
 * flattened to its ordinal, with -1 standing for null, and rebuilt from values() on the way back.
 * Its separate numeric value is looked up through fromInt.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BillTransferRequest implements Parcelable
{
    private final String fromAccountNumber;
    private final String toAccount;
    private final String amount;
    private final String paymentDate;
    private final VisaStatus visaStatus;

    public String getAmount()
    {
        return amount;
    }
    public String getFromAccountNumber()
    {
        return fromAccountNumber;
    }
    public String getPaymentDate() { return paymentDate; }
    public String getToAccount()
    {
        return toAccount;
    }
    public VisaStatus getVisaStatus() { return visaStatus; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return "BillTransferRequest{" +
                "fromAccountNumber='" + fromAccountNumber + "'" +
                "toAccount='" + toAccount + "'" +
                "amount='" + amount + "'" +
                "paymentDate='" + paymentDate + "'" +
                "visaStatus='" + visaStatus + "'" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(fromAccountNumber);
        dest.writeString(toAccount);
        dest.writeString(amount);
        dest.writeString(paymentDate);
        // The ordinal is written, not the enum's value field, and -1 marks a missing status. With
        // VISA as the single constant, the only numbers written are 0 and -1.
        dest.writeInt(visaStatus == null ? -1 : visaStatus.ordinal());
    }

    public BillTransferRequest(String fromAccountNumber, String toAccount, String amount, String paymentDate, VisaStatus visaStatus)
    {
        this.fromAccountNumber = fromAccountNumber;
        this.toAccount = toAccount;
        this.amount = amount;
        this.paymentDate = paymentDate;
        this.visaStatus = visaStatus;
    }

    private BillTransferRequest(Parcel in)
    {
        this.fromAccountNumber = in.readString();
        this.toAccount = in.readString();
        this.amount = in.readString();
        this.paymentDate = in.readString();
        int visaStatusInt = in.readInt();
        // The ordinal indexes values(), so -1 restores null and 0 restores VISA. Reordering or
        // removing constants would map a stored ordinal to a different status or throw
        // ArrayIndexOutOfBoundsException.
        this.visaStatus = visaStatusInt == -1 ? null : VisaStatus.values()[visaStatusInt];
    }

    @SuppressWarnings("unused")
    public static final Creator<BillTransferRequest> CREATOR = new Creator<BillTransferRequest>()
    {
        public BillTransferRequest createFromParcel(Parcel in) { return new BillTransferRequest(in); }
        public BillTransferRequest[] newArray(int size) { return new BillTransferRequest[size]; }
    };

    public enum VisaStatus {
        /**
         * Gson writes and reads this constant as the string "0", which matches its value field.
         */
        @SerializedName("0")
        VISA(0);

        final int value;

        VisaStatus(int value)
        {
            this.value = value;
        }

        /**
         * Checks each constant for a matching value and returns null when none matches. For
         * example, fromInt(0) gives VISA and fromInt(1) gives null, so callers must handle the
         * null.
         */
        public static VisaStatus fromInt(int visaStatus)
        {
            for(VisaStatus value : values())
            {
                if(value.getValue() == visaStatus)
                {
                    return value;
                }
            }
            return null;
        }

        public int getValue()
        {
            return this.value;
        }
    }
}

/*
 * Holds an international transfer to be confirmed: source account, destination, amount and note,
 * all as strings. It supports Parcel transfer, value equality and hashing over those four strings.
 * The confirmOnly flag is a constant true for every instance, so it is neither parceled nor
 * compared.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ConfirmInternationalTransferRequest implements Parcelable
{
    /**
     * Final and set inline to true, so every instance reports true from isConfirmOnly, including
     * ones rebuilt from a Parcel.
     */
    private final boolean confirmOnly = true;
    private final String fromAccountNumber;
    private final String toAccount;
    private final String amount;
    private final String paymentNote;

    public String getAmount()
    {
        return amount;
    }
    public String getFromAccountNumber()
    {
        return fromAccountNumber;
    }
    public String getPaymentNote()
    {
        return paymentNote;
    }
    public String getToAccount()
    {
        return toAccount;
    }

    public boolean isConfirmOnly()
    {
        return this.confirmOnly;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return "ConfirmInternationalTransferRequest{" +
                "fromAccountNumber='" + fromAccountNumber + '\'' +
                ", toAccount='" + toAccount + '\'' +
                ", amount='" + amount + '\'' +
                ", paymentNote='" + paymentNote + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;

        // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
        // equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        ConfirmInternationalTransferRequest that = (ConfirmInternationalTransferRequest) o;

        // TextUtils.equals treats two nulls as equal, so two requests that both lack a note still
        // compare equal.
        return TextUtils.equals(fromAccountNumber, that.fromAccountNumber)
                && TextUtils.equals(toAccount, that.toAccount)
                && TextUtils.equals(amount, that.amount)
                && TextUtils.equals(paymentNote, that.paymentNote);
    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields that equals uses, with 0 for null, so equal objects hash
        // alike. For example, with only paymentNote set, result stays 0 through three steps and
        // ends as the note's own hash.
        int result = fromAccountNumber != null ? fromAccountNumber.hashCode() : 0;
        result = 31 * result + (toAccount != null ? toAccount.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (paymentNote != null ? paymentNote.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // confirmOnly is left out because the field initializer sets it again when the Parcel
        // constructor runs.
        dest.writeString(fromAccountNumber);
        dest.writeString(toAccount);
        dest.writeString(amount);
        dest.writeString(paymentNote);
    }

    public ConfirmInternationalTransferRequest(String fromAccountNumber, String toAccount, String amount, String paymentNote)
    {
        this.fromAccountNumber = fromAccountNumber;
        this.toAccount = toAccount;
        this.amount = amount;
        this.paymentNote = paymentNote;
    }

    private ConfirmInternationalTransferRequest(Parcel in)
    {
        this.fromAccountNumber = in.readString();
        this.toAccount = in.readString();
        this.amount = in.readString();
        this.paymentNote = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<ConfirmInternationalTransferRequest> CREATOR = new Creator<ConfirmInternationalTransferRequest>()
    {
        public ConfirmInternationalTransferRequest createFromParcel(Parcel in) { return new ConfirmInternationalTransferRequest(in); }
        public ConfirmInternationalTransferRequest[] newArray(int size) { return new ConfirmInternationalTransferRequest[size]; }
    };
}

/*
 * Describes an international transfer as an immutable value: source account, destination, amount
 * and payment note. It can be built directly or copied from a ConfirmInternationalTransferRequest,
 * and it travels between Android components as a Parcelable. equals and hashCode both use the same
 * four strings, so two requests with matching text behave as the same key in hashed collections.
 * The Parcel write and the Parcel read share one field order; confirmOnly is not parcelled and
 * needs no restoring, since every instance sets it to false.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Request to perform an international transfer.
 */
public class PerformInternationalTransferRequest implements Parcelable {

    private final String fromAccountNumber;
    private final String toAccount;

    private final String amount;
    private final String paymentNote;
    /**
     * This is initialised inline and never assigned elsewhere, so isConfirmOnly returns false on
     * every instance, including instances rebuilt from a Parcel.
     */
    private final boolean confirmOnly = false;

    public String getAmount() {
        return amount;
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public String getPaymentNote() {
        return paymentNote;
    }

    public String getToAccount() {
        return toAccount;
    }

    public boolean isConfirmOnly() {
        return confirmOnly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        // Equality is decided by comparing the four string fields.
        PerformInternationalTransferRequest that = (PerformInternationalTransferRequest) o;
        // TextUtils.equals treats two nulls as equal, so two requests that both have a null
        // payment note can still be equal.
        return TextUtils.equals(fromAccountNumber, that.fromAccountNumber)
                && TextUtils.equals(toAccount, that.toAccount)
                && TextUtils.equals(amount, that.amount)
                && TextUtils.equals(paymentNote, that.paymentNote);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals uses with the multiplier 31, counting a null
        // field as 0, so equal requests hash equally. For example, all four null gives 0; with
        // only paymentNote set to "a", the result stays 0 until the last step, which gives
        // "a".hashCode(), which is 97.
        int result = fromAccountNumber != null ? fromAccountNumber.hashCode() : 0;
        result = 31 * result + (toAccount != null ? toAccount.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (paymentNote != null ? paymentNote.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PerformInternationalTransferRequest{" +
                "fromAccountNumber='" + fromAccountNumber + '\'' +
                ", toAccount='" + toAccount + '\'' +
                ", amount='" + amount + '\'' +
                ", paymentNote='" + paymentNote + '\'' +
                ", confirmOnly='" + confirmOnly + "'" +
                '}';
    }

    public PerformInternationalTransferRequest(String fromAccountNumber, String toAccount, String amount, String
            paymentNote) {
        this.fromAccountNumber = fromAccountNumber;
        this.toAccount = toAccount;
        this.amount = amount;
        this.paymentNote = paymentNote;
    }

    /**
     * Copies the four fields through the confirm request's getters; a null confirmRequest throws
     * NullPointerException on the first getter call.
     */
    public PerformInternationalTransferRequest(ConfirmInternationalTransferRequest confirmRequest) {
        this.fromAccountNumber = confirmRequest.getFromAccountNumber();
        this.toAccount = confirmRequest.getToAccount();
        this.amount = confirmRequest.getAmount();
        this.paymentNote = confirmRequest.getPaymentNote();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the private Parcel constructor.
        dest.writeString(this.fromAccountNumber);
        dest.writeString(this.toAccount);
        dest.writeString(this.amount);
        dest.writeString(this.paymentNote);
    }

    /**
     * Reached through CREATOR, and reads the four strings in the order writeToParcel wrote them.
     */
    private PerformInternationalTransferRequest(Parcel in) {
        this.fromAccountNumber = in.readString();
        this.toAccount = in.readString();
        this.amount = in.readString();
        this.paymentNote = in.readString();
    }

    public static final Creator<PerformInternationalTransferRequest> CREATOR = new Creator<PerformInternationalTransferRequest>() {
        @Override
        public PerformInternationalTransferRequest createFromParcel(Parcel in) {
            return new PerformInternationalTransferRequest(in);
        }

        @Override
        public PerformInternationalTransferRequest[] newArray(int size) {
            return new PerformInternationalTransferRequest[size];
        }
    };
}

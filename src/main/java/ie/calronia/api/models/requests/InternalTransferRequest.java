/*
 * Holds the source account, destination account and amount of a transfer between accounts as
 * immutable strings, and lets the object cross Android component boundaries by flattening itself
 * into a Parcel. writeToParcel writes the three fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. toString joins the fields into a single string.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalTransferRequest implements Parcelable {

    private final String fromAccountNumber;
    private final String toAccountNumber;

    private final String amount;

    public String getAmount() {
        return amount;
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public String getToAccountNumber() {
        return toAccountNumber;
    }

    @Override
    public String toString() {

        return "TransferRequest{" +
                "fromAccountNumber='" + fromAccountNumber + "'" +
                "toAccountNumber='" + toAccountNumber + "'" +
                "amount='" + amount + "'" +
                '}';
    }

    public InternalTransferRequest(String fromAccountNumber, String toAccountNumber, String amount) {
        this.fromAccountNumber = fromAccountNumber;
        this.toAccountNumber = toAccountNumber;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; reordering either side would
        // swap the account numbers on the receiving end without any error.
        dest.writeString(fromAccountNumber);
        dest.writeString(toAccountNumber);
        dest.writeString(amount);
    }


    /**
     * Called only from CREATOR, and reads the strings in the order writeToParcel wrote them.
     */
    private InternalTransferRequest(Parcel in) {
        this.fromAccountNumber = in.readString();
        this.toAccountNumber = in.readString();
        this.amount = in.readString();
    }

    /**
     * Android looks up this static field by name when it recreates the object; newArray gives
     * typed arrays for Parcel array reads.
     */
    public static final Creator<InternalTransferRequest> CREATOR = new Creator<InternalTransferRequest>() {
        @Override
        public InternalTransferRequest createFromParcel(Parcel in) {
            return new InternalTransferRequest(in);
        }

        @Override
        public InternalTransferRequest[] newArray(int size) {
            return new InternalTransferRequest[size];
        }
    };
}

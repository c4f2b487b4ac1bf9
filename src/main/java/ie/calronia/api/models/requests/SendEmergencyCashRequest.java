/*
 * Carries a mobile number, amount, network id and account number for an emergency cash send as
 * immutable strings, and can be passed between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor, reached through CREATOR, write and read the four strings in
 * the same order: mobile number first, account number last.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class SendEmergencyCashRequest implements Parcelable {

    private final String mobileNumber;
    private final String amount;
    private final String networkId;
    private final String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Exposes networkId under the name getNetwork; the value returned is the stored id string as
     * given.
     */
    public String getNetwork() {
        return networkId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or values arrive in the wrong
        // fields.
        dest.writeString(this.mobileNumber);
        dest.writeString(this.amount);
        dest.writeString(this.networkId);
        dest.writeString(this.accountNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parameter order matches the parcel order; all four are Strings, so a swapped argument
     * still compiles.
     */
    public SendEmergencyCashRequest(String mobileNumber, String amount, String networkId, String accountNumber) {
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.networkId = networkId;
        this.accountNumber = accountNumber;
    }

    private SendEmergencyCashRequest(Parcel in) {
        this.mobileNumber = in.readString();
        this.amount = in.readString();
        this.networkId = in.readString();
        this.accountNumber = in.readString();
    }

    public static final Creator<SendEmergencyCashRequest> CREATOR = new Creator<SendEmergencyCashRequest>() {
        @Override
        public SendEmergencyCashRequest createFromParcel(Parcel source) {
            return new SendEmergencyCashRequest(source);
        }

        @Override
        public SendEmergencyCashRequest[] newArray(int size) {
            return new SendEmergencyCashRequest[size];
        }
    };
}

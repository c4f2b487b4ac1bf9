/*
 * Carries a mobile top-up: the phone number, amount, network id and paying account, all as
 * strings. It passes them through an Android Parcel and is rebuilt by CREATOR.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class DoMobileTopUpRequest implements Parcelable
{
    private final String mobileNumber;
    private final String amount;
    private final String networkId;
    private final String accountNumber;

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getMobileNumber()
    {
        return mobileNumber;
    }

    public String getNetworkId()
    {
        return networkId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Mobile number, amount, network id and account are written in the order the Parcel
        // constructor reads them, so both must change together.
        dest.writeString(mobileNumber);
        dest.writeString(amount);
        dest.writeString(networkId);
        dest.writeString(accountNumber);
    }

    /**
     * All four parameters are Strings, so mixing up amount and network id compiles without
     * complaint.
     */
    public DoMobileTopUpRequest(String mobileNumber, String amount, String networkId, String accountNumber)
    {
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.networkId = networkId;
        this.accountNumber = accountNumber;
    }

    private DoMobileTopUpRequest(Parcel in)
    {
        this.mobileNumber = in.readString();
        this.amount = in.readString();
        this.networkId = in.readString();
        this.accountNumber = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<DoMobileTopUpRequest> CREATOR = new Creator<DoMobileTopUpRequest>()
    {
        public DoMobileTopUpRequest createFromParcel(Parcel in) { return new DoMobileTopUpRequest(in); }
        public DoMobileTopUpRequest[] newArray(int size) { return new DoMobileTopUpRequest[size]; }
    };
}

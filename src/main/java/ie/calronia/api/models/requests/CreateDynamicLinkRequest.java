/*
 * Packs the amount, encrypted payee account number, payee IBAN, payee name and currency for
 * creating a dynamic payment link. The SerializedName keys fix the JSON field names Gson uses. The
 * same values travel through an Android Parcel, the amount as a serialized Number and the rest as
 * strings.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateDynamicLinkRequest implements Parcelable
{
    /**
     * Declared as Number, so whatever Number subtype the caller passes, such as Integer, Double or
     * BigDecimal, is kept and serialized as that type.
     */
    @SerializedName("Amount")
    private final Number mAmount;
    @SerializedName("EncryptedPayeeAccountNumber")
    private final String mPayeeAccountNumber;
    @SerializedName("PayeeIban")
    private final String mPayeeIban;
    @SerializedName("PayeeName")
    private final String mPayeeName;
    @SerializedName("Currency")
    private final String mCurrency;

    public Number getAmount()
    {
        return mAmount;
    }
    public String getCurrency()
    {
        return mCurrency;
    }
    public String getPayeeAccountNumber()
    {
        return mPayeeAccountNumber;
    }
    public String getPayeeIban()
    {
        return mPayeeIban;
    }
    public String getPayeeName()
    {
        return mPayeeName;
    }

    @Override
    public String toString()
    {
        return "CreateDynamicLinkRequest {" +
                "Amount = '" + mAmount + '\'' +
                "EncryptedPayeeAccountNumber = '" + mPayeeAccountNumber + '\'' +
                "PayeeIban = '" + mPayeeIban + '\'' +
                "PayeeName = '" + mPayeeName + '\'' +
                "Currency = '" + mCurrency + '\'' +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The amount travels through the parcel as a serialized Number. A restored object therefore
        // holds the same Number type and value it was built with.
        dest.writeSerializable(mAmount);
        // The four strings follow the amount and are read back by the Parcel constructor in
        // exactly this sequence.
        dest.writeString(mPayeeAccountNumber);
        dest.writeString(mPayeeIban);
        dest.writeString(mPayeeName);
        dest.writeString(mCurrency);
    }

    /**
     * Parameters are positional and four are Strings, so swapping IBAN and name compiles but puts
     * each value under the other JSON key.
     */
    public CreateDynamicLinkRequest(Number Amount, String EncryptedPayeeAccountNumber, String PayeeIban, String PayeeName, String Currency)
    {
        mAmount = Amount;
        mPayeeAccountNumber = EncryptedPayeeAccountNumber;
        mPayeeIban = PayeeIban;
        mPayeeName = PayeeName;
        mCurrency = Currency;
    }

    private CreateDynamicLinkRequest(Parcel in)
    {
        // The serialized Number is read back into the Number field. It must stay the first read to
        // match the write order.
        this.mAmount = (Number) in.readSerializable();
        this.mPayeeAccountNumber = in.readString();
        this.mPayeeIban = in.readString();
        this.mPayeeName = in.readString();
        this.mCurrency = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<CreateDynamicLinkRequest> CREATOR = new Creator<CreateDynamicLinkRequest>()
    {
        public CreateDynamicLinkRequest createFromParcel(Parcel in) { return new CreateDynamicLinkRequest(in); }
        public CreateDynamicLinkRequest[] newArray(int size) { return new CreateDynamicLinkRequest[size]; }
    };
}

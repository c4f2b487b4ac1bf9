/*
 * Holds the six strings for adding a payee (source account, country, name, BIC, IBAN and
 * reference) as immutable fields. It flattens them into an Android Parcel and rebuilds them
 * through CREATOR. writeToParcel and the private Parcel constructor must list the fields in the
 * same order.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class AddPayeeRequest implements Parcelable
{
    private final String fromAccountNumber;
    private final String country;
    private final String name;
    private final String bic;
    private final String iban;
    private final String reference;

    public String getBic()
    {
        return bic;
    }
    public String getCountry()
    {
        return country;
    }
    public String getFromAccountNumber()
    {
        return fromAccountNumber;
    }
    public String getIban()
    {
        return iban;
    }
    public String getName()
    {
        return name;
    }
    public String getReference()
    {
        return reference;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Country comes after the account and before the name; the Parcel constructor reads string
        // for string in this order. A null field is carried across as null rather than shifting
        // the values after it.
        dest.writeString(fromAccountNumber);
        dest.writeString(country);
        dest.writeString(name);
        dest.writeString(bic);
        dest.writeString(iban);
        dest.writeString(reference);
    }

    /**
     * Values are taken by position and all six are Strings, so passing bic and iban the wrong way
     * round compiles without error.
     */
    public AddPayeeRequest(String fromAccountNumber, String country, String name, String bic, String iban, String reference)
    {
        this.fromAccountNumber = fromAccountNumber;
        this.country = country;
        this.name = name;
        this.bic = bic;
        this.iban = iban;
        this.reference = reference;
    }

    private AddPayeeRequest(Parcel in)
    {
        this.fromAccountNumber = in.readString();
        this.country = in.readString();
        this.name = in.readString();
        this.bic = in.readString();
        this.iban = in.readString();
        this.reference = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<AddPayeeRequest> CREATOR = new Creator<AddPayeeRequest>()
    {
        public AddPayeeRequest createFromParcel(Parcel in) { return new AddPayeeRequest(in); }
        public AddPayeeRequest[] newArray(int size) { return new AddPayeeRequest[size]; }
    };
}

/*
 * Carries the three strings needed to add a bill: the source account, the target PriNo and a
 * reference. It can be passed between Android components as a Parcelable.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class AddBillRequest implements Parcelable
{
    private final String fromAccountNumber;
    private final String toPriNo;
    private final String reference;

    public String getFromAccountNumber()
    {
        return fromAccountNumber;
    }
    public String getReference()
    {
        return reference;
    }
    public String getToPriNo() { return toPriNo; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // sequence. Changing one side without the other would move every value into the wrong
        // field.
        dest.writeString(fromAccountNumber);
        dest.writeString(toPriNo);
        dest.writeString(reference);
    }

    public AddBillRequest(String fromAccountNumber, String toPriNo, String reference)
    {
        this.fromAccountNumber = fromAccountNumber;
        this.toPriNo = toPriNo;
        this.reference = reference;
    }

    /**
     * Reached only through CREATOR, which Android calls when it rebuilds the object from a Parcel.
     */
    private AddBillRequest(Parcel in)
    {
        this.fromAccountNumber = in.readString();
        this.toPriNo = in.readString();
        this.reference = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<AddBillRequest> CREATOR = new Creator<AddBillRequest>()
    {
        public AddBillRequest createFromParcel(Parcel in) { return new AddBillRequest(in); }
        public AddBillRequest[] newArray(int size) { return new AddBillRequest[size]; }
    };
}

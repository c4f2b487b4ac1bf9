/*
 * Carries a payment's destination, recipient name, amount, charge and message as immutable
 * strings, and can cross Android component boundaries as a Parcelable. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, handle the five strings in one shared
 * order, so adding a field means changing both. toString joins the fields in declaration order.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class VppSendPaymentRequest implements Parcelable {

    private final String sendTo;
    private final String recipientName;

    private final String amount;
    private final String charge;
    private final String message;

    public String getAmount() {
        return amount;
    }

    public String getCharge() {
        return charge;
    }

    public String getMessage() {
        return message;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getSendTo() {
        return sendTo;
    }

    @Override
    public String toString() {

        return "VppSendPaymentRequest{" +
                "sendTo='" + sendTo + "'" +
                "recipientName='" + recipientName + "'" +
                "amount='" + amount + "'" +
                "charge='" + charge + "'" +
                "message='" + message + "'" +
                '}';
    }

    /**
     * All five parameters are Strings, so passing amount and charge in swapped positions still
     * compiles; nothing is parsed or checked.
     */
    public VppSendPaymentRequest(String sendTo, String recipientName, String amount, String charge, String message) {
        this.sendTo = sendTo;
        this.recipientName = recipientName;
        this.amount = amount;
        this.charge = charge;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sendTo is written first and message last, and the Parcel constructor must read in
        // exactly this order.
        dest.writeString(this.sendTo);
        dest.writeString(this.recipientName);
        dest.writeString(this.amount);
        dest.writeString(this.charge);
        dest.writeString(this.message);
    }


    /**
     * Reached through CREATOR, and restores the fields from the parcel in the order writeToParcel
     * used.
     */
    private VppSendPaymentRequest(Parcel in) {
        this.sendTo = in.readString();
        this.recipientName = in.readString();
        this.amount = in.readString();
        this.charge = in.readString();
        this.message = in.readString();
    }

    /**
     * Android finds this field by name when it recreates the object from a Parcel.
     */
    public static final Creator<VppSendPaymentRequest> CREATOR = new Creator<VppSendPaymentRequest>() {
        @Override
        public VppSendPaymentRequest createFromParcel(Parcel source) {
            return new VppSendPaymentRequest(source);
        }

        @Override
        public VppSendPaymentRequest[] newArray(int size) {
            return new VppSendPaymentRequest[size];
        }
    };
}

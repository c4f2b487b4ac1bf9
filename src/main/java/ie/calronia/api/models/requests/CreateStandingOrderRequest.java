/*
 * Builds the body for creating a standing order, turning the next payment date and the frequency
 * enum into strings during construction. After that every field is an immutable String, so
 * writeToParcel and the Parcel constructor copy eleven strings in one fixed order. BIC and IBAN
 * carry explicit upper-case SerializedName keys; the other fields have no annotation.
 */
package ie.calronia.api.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.api.services.ApiClient;

import ie.calronia.api.models.StandingOrderDetail;

import java.util.Date;
import java.util.Locale;

public class CreateStandingOrderRequest implements Parcelable {
    @SerializedName("BIC")
    private final String bic;
    @SerializedName("IBAN")
    private final String iban;
    private final String personalMessage;
    private final String name;
    private final String nextPaymentDate;
    private final String reference;
    private final String frequency;
    private final String fromAccountNumber;
    private final String toAccountNumber;
    private final String numberOfPayments;
    private final String amount;

    private String frequencyToString(final StandingOrderDetail.Frequency frequency) {
        // name() is called directly, so frequency must not be null or the constructor fails with
        // NullPointerException.
        String frequencyString = frequency.name();
        // name() does not return null, so only a one-character constant name reaches the else
        // branch and yields null.
        if (frequencyString != null && frequencyString.length() > 1) {
            // Keeps the first character and lower-cases the rest with Locale.UK, so the result
            // does not depend on the device locale. A constant named ABCD would become "Abcd".
            frequencyString = frequencyString.charAt(0) + frequencyString.substring(1, frequencyString.length()).toLowerCase(Locale.UK);
        } else {
            frequencyString = null;
        }
        return frequencyString;
    }

    public String getAmount() {
        return amount;
    }

    public String getBic() {
        return bic;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public String getIban() {
        return iban;
    }

    public String getName() {
        return name;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public String getNumberOfPayments() {
        return numberOfPayments;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public String getReference() {
        return reference;
    }

    public String getToAccountNumber() {
        return toAccountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bic);
        dest.writeString(iban);
        dest.writeString(personalMessage);
        dest.writeString(name);
        dest.writeString(nextPaymentDate);
        dest.writeString(reference);
        dest.writeString(frequency);
        dest.writeString(fromAccountNumber);
        dest.writeString(toAccountNumber);
        dest.writeString(numberOfPayments);
        dest.writeString(amount);
    }

    /**
     * bic, iban, reference, both account numbers, the payment count and the amount are all
     * Strings, so swapping two of them compiles without a warning.
     */
    public CreateStandingOrderRequest(final String bic,
                                      final String iban,
                                      final String personalMessage,
                                      final String name,
                                      final Date nextPaymentDate,
                                      final String reference,
                                      final StandingOrderDetail.Frequency frequency,
                                      final String fromAccountNumber,
                                      final String toAccountNumber,
                                      final String numberOfPayments,
                                      final String amount) {
        this.bic = bic;
        this.iban = iban;
        this.personalMessage = personalMessage;
        this.name = name;
        // The Date is converted to a string by ApiClient.formatDate at construction, so only the
        // formatted string is stored and parceled.
        this.nextPaymentDate = ApiClient.formatDate(nextPaymentDate);
        this.reference = reference;
        // Stores the capitalised form from frequencyToString, which is null when the constant's
        // name is one character long.
        this.frequency = frequencyToString(frequency);
        this.fromAccountNumber = fromAccountNumber;
        this.toAccountNumber = toAccountNumber;
        this.numberOfPayments = numberOfPayments;
        this.amount = amount;
    }

    /**
     * Reads back the eleven already-formatted strings in writeToParcel's order, without running
     * frequencyToString or formatDate again.
     */
    private CreateStandingOrderRequest(Parcel in) {
        this.bic = in.readString();
        this.iban = in.readString();
        this.personalMessage = in.readString();
        this.name = in.readString();
        this.nextPaymentDate = in.readString();
        this.reference = in.readString();
        this.frequency = in.readString();
        this.fromAccountNumber = in.readString();
        this.toAccountNumber = in.readString();
        this.numberOfPayments = in.readString();
        this.amount = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<CreateStandingOrderRequest> CREATOR = new Creator<CreateStandingOrderRequest>() {
        public CreateStandingOrderRequest createFromParcel(Parcel in)
        {
            return new CreateStandingOrderRequest(in);
        }

        public CreateStandingOrderRequest[] newArray(int size)
        {
            return new CreateStandingOrderRequest[size];
        }
    };
}

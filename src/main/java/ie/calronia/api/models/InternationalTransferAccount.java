/*
 * Holds a fixed record of an account used for international transfers: id, name, IBAN, currency,
 * country, charge, sequence number, pay-from account number, a numeric transfer type, an
 * online-transfer flag and masked digits. Instances come from the public constructor or from a
 * Parcel; the Parcel constructor reads in the same order writeToParcel writes. equals and hashCode
 * cover the same eleven fields.
 */
package ie.calronia.api.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.util.ModelsUtils;

@SuppressLint("ParcelCreator")
public class InternationalTransferAccount implements Parcelable {

    private final String id;
    private final String name;
    private final String payFromAccountNumber;
    /**
     * A plain int code with no enum here; it is compared, hashed and parcelled as the raw number.
     */
    private final int transferType;
    private final String iban;
    private final String currency;
    private final String country;
    private final String charge;
    private final String sequenceNumber;
    /**
     * Crosses a Parcel as one byte, 1 for true.
     */
    private final boolean canMakeTransferOnline;
    private final String maskedAccountNameDigits;

    /**
     * Stores every argument as given. Null strings are accepted and are handled by equals,
     * hashCode and Parcel.writeString.
     */
    public InternationalTransferAccount(String id, String name, String payFromAccountNumber,
                                        int transferType, String iban, String currency, String country,
                                        String charge, String sequenceNumber,
                                        boolean canMakeTransferOnline,
                                        String maskedAccountNameDigits) {
        this.id = id;
        this.name = name;
        this.payFromAccountNumber = payFromAccountNumber;
        this.transferType = transferType;
        this.iban = iban;
        this.currency = currency;
        this.country = country;
        this.charge = charge;
        this.sequenceNumber = sequenceNumber;
        this.canMakeTransferOnline = canMakeTransferOnline;
        this.maskedAccountNameDigits = maskedAccountNameDigits;
    }

    /**
     * Objects of other runtime classes, including subclasses of this one, never compare equal.
     * Otherwise equality is decided by comparing every field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        // Different hash codes mean some field differs, so the field-by-field check is skipped;
        // matching hashes still need that check.
        if (Double.compare(hashCode(), o.hashCode()) != 0) return false;

        InternationalTransferAccount that = (InternationalTransferAccount) o;
        // Primitive fields compare with ==, and strings with equalStrings, where two nulls match.
        return transferType == that.transferType
                && canMakeTransferOnline == that.canMakeTransferOnline
                && equalStrings(id, that.id)
                && equalStrings(name, that.name)
                && equalStrings(payFromAccountNumber, that.payFromAccountNumber)
                && equalStrings(iban, that.iban)
                && equalStrings(currency, that.currency)
                && equalStrings(country, that.country)
                && equalStrings(charge, that.charge)
                && equalStrings(sequenceNumber, that.sequenceNumber)
                && equalStrings(maskedAccountNameDigits, that.maskedAccountNameDigits);
    }

    /**
     * True for two nulls, false when only one is null, otherwise String.equals, which is case
     * sensitive.
     */
    private static boolean equalStrings(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getCharge() {
        return charge;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIban() {
        return iban;
    }

    public String getId() {
        return id;
    }

    public String getMaskedAccountNameDigits() {
        return maskedAccountNameDigits;
    }

    public String getName() {
        return name;
    }

    public String getPayFromAccountNumber() {
        return payFromAccountNumber;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public int getTransferType() {
        return transferType;
    }

    @Override
    public int hashCode() {
        // transferType enters as its own value, the flag as 1 or 0, and a null string as 0.
        // Because equals first rejects objects whose hashes differ, every field listed here takes
        // part in equality.
        return ModelsUtils.multiHashCode(
                id != null ? id.hashCode() : 0,
                name != null ? name.hashCode() : 0,
                payFromAccountNumber != null ? payFromAccountNumber.hashCode() : 0,
                transferType,
                iban != null ? iban.hashCode() : 0,
                currency != null ? currency.hashCode() : 0,
                country != null ? country.hashCode() : 0,
                charge != null ? charge.hashCode() : 0,
                sequenceNumber != null ? sequenceNumber.hashCode() : 0,
                canMakeTransferOnline ? 1 : 0,
                maskedAccountNameDigits != null ? maskedAccountNameDigits.hashCode() : 0);
    }

    public boolean isCanMakeTransferOnline() {
        return canMakeTransferOnline;
    }

    @Override
    public String toString() {
        // Every value, the int and boolean included, is wrapped in single quotes; null strings
        // print as 'null'.
        return "InternationalTransferAccount{"
                + "id='" + id + "', "
                + "name='" + name + "', "
                + "payFromAccountNumber='" + payFromAccountNumber + "', "
                + "transferType='" + transferType + "', "
                + "iban='" + iban + "', "
                + "currency='" + currency + "', "
                + "country='" + country + "', "
                + "charge='" + charge + "', "
                + "sequenceNumber='" + sequenceNumber + "', "
                + "canMakeTransferOnline='" + canMakeTransferOnline + "', "
                + "maskedAccountNameDigits='" + maskedAccountNameDigits + "'"
                + "}";
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order sets the Parcel layout: three strings, an int, five strings, a byte, a
        // string.
        out.writeString(id);
        out.writeString(name);
        out.writeString(payFromAccountNumber);
        out.writeInt(transferType);
        out.writeString(iban);
        out.writeString(currency);
        out.writeString(country);
        out.writeString(charge);
        out.writeString(sequenceNumber);
        out.writeByte((byte) (canMakeTransferOnline ? 1 : 0));
        out.writeString(maskedAccountNameDigits);
    }

    /**
     * Android finds this public static CREATOR to rebuild instances; newArray returns an array of
     * nulls.
     */
    public static final Creator<InternationalTransferAccount> CREATOR = new Creator<InternationalTransferAccount>() {
        @Override
        public InternationalTransferAccount createFromParcel(Parcel in) {
            return new InternationalTransferAccount(in);
        }

        @Override
        public InternationalTransferAccount[] newArray(int size) {
            return new InternationalTransferAccount[size];
        }
    };

    /* Builders */

    protected InternationalTransferAccount(Parcel in) {
        id = in.readString();
        name = in.readString();
        payFromAccountNumber = in.readString();
        transferType = in.readInt();
        iban = in.readString();
        currency = in.readString();
        country = in.readString();
        charge = in.readString();
        sequenceNumber = in.readString();
        canMakeTransferOnline = in.readByte() != 0;
        maskedAccountNameDigits = in.readString();
    }
}

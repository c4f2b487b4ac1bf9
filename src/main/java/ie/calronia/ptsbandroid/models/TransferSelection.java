/*
 * Holds a chosen transfer target as a label, an international account, a third party account and
 * an integer account type, and passes them through a Parcel in that order. The constructor stores
 * whatever it receives, so either account may be null, or both may be set at once.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.ThirdPartyTransferAccount;

/**
 * A selected transfer target: a label, an international or third party
 * transfer account and an account type.
 */
public class TransferSelection implements Parcelable {

    private String label;

    private InternationalTransferAccount internationalAccount;
    private ThirdPartyTransferAccount thirdPartyAccount;
    /**
     * Any int is accepted; this class gives it no meaning of its own.
     */
    private int accountType;

    /**
     * Constructor
     */
    public TransferSelection(final String label,
                             final InternationalTransferAccount internationalAccount,
                             final ThirdPartyTransferAccount thirdPartyAccount,
                             final int accountType) {
        this.label = label;
        this.internationalAccount = internationalAccount;
        this.thirdPartyAccount = thirdPartyAccount;
        this.accountType = accountType;
    }

    /**
     * Gets the account type
     *
     * @return account type
     */
    public int getAccountType() {
        return this.accountType;
    }

    /**
     * Gets the label
     *
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Gets the international transfer account
     */
    public InternationalTransferAccount getInternationalAccount() {
        return internationalAccount;
    }

    /**
     * Gets the third party transfer account
     */
    public ThirdPartyTransferAccount getThirdPartyAccount() {
        return thirdPartyAccount;
    }

    // region Parcelable Implementation

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(label);
        // writeParcelable accepts null, so a missing account round-trips as null. The flags are
        // passed on to each account's own writeToParcel.
        dest.writeParcelable(internationalAccount, flags);
        dest.writeParcelable(thirdPartyAccount, flags);
        dest.writeInt(accountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Protected rather than private, so a subclass can reuse this parcel reading.
     */
    protected TransferSelection(final Parcel in) {
        label = in.readString();
        // Uses each account type's class loader so readParcelable can find its CREATOR. The reads
        // follow the write order: label, international account, third party account, type.
        internationalAccount = in.readParcelable(InternationalTransferAccount.class.getClassLoader());
        thirdPartyAccount = in.readParcelable(ThirdPartyTransferAccount.class.getClassLoader());
        accountType = in.readInt();
    }

    public static final Creator<TransferSelection> CREATOR = new Creator<TransferSelection>() {
        @Override
        public TransferSelection createFromParcel(final Parcel in) {
            return new TransferSelection(in);
        }

        @Override
        public TransferSelection[] newArray(final int size) {
            return new TransferSelection[size];
        }
    };

    // endregion
}

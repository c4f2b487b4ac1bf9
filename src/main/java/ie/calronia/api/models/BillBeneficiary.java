/*
 * Describes a bill payee by account number, BIC, IBAN, name, the "PriNo" value and sort code,
 * filled by Gson and passed between Android components as a Parcelable. equals compares all six
 * strings, and hashCode feeds the same six into ModelsUtils.multiHashCode, so equal objects build
 * equal hash inputs. The Parcel constructor reads the strings back in the same order writeToParcel
 * writes them.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class BillBeneficiary implements Parcelable {

    private final String accountNumber;
    @SerializedName("BIC") private final String bic;
    @SerializedName("IBAN") private final String iban;
    private final String name;
    @SerializedName("PriNo") private final String  PriNo;
    private final String sortCode;

    public BillBeneficiary(final String accountNumber, final String bic, final String iban,
            final String name, final String priNo, final String sortCode) {
        this.accountNumber = accountNumber;
        this.bic = bic;
        this.iban = iban;
        this.name = name;
        this.PriNo = priNo;
        this.sortCode = sortCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BillBeneficiary that = (BillBeneficiary) o;
        // TextUtils.equals treats two nulls as equal and otherwise compares contents. So a
        // beneficiary with no IBAN equals another with no IBAN when the other five fields match.
        return TextUtils.equals(accountNumber, that.accountNumber)
                && TextUtils.equals(bic, that.bic)
                && TextUtils.equals(iban, that.iban)
                && TextUtils.equals(name, that.name)
                && TextUtils.equals(PriNo, that.PriNo)
                && TextUtils.equals(sortCode, that.sortCode);

    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBic() {
        return bic;
    }

    public String getIban() {
        return iban;
    }

    public String getName() {
        return name;
    }

    public String getPriNo() {
        return PriNo;
    }

    public String getSortCode() {
        return sortCode;
    }

    @Override
    public int hashCode() {
        // Nulls hash as 0 here, which is consistent with TextUtils.equals treating two nulls as
        // equal.
        int[] resIds = {
                accountNumber != null ? accountNumber.hashCode() : 0,
                bic != null ? bic.hashCode() : 0,
                iban != null ? iban.hashCode() : 0,
                name != null ? name.hashCode() : 0,
                PriNo != null ? PriNo.hashCode() : 0,
                sortCode != null ? sortCode.hashCode() : 0,
        };
        return ModelsUtils.multiHashCode(resIds);
    }

    @Override
    public String toString() {
        return "BillBeneficiary{" +
                "accountNumber='" + accountNumber + '\'' +
                "bic='" + bic + '\'' +
                "iban='" + iban + '\'' +
                "name='" + name + '\'' +
                "PriNo='" + PriNo + '\'' +
                "sortCode='" + sortCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order matters here: the private Parcel constructor reads the six strings back by
        // position, so swapping two writes swaps those fields on the receiving side.
        dest.writeString(this.accountNumber);
        dest.writeString(this.bic);
        dest.writeString(this.iban);
        dest.writeString(this.name);
        dest.writeString(this.PriNo);
        dest.writeString(this.sortCode);
    }

    private BillBeneficiary(Parcel in) {
        this.accountNumber = in.readString();
        this.bic = in.readString();
        this.iban = in.readString();
        this.name = in.readString();
        this.PriNo = in.readString();
        this.sortCode = in.readString();
    }

    /**
     * The Android framework calls this creator to rebuild instances from a Parcel, and it
     * delegates to the private constructor. newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<BillBeneficiary> CREATOR = new Parcelable.Creator<BillBeneficiary>() {
        public BillBeneficiary createFromParcel(Parcel source) {
            return new BillBeneficiary(source);
        }

        public BillBeneficiary[] newArray(int size) {
            return new BillBeneficiary[size];
        }
    };
}

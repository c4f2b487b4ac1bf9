/*
 * Holds one mortgage statement as received, keeping amounts, rates, terms and statuses as strings
 * and five dates as Date objects. Gson fills the fields by name, and three of them map to
 * differently named JSON keys through annotations. The object is immutable apart from the Date
 * instances it shares with callers. It crosses component boundaries in a Parcel, where strings are
 * written with writeString and each date as its epoch milliseconds, with -1 standing for a missing
 * date. writeToParcel and the Parcel constructor must keep the same field order. equals and
 * hashCode span all 24 fields.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class MortgageStatement implements Parcelable {

    /**
     * Money values, rates and terms stay as unparsed text. Equality is therefore textual, so "1.0"
     * and "1.00" make two statements unequal.
     */
    private final String accountNumber;
    private final String agreedPayment;
    private final String amountIssued;
    private final String arrearsAmount;
    private final String balance;
    /**
     * Gson reads this field from the JSON key given in the annotation instead of the field name.
     */
    @SerializedName("BIC")
    private final String bic;
    private final String branchNsc;
    /**
     * This is one of five Date fields. Each is parcelled as a long, and a null date travels as -1.
     */
    private final Date   flexiFeatureEndDate;
    /**
     * The annotation makes Gson read this field from the upper-case key rather than from "iban".
     */
    @SerializedName("IBAN")
    private final String iban;
    private final String insurance;
    private final String interestRate;
    private final String loanStatus;
    private final Date   maturityDate;
    private final Date   openDate;
    /**
     * Gson matches the JSON key exactly as spelled in the annotation. Renaming the field is
     * harmless, but changing the annotation string stops the value from being filled.
     */
    @SerializedName("OrginalLoanAmount")
    private final String originalLoanAmount;
    /**
     * Both term fields are stored as text, with no unit or numeric form enforced here.
     */
    private final String originalTerm;
    private final String principalInterest;
    private final Date   productStartDate;
    private final String productType;
    private final String remainingTerm;
    private final Date   repayDate;
    private final String totalAmount;
    private final String trsAmount;
    private final String trsStatus;

    /**
     * Android finds this field by name when unparcelling, and createFromParcel delegates to the
     * private constructor that reads the fields positionally.
     */
    public static final Parcelable.Creator<MortgageStatement> CREATOR
            = new Parcelable.Creator<MortgageStatement>() {
        public MortgageStatement createFromParcel(Parcel in) {
            return new MortgageStatement(in);
        }

        public MortgageStatement[] newArray(int size) {
            return new MortgageStatement[size];
        }
    };

    /**
     * Two statements are equal only when they are the same class and every one of the 24 fields
     * matches under eq. Because of the && chain, comparison stops at the first mismatch in
     * declaration order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail because the getClass check above has already matched the exact
        // class.
        MortgageStatement s = (MortgageStatement) o;
        return eq(this.accountNumber, s.accountNumber)
            && eq(this.agreedPayment, s.agreedPayment)
            && eq(this.amountIssued, s.amountIssued)
            && eq(this.arrearsAmount, s.arrearsAmount)
            && eq(this.balance, s.balance)
            && eq(this.bic, s.bic)
            && eq(this.branchNsc, s.branchNsc)
            && eq(this.flexiFeatureEndDate, s.flexiFeatureEndDate)
            && eq(this.iban, s.iban)
            && eq(this.insurance, s.insurance)
            && eq(this.interestRate, s.interestRate)
            && eq(this.loanStatus, s.loanStatus)
            && eq(this.maturityDate, s.maturityDate)
            && eq(this.openDate, s.openDate)
            && eq(this.originalLoanAmount, s.originalLoanAmount)
            && eq(this.originalTerm, s.originalTerm)
            && eq(this.principalInterest, s.principalInterest)
            && eq(this.productStartDate, s.productStartDate)
            && eq(this.productType, s.productType)
            && eq(this.remainingTerm, s.remainingTerm)
            && eq(this.repayDate, s.repayDate)
            && eq(this.totalAmount, s.totalAmount)
            && eq(this.trsAmount, s.trsAmount)
            && eq(this.trsStatus, s.trsStatus);
    }

    /**
     * Null-safe equality: two nulls are equal, a null against a value is not, and otherwise
     * a.equals(b) decides. Date.equals compares the millisecond value.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAgreedPayment() {
        return this.agreedPayment;
    }

    public String getAmountIssued() {
        return this.amountIssued;
    }

    public String getArrearsAmount() {
        return this.arrearsAmount;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getBic() {
        return this.bic;
    }

    public String getBranchNsc() {
        return this.branchNsc;
    }

    /**
     * The stored Date is returned as is, so a caller that mutates it changes this statement's
     * equals, hashCode and parcelled value.
     */
    public Date getFlexiFeatureEndDate() {
        return this.flexiFeatureEndDate;
    }

    public String getIban() {
        return this.iban;
    }

    public String getInsurance() {
        return this.insurance;
    }

    public String getInterestRate() {
        return this.interestRate;
    }

    public String getLoanStatus() {
        return this.loanStatus;
    }

    /**
     * Like the other date getters, this may return null when the date was absent or was parcelled
     * as -1.
     */
    public Date getMaturityDate() {
        return this.maturityDate;
    }

    public Date getOpenDate() {
        return this.openDate;
    }

    public String getOriginalLoanAmount() {
        return this.originalLoanAmount;
    }

    public String getOriginalTerm() {
        return this.originalTerm;
    }

    public String getPrincipalInterest() {
        return this.principalInterest;
    }

    public Date getProductStartDate() {
        return this.productStartDate;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getRemainingTerm() {
        return this.remainingTerm;
    }

    public Date getRepayDate() {
        return this.repayDate;
    }

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public String getTrsAmount() {
        return this.trsAmount;
    }

    public String getTrsStatus() {
        return this.trsStatus;
    }

    @Override
    public int hashCode() {
        // Hash input covers all 24 fields in declaration order, with 0 for each null. equals
        // compares the same fields, so any new field belongs in both places.
        return ModelsUtils.multiHashCode(new int[] {
            this.accountNumber != null ? this.accountNumber.hashCode() : 0,
            this.agreedPayment != null ? this.agreedPayment.hashCode() : 0,
            this.amountIssued != null ? this.amountIssued.hashCode() : 0,
            this.arrearsAmount != null ? this.arrearsAmount.hashCode() : 0,
            this.balance != null ? this.balance.hashCode() : 0,
            this.bic != null ? this.bic.hashCode() : 0,
            this.branchNsc != null ? this.branchNsc.hashCode() : 0,
            this.flexiFeatureEndDate != null ? this.flexiFeatureEndDate.hashCode() : 0,
            this.iban != null ? this.iban.hashCode() : 0,
            this.insurance != null ? this.insurance.hashCode() : 0,
            this.interestRate != null ? this.interestRate.hashCode() : 0,
            this.loanStatus != null ? this.loanStatus.hashCode() : 0,
            this.maturityDate != null ? this.maturityDate.hashCode() : 0,
            this.openDate != null ? this.openDate.hashCode() : 0,
            this.originalLoanAmount != null ? this.originalLoanAmount.hashCode() : 0,
            this.originalTerm != null ? this.originalTerm.hashCode() : 0,
            this.principalInterest != null ? this.principalInterest.hashCode() : 0,
            this.productStartDate != null ? this.productStartDate.hashCode() : 0,
            this.productType != null ? this.productType.hashCode() : 0,
            this.remainingTerm != null ? this.remainingTerm.hashCode() : 0,
            this.repayDate != null ? this.repayDate.hashCode() : 0,
            this.totalAmount != null ? this.totalAmount.hashCode() : 0,
            this.trsAmount != null ? this.trsAmount.hashCode() : 0,
            this.trsStatus != null ? this.trsStatus.hashCode() : 0});
    }

    /**
     * Field values are concatenated in declaration order, and dates are printed through
     * Date.toString, which uses the default time zone.
     */
    @Override
    public String toString() {
        return "MortgageStatement{" + "accountNumber='" + this.accountNumber
            + "'agreedPayment='" + this.agreedPayment + "'amountIssued='"
            + this.amountIssued + "'arrearsAmount='" + this.arrearsAmount
            + "'balance='" + this.balance + "'bic='" + this.bic + "'branchNsc='"
            + this.branchNsc + "'flexiFeatureEndDate='" + this.flexiFeatureEndDate
            + "'iban='" + this.iban + "'insurance='" + this.insurance
            + "'interestRate='" + this.interestRate + "'loanStatus='" + this.loanStatus
            + "'maturityDate='" + this.maturityDate + "'openDate='" + this.openDate
            + "'originalLoanAmount='" + this.originalLoanAmount + "'originalTerm='"
            + this.originalTerm + "'principalInterest='" + this.principalInterest
            + "'productStartDate='" + this.productStartDate + "'productType='"
            + this.productType + "'remainingTerm='" + this.remainingTerm
            + "'repayDate='" + this.repayDate + "'totalAmount='" + this.totalAmount
            + "'trsAmount='" + this.trsAmount + "'trsStatus='" + this.trsStatus + '\'' + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written with writeString, which accepts null. Each date is written as getTime()
     * or as -1 when null. The Parcel keeps no field names, so the sequence here is the format, and
     * the private constructor must follow it field by field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountNumber);
        dest.writeString(this.agreedPayment);
        dest.writeString(this.amountIssued);
        dest.writeString(this.arrearsAmount);
        dest.writeString(this.balance);
        dest.writeString(this.bic);
        dest.writeString(this.branchNsc);
        // For example, new Date(0) is written as 0, while a null date is written as -1.
        dest.writeLong(this.flexiFeatureEndDate != null ?
                       this.flexiFeatureEndDate.getTime() :
                       -1);
        dest.writeString(this.iban);
        dest.writeString(this.insurance);
        dest.writeString(this.interestRate);
        dest.writeString(this.loanStatus);
        // Maturity and open dates take two consecutive longs, each -1 when unset.
        dest.writeLong(this.maturityDate != null ? this.maturityDate.getTime() : -1);
        dest.writeLong(this.openDate != null ? this.openDate.getTime() : -1);
        dest.writeString(this.originalLoanAmount);
        dest.writeString(this.originalTerm);
        dest.writeString(this.principalInterest);
        // The product start date follows the three principal/interest strings, matching the order
        // in which the reader expects it.
        dest.writeLong(this.productStartDate != null ? this.productStartDate.getTime() : -1);
        dest.writeString(this.productType);
        dest.writeString(this.remainingTerm);
        // The repayment date is the last long written, and the three remaining strings follow it.
        dest.writeLong(this.repayDate != null ? this.repayDate.getTime() : -1);
        dest.writeString(this.totalAmount);
        dest.writeString(this.trsAmount);
        // trsStatus is the final value. A new field added anywhere in the sequence must appear at
        // the same point in the Parcel constructor.
        dest.writeString(this.trsStatus);
    }

    /**
     * References are stored exactly as passed, with no checks. Any argument may be null, and the
     * Date objects are shared rather than copied.
     */
    public MortgageStatement(
            String accountNumber,
            String agreedPayment,
            String amountIssued,
            String arrearsAmount,
            String balance,
            String bic,
            String branchNsc,
            Date flexiFeatureEndDate,
            String iban,
            String insurance,
            String interestRate,
            String loanStatus,
            Date maturityDate,
            Date openDate,
            String originalLoanAmount,
            String originalTerm,
            String principalInterest,
            Date productStartDate,
            String productType,
            String remainingTerm,
            Date repayDate,
            String totalAmount,
            String trsAmount,
            String trsStatus)
    {
        this.accountNumber = accountNumber;
        this.agreedPayment = agreedPayment;
        this.amountIssued = amountIssued;
        this.arrearsAmount = arrearsAmount;
        this.balance = balance;
        this.bic = bic;
        this.branchNsc = branchNsc;
        this.flexiFeatureEndDate = flexiFeatureEndDate;
        this.iban = iban;
        this.insurance = insurance;
        this.interestRate = interestRate;
        this.loanStatus = loanStatus;
        this.maturityDate = maturityDate;
        this.openDate = openDate;
        this.originalLoanAmount = originalLoanAmount;
        this.originalTerm = originalTerm;
        this.principalInterest = principalInterest;
        this.productStartDate = productStartDate;
        this.productType = productType;
        this.remainingTerm = remainingTerm;
        this.repayDate = repayDate;
        this.totalAmount = totalAmount;
        this.trsAmount = trsAmount;
        this.trsStatus = trsStatus;
    }

    /**
     * Reads the values in writeToParcel's order. Each date comes back as a long that is turned
     * into a Date, or into null when it equals -1.
     */
    private MortgageStatement(Parcel p) {
        this.accountNumber = p.readString();
        this.agreedPayment = p.readString();
        this.amountIssued = p.readString();
        this.arrearsAmount = p.readString();
        this.balance = p.readString();
        this.bic = p.readString();
        this.branchNsc = p.readString();
        // For example, a stored 1000 becomes new Date(1000), and -1 becomes null.
        long flexiFeatureEndDateLong = p.readLong();
        this.flexiFeatureEndDate = flexiFeatureEndDateLong != -1
                                   ? new Date(flexiFeatureEndDateLong)
                                   : null;
        this.iban = p.readString();
        this.insurance = p.readString();
        this.interestRate = p.readString();
        this.loanStatus = p.readString();
        long maturityDateLong = p.readLong();
        // The same -1 check restores null for an unset maturity date, and it is repeated below for
        // the open, product start and repayment dates.
        this.maturityDate = maturityDateLong != -1 ? new Date(maturityDateLong) : null;
        long openDateLong = p.readLong();
        this.openDate = openDateLong != -1 ? new Date(openDateLong) : null;
        this.originalLoanAmount = p.readString();
        this.originalTerm = p.readString();
        this.principalInterest = p.readString();
        long productStartDateLong = p.readLong();
        this.productStartDate = productStartDateLong != -1 ? new Date(productStartDateLong) : null;
        this.productType = p.readString();
        this.remainingTerm = p.readString();
        long repayDateLong = p.readLong();
        this.repayDate = repayDateLong != -1 ? new Date(repayDateLong) : null;
        this.totalAmount = p.readString();
        this.trsAmount = p.readString();
        // This is the last read. Reading past this point, or in another order, would misalign
        // every following value.
        this.trsStatus = p.readString();
    }
}

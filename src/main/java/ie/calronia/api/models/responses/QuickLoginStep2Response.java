/*
 * Holds the immutable result of the second quick-login step and carries it between Android
 * components as a Parcelable. The public constructor sets every field once. writeToParcel and the
 * private Parcel constructor mirror each other field by field, so the read order must stay the
 * same as the write order, or each later value lands in the wrong field. A null enum or date
 * travels as the sentinel -1, and the boolean travels as text. Getters return the stored
 * references, so callers share the same Date and MobileInfo objects.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.services.QuickLoginService;

import ie.calronia.api.models.MobileInfo;

import java.util.Date;
import java.util.Objects;

public class QuickLoginStep2Response implements Parcelable {

    private final QuickLoginService.QuickLoginStep logOnResult;
    private final String customerFirstName;
    private final Date lastLogOnDate;
    private final String loanType;
    private final int numberOfLoanApplications;
    private final String signedPayload;
    private final String token;
    private final MobileInfo mobileInfo;
    private final String termsAndConditionsContent;
    private final boolean hasPassword;


    public QuickLoginStep2Response(
            final QuickLoginService.QuickLoginStep logOnResult,
            final String customerFirstName,
            final Date lastLogOnDate,
            final String loanType,
            final int numberOfLoanApplications,
            final String signedPayload,
            final String token,
            final MobileInfo mobileInfo,
            final String termsAndConditionsContent,
            final boolean hasPassword) {
        // Ctor
        this.logOnResult = logOnResult;
        this.customerFirstName = customerFirstName;
        this.lastLogOnDate = lastLogOnDate;
        this.loanType = loanType;
        this.numberOfLoanApplications = numberOfLoanApplications;
        this.signedPayload = signedPayload;
        this.token = token;
        this.mobileInfo = mobileInfo;
        this.termsAndConditionsContent = termsAndConditionsContent;
        this.hasPassword = hasPassword;
    }


    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading the values in exactly
     * the order they were written.
     */
    private QuickLoginStep2Response(Parcel in) {
        int tmpLogOnResult = in.readInt();
        // The int is an ordinal index into values(), so writer and reader must share the same enum
        // declaration order; a written 2 yields the third constant, and -1 restores null.
        this.logOnResult = tmpLogOnResult == -1 ? null : QuickLoginService.QuickLoginStep.values()[tmpLogOnResult];
        this.customerFirstName = in.readString();
        long tmpLastLogOnDate = in.readLong();
        // -1 stands for a null date; any other value is epoch milliseconds turned back into a
        // Date.
        this.lastLogOnDate = tmpLastLogOnDate != -1 ? new Date(tmpLastLogOnDate) : null;
        this.loanType = in.readString();
        this.numberOfLoanApplications = in.readInt();
        this.signedPayload = in.readString();
        this.token = in.readString();
        // Passes the MobileInfo class loader so the nested parcelable's class can be resolved when
        // it is unmarshalled.
        this.mobileInfo = in.readParcelable(MobileInfo.class.getClassLoader());
        this.termsAndConditionsContent = in.readString();
        // The boolean was written as "true" or "false"; parseBoolean maps "true", ignoring case,
        // to true and anything else, including null, to false.
        this.hasPassword = Boolean.parseBoolean(in.readString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QuickLoginStep2Response that = (QuickLoginStep2Response) o;
        // Compares the enum by reference and the int directly. Every other field, including the
        // boxed boolean, goes through Objects.equals, so two nulls count as equal.
        return logOnResult == that.logOnResult &&
                Objects.equals(customerFirstName, that.customerFirstName) &&
                Objects.equals(lastLogOnDate, that.lastLogOnDate) &&
                Objects.equals(loanType, that.loanType) &&
                numberOfLoanApplications == that.numberOfLoanApplications &&
                Objects.equals(signedPayload, that.signedPayload) &&
                Objects.equals(token, that.token) &&
                Objects.equals(mobileInfo, that.mobileInfo) &&
                Objects.equals(termsAndConditionsContent, that.termsAndConditionsContent) &&
                Objects.equals(hasPassword, that.hasPassword);
    }

    @Override
    public int hashCode() {
        // Builds the hash with the usual 31 multiplier, and a null field adds 0. hasPassword is
        // not mixed in, and equal objects still get equal hashes.
        int result = logOnResult != null ? logOnResult.hashCode() : 0;
        result = 31 * result + (customerFirstName != null ? customerFirstName.hashCode() : 0);
        result = 31 * result + (lastLogOnDate != null ? lastLogOnDate.hashCode() : 0);
        result = 31 * result + (loanType != null ? loanType.hashCode() : 0);
        result = 31 * result + numberOfLoanApplications;
        result = 31 * result + (signedPayload != null ? signedPayload.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (mobileInfo != null ? mobileInfo.hashCode() : 0);
        result = 31 * result + (termsAndConditionsContent != null ? termsAndConditionsContent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Concatenates each field into one debug line.
        return "LoginStep2Response{" +
                "logOnResult=" + logOnResult +
                ", customerFirstName='" + customerFirstName + '\'' +
                ", lastLogOnDate=" + lastLogOnDate +
                ", loanType=" + loanType +
                "', numberOfLoanApplications=" + numberOfLoanApplications +
                "', signedPayload=" + signedPayload +
                "', token='" + token + '\'' +
                ", mobileInfo=" + mobileInfo +
                ", termsAndConditionsContent='" + termsAndConditionsContent + '\'' +
                ", hasPassword='" + hasPassword + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written fields, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null enum is encoded as -1 because valid ordinals start at 0.
        dest.writeInt(this.logOnResult == null ? -1 : this.logOnResult.ordinal());
        dest.writeString(this.customerFirstName);
        dest.writeLong(this.lastLogOnDate != null ? this.lastLogOnDate.getTime() : -1);
        dest.writeString(this.loanType);
        dest.writeInt(this.numberOfLoanApplications);
        dest.writeString(this.signedPayload);
        dest.writeString(this.token);
        dest.writeParcelable(this.mobileInfo, flags);
        dest.writeString(this.termsAndConditionsContent);
        // Written as text so that the constructor's parseBoolean can restore it.
        dest.writeString(String.valueOf(this.hasPassword));
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<QuickLoginStep2Response> CREATOR = new Parcelable.Creator<QuickLoginStep2Response>() {
        @Override
        public QuickLoginStep2Response createFromParcel(Parcel source) {
            return new QuickLoginStep2Response(source);
        }

        @Override
        public QuickLoginStep2Response[] newArray(int size) {
            return new QuickLoginStep2Response[size];
        }
    };

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public boolean getHasPassword() {
        return hasPassword;
    }

    public Date getLastLogOnDate() {
        return lastLogOnDate;
    }

    public String getLoanType() {
        return loanType;
    }

    public QuickLoginService.QuickLoginStep getLogOnResult() {
        return logOnResult;
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public int getNumberOfLoanApplications() {
        return numberOfLoanApplications;
    }

    public String getSignedPayload() {
        return signedPayload;
    }

    public String getTermsAndConditionsContent() {
        return termsAndConditionsContent;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Holds the fixed result of the second login step and lets Android pass it between components as a
 * Parcelable. That result is the status code, customer first name, last log-on date, loan type and
 * count, signed payload, token, mobile info and terms text. The public constructor sets each of
 * the nine fields once. writeToParcel and the private Parcel constructor must keep the same field
 * order. CREATOR is the entry point the platform uses to rebuild an instance from a parcel, and
 * equals and hashCode cover all nine fields.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.services.LoginApi;

import ie.calronia.api.models.MobileInfo;

import java.util.Date;
import java.util.Objects;

public class LoginStep2Response implements Parcelable {

  /**
   * A parcel stores this by its ordinal, so the LoginStatusCode constants must be in the same
   * order on the writing and reading side; null is written as -1.
   */
  private final LoginApi.LoginStatusCode logOnResult;
  private final String customerFirstName;
  private final Date lastLogOnDate;
  private final String loanType;
  private final int numberOfLoanApplications;
  private final String signedPayload;
  private final String token;
  private final MobileInfo mobileInfo;

  private final String termsAndConditionsContent;

  public LoginStep2Response(final LoginApi.LoginStatusCode logOnResult,
                            final String customerFirstName,
                            final Date lastLogOnDate,
                            final String loanType,
                            final int numberOfLoanApplications,
                            final String signedPayload,
                            final String token,
                            final MobileInfo mobileInfo,
                            final String termsAndConditionsContent) {
    this.logOnResult = logOnResult;
    this.customerFirstName = customerFirstName;
    this.lastLogOnDate = lastLogOnDate;
    this.loanType = loanType;
    this.numberOfLoanApplications = numberOfLoanApplications;
    this.signedPayload = signedPayload;
    this.token = token;
    this.mobileInfo = mobileInfo;
    this.termsAndConditionsContent = termsAndConditionsContent;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; a Parcel carries no field
   * names, so any mismatch shifts every later read onto the wrong value.
   */
  private LoginStep2Response(final Parcel in) {
    int tmpLogOnResult = in.readInt();
    // -1 marks a null status; any other value indexes values(), so an ordinal outside the enum's
    // range throws ArrayIndexOutOfBoundsException.
    this.logOnResult = tmpLogOnResult == -1 ? null : LoginApi.LoginStatusCode.values()[tmpLogOnResult];
    this.customerFirstName = in.readString();
    long tmpLastLogOnDate = in.readLong();
    // Mirrors the -1L written for a null date; otherwise the long is the epoch milliseconds taken
    // from getTime().
    this.lastLogOnDate = tmpLastLogOnDate == -1 ? null : new Date(tmpLastLogOnDate);
    this.loanType = in.readString();
    this.numberOfLoanApplications = in.readInt();
    this.signedPayload = in.readString();
    this.token = in.readString();
    // Passes MobileInfo's class loader so the nested Parcelable's class can be found when it is
    // rebuilt.
    this.mobileInfo = in.readParcelable(MobileInfo.class.getClassLoader());
    this.termsAndConditionsContent = in.readString();
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.logOnResult == null ? -1 : this.logOnResult.ordinal());
    dest.writeString(this.customerFirstName);
    dest.writeLong(this.lastLogOnDate != null ? this.lastLogOnDate.getTime() : -1L);
    dest.writeString(this.loanType);
    dest.writeInt(this.numberOfLoanApplications);
    dest.writeString(this.signedPayload);
    dest.writeString(this.token);
    // The caller's flags are passed on so the nested MobileInfo is written under the same write
    // flags as this object.
    dest.writeParcelable(this.mobileInfo, flags);
    dest.writeString(this.termsAndConditionsContent);
  }

  @Override
  public int describeContents() {
    // 0 tells Android the parcel holds no file descriptors or other special objects.
    return 0;
  }

  @Override
  public String toString() {
    return "LoginStep2Response{" +
        "logOnResult=" + logOnResult +
        ", customerFirstName='" + customerFirstName + '\'' +
        ", lastLogOnDate=" + lastLogOnDate +
        ", loanType=" + loanType + '\'' +
        ", numberOfLoanApplications=" + numberOfLoanApplications + '\'' +
        ", signedPayload=" + signedPayload + '\'' +
        ", token='" + token + '\'' +
        ", mobileInfo=" + mobileInfo +
        ", termsAndConditionsContent='" + termsAndConditionsContent + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || this.getClass() != o.getClass()) return false;
    LoginStep2Response response = (LoginStep2Response) o;
    // logOnResult is compared with != because enum constants are singletons; the other reference
    // fields use Objects.equals, so two nulls count as equal.
    if (this.logOnResult != response.logOnResult ||
        !Objects.equals(this.customerFirstName, response.customerFirstName) ||
        !Objects.equals(this.lastLogOnDate, response.lastLogOnDate) ||
        !Objects.equals(this.loanType, response.loanType) ||
        this.numberOfLoanApplications != response.numberOfLoanApplications ||
        !Objects.equals(this.signedPayload, response.signedPayload) ||
        !Objects.equals(this.token, response.token) ||
        !Objects.equals(this.mobileInfo, response.mobileInfo) ||
        !Objects.equals(this.termsAndConditionsContent, response.termsAndConditionsContent)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds each field with the 31 multiplier, with null counting as 0. For example, if every
    // reference field is null and numberOfLoanApplications is 2, the result is 2 after that step.
    // Four more multiplications by 31 then give 2 × 923521 = 1847042.
    int result = this.logOnResult != null ? this.logOnResult.hashCode() : 0;
    result = 31 * result + (this.customerFirstName != null ? this.customerFirstName.hashCode() : 0);
    result = 31 * result + (this.lastLogOnDate != null ? this.lastLogOnDate.hashCode() : 0);
    result = 31 * result + (this.loanType != null ? this.loanType.hashCode() : 0);
    result = 31 * result + this.numberOfLoanApplications;
    result = 31 * result + (this.signedPayload != null ? this.signedPayload.hashCode() : 0);
    result = 31 * result + (this.token != null ? this.token.hashCode() : 0);
    result = 31 * result + (this.mobileInfo != null ? this.mobileInfo.hashCode() : 0);
    result = 31 * result + (this.termsAndConditionsContent != null ? this.termsAndConditionsContent.hashCode() : 0);
    return result;
  }

  public LoginApi.LoginStatusCode getLogOnResult() {
    return this.logOnResult;
  }

  public String getCustomerFirstName() {
    return this.customerFirstName;
  }

  public Date getLastLogOnDate() {
    return this.lastLogOnDate;
  }

  public String getLoanType() {
    return this.loanType;
  }

  public int getNumberOfLoanApplications() {
    return this.numberOfLoanApplications;
  }

  public String getSignedPayload() {
    return this.signedPayload;
  }

  public String getToken() {
    return this.token;
  }

  public MobileInfo getMobileInfo() {
    return this.mobileInfo;
  }

  public String getTermsAndConditionsContent() {
    return this.termsAndConditionsContent;
  }

  /**
   * The Android framework reads this static field by name to unparcel the class; newArray backs
   * arrays of this type.
   */
  public static final Creator<LoginStep2Response> CREATOR = new Creator<LoginStep2Response>() {
    @Override
    public LoginStep2Response createFromParcel(final Parcel source) {
      return new LoginStep2Response(source);
    }

    @Override
    public LoginStep2Response[] newArray(final int size) {
      return new LoginStep2Response[size];
    }
  };

}

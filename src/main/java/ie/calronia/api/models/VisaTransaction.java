/*
 * Immutable record of one card transaction: description, amount and sign as strings, the
 * transaction and posting dates, and the original currency, its rate and the euro amount. It
 * implements Transaction, with getDate serving that interface, and Parcelable so it can move
 * between Android components. writeToParcel and the protected Parcel constructor must move all
 * eight fields in the same order, with each Date sent as a long millisecond value. equals compares
 * all eight fields null-safely, and hashCode feeds the same fields to ModelsUtils.multiHashCode,
 * keeping the two consistent.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class VisaTransaction implements Transaction, Parcelable {

  private final String description;
  private final String amount;
  private final String sign;
  private final Date date;
  private final Date postingDate;
  private final String currency;
  private final String currencyRate;
  private final String euroAmount;

  public VisaTransaction(String description, String amount, String sign, Date date,
      Date postingDate, String currency, String currencyRate, String euroAmount) {
    this.description = description;
    this.amount = amount;
    this.sign = sign;
    this.date = date;
    this.postingDate = postingDate;
    this.currency = currency;
    this.currencyRate = currencyRate;
    this.euroAmount = euroAmount;
  }

  public String getDescription() {
    return description;
  }

  public String getAmount() {
    return amount;
  }

  public String getSign() {
    return sign;
  }

  @Override
  public Date getDate() {
    return date;
  }

  public Date getPostingDate() {
    return postingDate;
  }

  public String getCurrency() {
    return currency;
  }

  public String getCurrencyRate() {
    return currencyRate;
  }

  public String getEuroAmount() {
    return euroAmount;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.description);
    dest.writeString(this.amount);
    dest.writeString(this.sign);
    // writeLong cannot carry null, so a null Date is written as -1 and the reader turns -1 back
    // into null (null becomes -1, then null again). A Date whose time is exactly -1 ms would also
    // read back as null.
    dest.writeLong(this.date != null ? this.date.getTime() : -1L);
    dest.writeLong(this.postingDate != null ? this.postingDate.getTime() : -1L);
    dest.writeString(this.currency);
    dest.writeString(this.currencyRate);
    dest.writeString(this.euroAmount);
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, so any change on one side must be
   * mirrored on the other.
   */
  protected VisaTransaction(Parcel in) {
    this.description = in.readString();
    this.amount = in.readString();
    this.sign = in.readString();
    long tmpDate = in.readLong();
    // -1 marks a missing date; any other value, such as 0, becomes a Date at that many
    // milliseconds from the epoch.
    this.date = tmpDate == -1 ? null : new Date(tmpDate);
    long tmpPostingDate = in.readLong();
    this.postingDate = tmpPostingDate == -1 ? null : new Date(tmpPostingDate);
    this.currency = in.readString();
    this.currencyRate = in.readString();
    this.euroAmount = in.readString();
  }

  /**
   * Android looks up this public static field by name to rebuild instances from a Parcel.
   */
  public static final Creator<VisaTransaction> CREATOR = new Creator<VisaTransaction>() {
    @Override
    public VisaTransaction createFromParcel(Parcel source) {
      return new VisaTransaction(source);
    }

    @Override
    public VisaTransaction[] newArray(int size) {
      return new VisaTransaction[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final VisaTransaction that = (VisaTransaction) o;
    // Each field matches when both are null or when equals holds, and the && chain stops at the
    // first mismatch.
    return (description != null ? description.equals(that.description) : that.description == null)
        && (amount != null ? amount.equals(that.amount) : that.amount == null)
        && (sign != null ? sign.equals(that.sign) : that.sign == null)
        && (date != null ? date.equals(that.date) : that.date == null)
        && (postingDate != null ? postingDate.equals(that.postingDate) : that.postingDate == null)
        && (currency != null ? currency.equals(that.currency) : that.currency == null)
        && (currencyRate != null ? currencyRate.equals(that.currencyRate) : that.currencyRate == null)
        && (euroAmount != null ? euroAmount.equals(that.euroAmount) : that.euroAmount == null);
  }

  @Override
  public int hashCode() {
    // Null fields contribute 0 and are taken in the same order equals uses, so equal transactions
    // produce equal hashes.
    return ModelsUtils.multiHashCode(new int[] {
        description != null ? description.hashCode() : 0,
        amount != null ? amount.hashCode() : 0,
        sign != null ? sign.hashCode() : 0,
        date != null ? date.hashCode() : 0,
        postingDate != null ? postingDate.hashCode() : 0,
        currency != null ? currency.hashCode() : 0,
        currencyRate != null ? currencyRate.hashCode() : 0,
        euroAmount != null ? euroAmount.hashCode() : 0
    });
  }

  @Override
  public String toString() {
    // Every value is quoted, including the two dates, which print through Date.toString.
    return "VisaTransaction{"
        + "description='" + description + '\''
        + ",amount='" + amount + '\''
        + ",sign='" + sign + '\''
        + ",date='" + date + '\''
        + ",postingDate='" + postingDate + '\''
        + ",currency='" + currency + '\''
        + ",currencyRate='" + currencyRate + '\''
        + ",euroAmount='" + euroAmount + '\''
        + '}';
  }
}

/*
 * Carries a mini-statement result: a ResultType outcome, a notice-account flag and a list of
 * transactions. Gson names map the JSON keys MiniStatementResult and MiniStatement onto the
 * fields. The class is Parcelable so it can cross Android component boundaries. writeToParcel and
 * the private Parcel constructor use the same three-field order, and CREATOR rebuilds instances.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.util.ModelsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The response from Mini Statement.
 */
public class MiniStatementResponse implements Parcelable {

  public enum ResultType {
    @SerializedName("0") SUCCESS(0),
    @SerializedName("1") MAINFRAME_ERROR(1),
    @SerializedName("2") EXCEPTION(2);

    final int value;

    ResultType(final int value) {
      this.value = value;
    }

    /**
     * Scans the constants in order and returns null, not an exception, when none has the given
     * value, e.g. fromInt(5).
     */
    public static ResultType fromInt(final int value) {

      ResultType[] types = ResultType.values();
      for (ResultType type : types) {
        if (type.getValue() == value) {
          return type;
        }
      }
      return null;
    }

    public int getValue() {
      return this.value;
    }
  }

  @SerializedName("MiniStatementResult") private final ResultType result;
  private final boolean isNoticeAccount;
  @SerializedName("MiniStatement") private final List<StandardTransaction> transactions;
  public MiniStatementResponse(final ResultType result, final boolean isNoticeAccount, final List<StandardTransaction> transactions) {
    this.result = result;
    this.isNoticeAccount = isNoticeAccount;
    this.transactions = transactions;
  }

  private MiniStatementResponse(final Parcel in) {
    int tmpResult = in.readInt();
    // Uses the ordinal written by writeToParcel, not value; -1 stands for a null result.
    this.result = tmpResult == -1 ? null : ResultType.values()[tmpResult];
    // The boolean travels as a byte, 1 for true and 0 for false; any non-zero byte reads back as
    // true.
    this.isNoticeAccount = in.readByte() != 0;
    // After unparcelling, transactions is always a fresh ArrayList, which readList fills using
    // StandardTransaction's class loader.
    this.transactions = new ArrayList<>();
    in.readList(this.transactions, StandardTransaction.class.getClassLoader());
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.result == null ? -1 : this.result.ordinal());
    dest.writeByte(this.isNoticeAccount ? (byte) 1 : (byte) 0);
    dest.writeList(this.transactions);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "MiniStatementResponse{" +
        "result='" + result + '\'' +
        ", isNoticeAccount='" + isNoticeAccount + '\'' +
        ", transactions='" + transactions + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || this.getClass() != o.getClass()) return false;
    final MiniStatementResponse that = (MiniStatementResponse) o;
    // result is compared by identity since enum constants are singletons; a null transactions list
    // equals only another null list.
    return this.result == that.result && this.isNoticeAccount == that.isNoticeAccount
        && (this.transactions == null ? that.transactions == null : this.transactions.equals(that.transactions));
  }

  @Override
  public int hashCode() {
    return ModelsUtils.multiHashCode(
        this.result != null ? this.result.hashCode() : 0,
        this.isNoticeAccount ? 1 : 0,
        this.transactions != null ? this.transactions.hashCode() : 0
    );
  }

  public ResultType getResult() {
    return this.result;
  }

  public boolean isNoticeAccount() {
    return this.isNoticeAccount;
  }

  public List<StandardTransaction> getTransactions() {
    return this.transactions;
  }

  public static final Creator<MiniStatementResponse> CREATOR = new Creator<MiniStatementResponse>() {
    @Override
    public MiniStatementResponse createFromParcel(final Parcel source) {
      return new MiniStatementResponse(source);
    }

    @Override
    public MiniStatementResponse[] newArray(final int size) {
      return new MiniStatementResponse[size];
    }
  };
}

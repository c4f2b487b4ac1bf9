/*
 * Immutable snapshot of a credit-card statement: the credit limit, balances and payment figures as
 * strings, the next payment due date, and the list of VisaTransaction entries. The SerializedName
 * annotation shows Gson maps it from JSON, where the current balance arrives under the key
 * CurrentBalance. equals and hashCode walk every field, treating null as equal only to null. As a
 * result, two statements with matching values, including equal transaction lists, compare equal
 * and hash alike.
 */
package ie.calronia.api.models;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;
import java.util.List;

public class VisaStatement {

  private final String creditLimit;
  private final Date nextPaymentDue;
  /**
   * Gson fills this field from the JSON key CurrentBalance rather than from the field name, so
   * renaming the field leaves the JSON mapping unchanged.
   */
  @SerializedName("CurrentBalance")
  private final String balance;
  private final String availableBalance;
  private final String minimumPaymentDue;
  private final String lastStatementBalance;
  /**
   * The list reference is stored and returned as given. Equality therefore relies on the list's
   * own equals, which for standard List implementations compares elements in order.
   */
  private final List<VisaTransaction> transactions;

  public VisaStatement(String creditLimit, Date nextPaymentDue, String balance,
      String availableBalance, String minimumPaymentDue, String lastStatementBalance,
      List<VisaTransaction> transactions) {
    this.creditLimit = creditLimit;
    this.nextPaymentDue = nextPaymentDue;
    this.balance = balance;
    this.availableBalance = availableBalance;
    this.minimumPaymentDue = minimumPaymentDue;
    this.lastStatementBalance = lastStatementBalance;
    this.transactions = transactions;
  }

  public String getAvailableBalance() {
    return availableBalance;
  }

  public String getBalance() {
    return balance;
  }

  public String getCreditLimit() {
    return creditLimit;
  }

  public String getLastStatementBalance() {
    return lastStatementBalance;
  }

  public String getMinimumPaymentDue() {
    return minimumPaymentDue;
  }

  public Date getNextPaymentDue() {
    return nextPaymentDue;
  }

  public List<VisaTransaction> getTransactions() {
    return transactions;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VisaStatement that = (VisaStatement) o;
    return fieldEquals(creditLimit, that.creditLimit)
        && fieldEquals(nextPaymentDue, that.nextPaymentDue)
        && fieldEquals(balance, that.balance)
        && fieldEquals(availableBalance, that.availableBalance)
        && fieldEquals(minimumPaymentDue, that.minimumPaymentDue)
        && fieldEquals(lastStatementBalance, that.lastStatementBalance)
        && fieldEquals(transactions, that.transactions);
  }

  /**
   * Null-safe comparison: two nulls match, while a null and a non-null never do.
   */
  private static boolean fieldEquals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public int hashCode() {
    // Per-field hashes, with 0 for null, are combined through ModelsUtils.multiHashCode in the
    // same field order that equals checks.
    return ModelsUtils.multiHashCode(new int[] {
        creditLimit != null ? creditLimit.hashCode() : 0,
        nextPaymentDue != null ? nextPaymentDue.hashCode() : 0,
        balance != null ? balance.hashCode() : 0,
        availableBalance != null ? availableBalance.hashCode() : 0,
        minimumPaymentDue != null ? minimumPaymentDue.hashCode() : 0,
        lastStatementBalance != null ? lastStatementBalance.hashCode() : 0,
        transactions != null ? transactions.hashCode() : 0
    });
  }

  @Override
  public String toString() {
    return "VisaStatement{"
        + "creditLimit='" + creditLimit + '\''
        + ", nextPaymentDue=" + nextPaymentDue
        + ", balance='" + balance + '\''
        + ", availableBalance='" + availableBalance + '\''
        + ", minimumPaymentDue='" + minimumPaymentDue + '\''
        + ", lastStatementBalance='" + lastStatementBalance + '\''
        + ", transactions='" + transactions + '\''
        + '}';
  }
}

/*
 * Immutable description of one debit card: account name and number, the card number, its expiry
 * date, an id and the last four digits. VppCustomer uses it both as an element of its card list
 * and as its registered card, so these equals and hashCode decide how those compare. Unlike the
 * other models here, it computes its hash inline rather than through ModelsUtils.
 */
package ie.calronia.api.models;

import java.util.Date;

public class VppCustomerCard {

  private final String accountName;
  private final String accountNumber;
  private final String cardNumber;
  private final Date expiryDate;
  private final String id;
  private final String last4Digits;

  public VppCustomerCard(String accountName, String accountNumber, String cardNumber,
      Date expiryDate, String id, String last4Digits) {
    this.accountName = accountName;
    this.accountNumber = accountNumber;
    this.cardNumber = cardNumber;
    this.expiryDate = expiryDate;
    this.id = id;
    this.last4Digits = last4Digits;
  }

  public String getAccountName() {
    return accountName;
  }

  public String getAccountNumber() {
    return accountNumber;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public Date getExpiryDate() {
    return expiryDate;
  }

  public String getId() {
    return id;
  }

  public String getLast4Digits() {
    return last4Digits;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    VppCustomerCard that = (VppCustomerCard) o;

    // Each check returns false as soon as one field differs, and null equals only null; the final
    // field's comparison result is returned directly.
    if (accountName != null ? !accountName.equals(that.accountName) : that.accountName != null) {
      return false;
    }
    if (accountNumber != null ? !accountNumber.equals(that.accountNumber)
                              : that.accountNumber != null) {
      return false;
    }
    if (cardNumber != null ? !cardNumber.equals(that.cardNumber) : that.cardNumber != null) {
      return false;
    }
    if (expiryDate != null ? !expiryDate.equals(that.expiryDate) : that.expiryDate != null) {
      return false;
    }
    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    return last4Digits != null ? last4Digits.equals(that.last4Digits) : that.last4Digits == null;
  }

  @Override
  public int hashCode() {
    // Folds the six fields with a 31 multiplier in equals order, counting null as 0 and letting
    // int overflow wrap. For example, if only id is set, with hash h, the result is 31*h, because
    // one more step follows id.
    int result = accountName != null ? accountName.hashCode() : 0;
    result = 31 * result + (accountNumber != null ? accountNumber.hashCode() : 0);
    result = 31 * result + (cardNumber != null ? cardNumber.hashCode() : 0);
    result = 31 * result + (expiryDate != null ? expiryDate.hashCode() : 0);
    result = 31 * result + (id != null ? id.hashCode() : 0);
    result = 31 * result + (last4Digits != null ? last4Digits.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The full card and account numbers appear in this text alongside the last four digits.
    return "VppCustomerCard{"
        + "accountName='" + accountName + '\''
        + ", accountNumber='" + accountNumber + '\''
        + ", cardNumber='" + cardNumber + '\''
        + ", expiryDate=" + expiryDate
        + ", id='" + id + '\''
        + ", last4Digits='" + last4Digits + '\''
        + '}';
  }
}

/*
 * Holds the result of performing an international transfer: the amount, reference and transfer
 * charge, each kept as a string exactly as given. Equality is by value over all three fields.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

/**
 * The response from International Transfer Perform.
 */
public class PerformInternationalTransferResponse {

  private final String amount;
  private final String reference;
  private final String transferCharge;

  public PerformInternationalTransferResponse(final String amount,
                                              final String reference,
                                              final String transferCharge) {
    this.amount = amount;
    this.reference = reference;
    this.transferCharge = transferCharge;
  }

  @Override
  public String toString() {
    return "PerformInternationalTransferResponse{" +
        "amount='" + amount + '\'' +
        "reference='" + reference + '\'' +
        "transferCharge='" + transferCharge + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final PerformInternationalTransferResponse that = (PerformInternationalTransferResponse) o;
    // Each field matches when both sides are null or both are equal, so an instance whose fields
    // are all null equals another whose fields are all null.
    return (amount != null ? amount.equals(that.amount) : that.amount == null)
        && (reference != null ? reference.equals(that.reference) : that.reference == null)
        && (transferCharge != null ? transferCharge.equals(that.transferCharge)
            : that.transferCharge == null);
  }

  @Override
  public int hashCode() {
    // Null fields add 0; ModelsUtils.multiHashCode combines the three codes in the same field
    // order that equals checks them.
    return ModelsUtils.multiHashCode(
        this.amount != null ? this.amount.hashCode() : 0,
        this.reference != null ? this.reference.hashCode() : 0,
        this.transferCharge != null ? this.transferCharge.hashCode() : 0
    );
  }

  public String getAmount() {
    return this.amount;
  }

  public String getReference() {
    return this.reference;
  }

  public String getTransferCharge() {
    return this.transferCharge;
  }
}

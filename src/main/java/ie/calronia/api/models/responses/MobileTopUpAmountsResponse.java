/*
 * Holds the top-up amounts on offer, as strings, together with the default amount, and gives
 * value-based equals and hashCode over both fields.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;
import java.util.Objects;

/**
 * The response from Mobile Top-Up.
 */
public class MobileTopUpAmountsResponse {

  private final List<String> amounts;
  private final String defaultAmount;

  public MobileTopUpAmountsResponse(final List<String> amounts, final String defaultAmount) {
    this.amounts = amounts;
    this.defaultAmount = defaultAmount;
  }

  @Override
  public String toString() {
    return "MobileTopUpAmountsResponse{" +
        "success='" + amounts + '\'' +
        "message='" + defaultAmount + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || this.getClass() != o.getClass()) return false;
    final MobileTopUpAmountsResponse that = (MobileTopUpAmountsResponse) o;
    // Objects.equals treats two nulls as equal, so two instances with a null list and a null
    // default are equal.
    return Objects.equals(this.amounts, that.amounts)
        && Objects.equals(this.defaultAmount, that.defaultAmount);
  }

  @Override
  public int hashCode() {
    // Null fields add 0 before ModelsUtils.multiHashCode combines the two values.
    return ModelsUtils.multiHashCode(
        this.amounts != null ? this.amounts.hashCode() : 0,
        this.defaultAmount != null ? this.defaultAmount.hashCode() : 0
    );
  }

  public List<String> getAmounts() {
    return this.amounts;
  }

  public String getDefaultAmount() {
    return this.defaultAmount;
  }
}

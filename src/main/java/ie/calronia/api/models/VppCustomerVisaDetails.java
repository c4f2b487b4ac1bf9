/*
 * Wraps only a customer's mobile number as an immutable value. It has null-safe equality, a hash
 * built by ModelsUtils.multiHashCode over that single field, and a short toString.
 */
package ie.calronia.api.models;

import ie.calronia.api.models.util.ModelsUtils;

public class VppCustomerVisaDetails {

  private final String mobileNumber;

  public VppCustomerVisaDetails(String mobileNumber) {
    this.mobileNumber = mobileNumber;
  }

  public String getMobileNumber() {
    return mobileNumber;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final VppCustomerVisaDetails that = (VppCustomerVisaDetails) o;
    // Equal when both numbers are null or when the strings match exactly.
    return mobileNumber != null ? mobileNumber.equals(that.mobileNumber) : that.mobileNumber == null;
  }

  @Override
  public int hashCode() {
    return ModelsUtils.multiHashCode(new int[] {
        mobileNumber != null ? mobileNumber.hashCode() : 0
    });
  }

  @Override
  public String toString() {
    // The printed label is VppCustomerVisa rather than the class name.
    return "VppCustomerVisa{"
        + "mobileNumber='" + mobileNumber + '\''
        + '}';
  }
}

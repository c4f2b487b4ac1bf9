/*
 * Immutable personal and registration data for one customer, all as strings: first and last name,
 * mobile number, registered card number, registration number and email. VppCustomer holds one as
 * its details part, so this class's equals and hashCode feed into VppCustomer's. equals compares
 * all six fields null-safely. hashCode passes the same six hashes, in the same order, to
 * ModelsUtils.multiHashCode.
 */
package ie.calronia.api.models;

import ie.calronia.api.models.util.ModelsUtils;

public class VppCustomerDetails {

  private final String firstName;
  private final String lastName;
  private final String mobileNumber;
  private final String registeredCardNumber;
  private final String registrationNumber;
  private final String email;

  /**
   * Arguments are stored as given without checks, so any of them may be null; equals, hashCode and
   * toString all handle null fields.
   */
  public VppCustomerDetails(String firstName, String lastName, String mobileNumber,
      String registeredCardNumber, String registrationNumber, String email) {
    this.firstName = firstName;
    this.lastName = lastName;
    this.mobileNumber = mobileNumber;
    this.registeredCardNumber = registeredCardNumber;
    this.registrationNumber = registrationNumber;
    this.email = email;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getMobileNumber() {
    return mobileNumber;
  }

  public String getRegisteredCardNumber() {
    return registeredCardNumber;
  }

  public String getRegistrationNumber() {
    return registrationNumber;
  }

  public String getEmail() {
    return email;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final VppCustomerDetails that = (VppCustomerDetails) o;
    // Fields are checked in declaration order and the && chain stops at the first mismatch, with
    // two nulls counting as equal.
    return (firstName != null ? firstName.equals(that.firstName) : that.firstName == null)
        && (lastName != null ? lastName.equals(that.lastName) : that.lastName == null)
        && (mobileNumber != null ? mobileNumber.equals(that.mobileNumber) : that.mobileNumber == null)
        && (registeredCardNumber != null ? registeredCardNumber.equals(that.registeredCardNumber)
            : that.registeredCardNumber == null)
        && (registrationNumber != null ? registrationNumber.equals(that.registrationNumber)
            : that.registrationNumber == null)
        && (email != null ? email.equals(that.email) : that.email == null);
  }

  @Override
  public int hashCode() {
    // Null fields contribute 0, in the same order equals uses, so equal details always hash alike.
    return ModelsUtils.multiHashCode(new int[] {
        firstName != null ? firstName.hashCode() : 0,
        lastName != null ? lastName.hashCode() : 0,
        mobileNumber != null ? mobileNumber.hashCode() : 0,
        registeredCardNumber != null ? registeredCardNumber.hashCode() : 0,
        registrationNumber != null ? registrationNumber.hashCode() : 0,
        email != null ? email.hashCode() : 0
    });
  }

  @Override
  public String toString() {
    // Fields are joined with no separator, and the text includes the mobile number and email.
    return "VppCustomerDetails{"
        + "firstName='" + firstName + '\''
        + "lastName='" + lastName + '\''
        + "mobileNumber='" + mobileNumber + '\''
        + "registeredCardNumber='" + registeredCardNumber + '\''
        + "registrationNumber='" + registrationNumber + '\''
        + "email='" + email + '\''
        + '}';
  }
}

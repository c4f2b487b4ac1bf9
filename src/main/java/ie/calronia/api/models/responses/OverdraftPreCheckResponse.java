/*
 * Adds the list of eligible accounts to the credit-application pre-check result and passes the
 * other four values to the superclass constructor.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.EligibleAccount;

import java.util.List;

/**
 * The pre-check response from Overdraft Application.
 */
public class OverdraftPreCheckResponse extends CreditApplicationPreCheckResponse {

  private final List<EligibleAccount> mAccounts;

  public OverdraftPreCheckResponse(final boolean passed, final ErrorData errorData, final Boolean exists, final String newReference, final List<EligibleAccount> accounts) {
    super(passed, errorData, exists, newReference);
    this.mAccounts = accounts;
  }

  public List<EligibleAccount> getEligibleAccounts() {
    return this.mAccounts;
  }

  @Override
  public String toString() {
    // Prints only the accounts list, not the values held by the superclass.
    return "OverdraftPreCheckResponse{" +
        "accounts='" + mAccounts + '}';
  }
}

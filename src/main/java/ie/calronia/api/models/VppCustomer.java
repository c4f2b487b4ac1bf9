/*
 * Groups a customer's details, their list of debit cards and the registered card into one
 * immutable value. equals and hashCode delegate to those parts. Equality of two customers
 * therefore rests on VppCustomerDetails and VppCustomerCard equality and on the list's
 * element-by-element equals. A null part matches only a null part.
 */
package ie.calronia.api.models;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;

public class VppCustomer {

  private final VppCustomerDetails details;
  private final List<VppCustomerCard> debitCards;
  private final VppCustomerCard registeredCard;

  public VppCustomer(VppCustomerDetails details, List<VppCustomerCard> debitCards,
      VppCustomerCard registeredCard) {
    this.details = details;
    this.debitCards = debitCards;
    this.registeredCard = registeredCard;
  }

  public VppCustomerDetails getDetails() {
    return details;
  }

  public List<VppCustomerCard> getDebitCards() {
    return debitCards;
  }

  public VppCustomerCard getRegisteredCard() {
    return registeredCard;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final VppCustomer that = (VppCustomer) o;
    // Each part matches when both are null or when that part's equals holds.
    return (details != null ? details.equals(that.details) : that.details == null)
        && (debitCards != null ? debitCards.equals(that.debitCards) : that.debitCards == null)
        && (registeredCard != null ? registeredCard.equals(that.registeredCard) : that.registeredCard == null);
  }

  @Override
  public int hashCode() {
    // Null parts hash as 0, and the order (details, cards, registered card) matches the order
    // equals uses.
    return ModelsUtils.multiHashCode(new int[] {
        details != null ? details.hashCode() : 0,
        debitCards != null ? debitCards.hashCode() : 0,
        registeredCard != null ? registeredCard.hashCode() : 0
    });
  }

  @Override
  public String toString() {
    // Fields are concatenated with no comma between them, each value quoted.
    return "VppCustomer{"
        + "details='" + details + '\''
        + "debitCards='" + debitCards + '\''
        + "registeredCard='" + registeredCard + '\''
        + '}';
  }
}

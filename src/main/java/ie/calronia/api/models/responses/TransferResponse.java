/*
 * Immutable result of a transfer, holding the reference it produced and whether a standing order
 * may be created from it. Equality and hashing cover both fields.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

public class TransferResponse {

    private final String reference;
    private final boolean canMakeStandingOrder;

    public TransferResponse(final String reference, final boolean canMakeStandingOrder) {
        this.reference = reference;
        this.canMakeStandingOrder = canMakeStandingOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransferResponse that = (TransferResponse) o;
        // The flag is compared first; the reference matches when both are null or when they are
        // equal.
        return canMakeStandingOrder == that.canMakeStandingOrder
                && (reference != null ? reference.equals(that.reference) : that.reference == null);
    }

    public boolean getCanMakeStandingOrder() {
        return canMakeStandingOrder;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public int hashCode() {
        // A null reference adds 0, and the flag adds 1 or 0.
        return ModelsUtils.multiHashCode(
                reference != null ? reference.hashCode() : 0,
                canMakeStandingOrder ? 1 : 0
        );
    }

    @Override
    public String toString() {
        return "InternalTransferResponse{" +
                "reference='" + reference + '\'' +
                "canMakeStandingOrder='" + canMakeStandingOrder + '\'' +
                '}';
    }

}

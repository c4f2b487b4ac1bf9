package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

/**
 * Immutable unread transaction count. The count is kept as the raw string.
 */
public class VppTotalUnreadTransactionsResponse {

    /**
     * Not parsed here, so null, empty or non-numeric text passes through unchanged.
     */
    private final String totalUnreadTransactions;

    public VppTotalUnreadTransactionsResponse(final String totalUnreadTransactions) {
        this.totalUnreadTransactions = totalUnreadTransactions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VppTotalUnreadTransactionsResponse that = (VppTotalUnreadTransactionsResponse) o;
        return totalUnreadTransactions != null ? totalUnreadTransactions.equals(that.totalUnreadTransactions)
                : that.totalUnreadTransactions == null;
    }

    public String getTotalUnreadTransactions() {
        return totalUnreadTransactions;
    }

    @Override
    public int hashCode() {
        // A null count hashes to 0.
        return ModelsUtils.multiHashCode(
                totalUnreadTransactions != null ? totalUnreadTransactions.hashCode() : 0
        );
    }

    @Override
    public String toString() {
        return "VppTotalUnreadTransactionsResponse{" +
                "totalUnreadTransactions='" + totalUnreadTransactions + '\'' +
                '}';
    }

}

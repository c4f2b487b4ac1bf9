/*
 * Carries a list of pending transactions alongside the request code handed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.PendingTransaction;

import java.util.List;

public class PendingTransactionListEvent extends ApiResponseEvent {

    private final List<PendingTransaction> mPendingTransactions;

    /**
     * The request code comes first here, unlike the list events that take it last; the list
     * reference is stored as given.
     */
    public PendingTransactionListEvent(int requestCode,
                                List<PendingTransaction> pendingTransactions) {
        super(requestCode);
        mPendingTransactions = pendingTransactions;
    }

    public List<PendingTransaction> getPendingTransactions() {
        return mPendingTransactions;
    }

}

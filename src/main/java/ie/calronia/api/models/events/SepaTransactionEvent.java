/*
 * Carries one SepaTransaction plus the request code kept by ApiResponseEvent; the constructor
 * takes the request code first.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.SepaTransaction;

public class SepaTransactionEvent extends ApiResponseEvent {

    private final SepaTransaction mSepaTransaction;

    public SepaTransactionEvent(int requestCode, SepaTransaction sepaTransaction) {
        super(requestCode);
        mSepaTransaction = sepaTransaction;
    }

    public SepaTransaction getSepaTransaction() {
        return mSepaTransaction;
    }
}

/*
 * Delivers a MortgageStatement for one request, with the request code going to ApiResponseEvent
 * and the statement returned exactly as supplied.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.MortgageStatement;

public class MortgageStatementEvent extends ApiResponseEvent {

    private final MortgageStatement mMortgageStatement;

    public MortgageStatementEvent(int requestCode, MortgageStatement mortgageStatement) {
        super(requestCode);
        this.mMortgageStatement = mortgageStatement;
    }

    public MortgageStatement getMortgageStatement() {
        return mMortgageStatement;
    }

}

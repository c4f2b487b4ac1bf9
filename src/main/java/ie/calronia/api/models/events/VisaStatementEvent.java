/*
 * Carries one VisaStatement with the request code held by ApiResponseEvent; the constructor takes
 * the request code first.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.VisaStatement;

public class VisaStatementEvent extends ApiResponseEvent {
    private final VisaStatement mVisaStatement;

    public VisaStatementEvent(int requestCode, VisaStatement visaStatement) {
        super(requestCode);
        mVisaStatement = visaStatement;
    }

    public VisaStatement getVisaStatement() {
        return mVisaStatement;
    }

}

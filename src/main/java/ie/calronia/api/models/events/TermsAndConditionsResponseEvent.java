/*
 * Holds the terms and conditions response with the request code handed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.TermsAndConditionsResponse;

public class TermsAndConditionsResponseEvent extends ApiResponseEvent {

    /**
     * Not declared final, though only the constructor assigns it here.
     */
    private TermsAndConditionsResponse mTermsAndConditionsResponse;

    public TermsAndConditionsResponseEvent(int request, TermsAndConditionsResponse termsAndConditionsResponse) {
        super(request);
        mTermsAndConditionsResponse = termsAndConditionsResponse;
    }

    public TermsAndConditionsResponse getTermsAndConditionsResponse() {
        return mTermsAndConditionsResponse;
    }

}

/*
 * Delivers an InAppScaRequiredResponse for one request; the response object comes first in the
 * constructor and the request code is passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.InAppScaRequiredResponse;

public class InAppScaRequiredEvent extends ApiResponseEvent {

    private final InAppScaRequiredResponse inAppScaRequiredResponse;

    public InAppScaRequiredEvent(InAppScaRequiredResponse inAppScaRequiredResponse, int requestCode) {
        super(requestCode);
        this.inAppScaRequiredResponse = inAppScaRequiredResponse;
    }

    public InAppScaRequiredResponse getInAppScaRequiredResponse() {
        return inAppScaRequiredResponse;
    }

}

package ie.calronia.api.auth;

import ie.calronia.api.models.responses.ErrorData;

/**
 * Posted when the session is about to time out
 */
public class InactivityWarningEvent {

    /**
     * Nothing here assigns these, so error starts null and failed false.
     */
    private ErrorData error;

    private boolean failed;

    public ErrorData getError() {
        return error;
    }

    public boolean isFailed() {
        return failed;
    }
}

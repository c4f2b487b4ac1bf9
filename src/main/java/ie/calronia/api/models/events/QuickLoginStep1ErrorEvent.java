/*
 * Carries the Throwable raised by quick login step 1, tagged with the request code given to
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class QuickLoginStep1ErrorEvent extends ApiResponseEvent {
    private final Throwable error;

    public QuickLoginStep1ErrorEvent(int requestCode, Throwable throwable) {
        super(requestCode);
        error = throwable;
    }

    public Throwable getError() {
        return error;
    }
}

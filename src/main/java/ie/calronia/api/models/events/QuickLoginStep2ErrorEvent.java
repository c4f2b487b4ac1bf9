/*
 * Carries the Throwable raised by quick login step 2, with the request code stored by
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class QuickLoginStep2ErrorEvent extends ApiResponseEvent {
    private final Throwable error;

    public QuickLoginStep2ErrorEvent(int requestCode, Throwable throwable) {
        super(requestCode);
        error = throwable;
    }

    public Throwable getError() {
        return error;
    }
}

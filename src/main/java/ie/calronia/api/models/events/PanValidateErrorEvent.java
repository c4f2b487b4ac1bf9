/*
 * Carries the Throwable from a failed PAN validation along with the request code passed to
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class PanValidateErrorEvent extends ApiResponseEvent {

    private final Throwable error;

    public PanValidateErrorEvent(int requestCode, Throwable error) {
        super(requestCode);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}

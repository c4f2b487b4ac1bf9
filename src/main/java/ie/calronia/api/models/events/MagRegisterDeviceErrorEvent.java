/*
 * Carries the Throwable from a failed Mag device registration together with the request code
 * handed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class MagRegisterDeviceErrorEvent extends ApiResponseEvent {

    private final Throwable error;

    public MagRegisterDeviceErrorEvent(int requestCode, Throwable error) {
        super(requestCode);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}

/*
 * Signals whether the device should be unregistered, as a single flag, with request code 0 always
 * passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class MasUnregisterDeviceEvent extends ApiResponseEvent {

    private final boolean shouldUnregister;

    public MasUnregisterDeviceEvent(boolean shouldUnregister) {
        super(0);
        this.shouldUnregister = shouldUnregister;
    }

    public boolean getShouldUnregister() {
        return shouldUnregister;
    }

}

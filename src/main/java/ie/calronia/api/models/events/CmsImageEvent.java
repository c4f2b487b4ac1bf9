/*
 * Keeps image bytes by reference with a request code, so writes to the array returned by
 * getRawData change the event's data.
 */
package ie.calronia.api.models.events;

/**
 * Event wrapping raw image bytes.
 */
public class CmsImageEvent extends ApiResponseEvent {

    private final byte[] rawData;

    public CmsImageEvent(final byte[] rawData, final int requestCode) {
        super(requestCode);
        this.rawData = rawData;
    }

    public byte[] getRawData() {
        return rawData;
    }
}

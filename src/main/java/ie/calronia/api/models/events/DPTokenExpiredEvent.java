package ie.calronia.api.models.events;

/**
 * Event to be sent when the DP Token has expired.
 */
public final class DPTokenExpiredEvent {

    /**
     * Holds no data and no request code. The event's type alone is the signal.
     */
    public DPTokenExpiredEvent() {}
}

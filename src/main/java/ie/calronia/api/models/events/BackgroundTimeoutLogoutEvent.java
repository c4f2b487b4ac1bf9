package ie.calronia.api.models.events;

/**
 * Logged-out event for a logout caused by a background timeout.
 */
public class BackgroundTimeoutLogoutEvent extends LoggedInStatusChangedEvent {

    public BackgroundTimeoutLogoutEvent() {
        // Always passes false. This event can't be built with a logged-in status.
        super(false);
    }
}

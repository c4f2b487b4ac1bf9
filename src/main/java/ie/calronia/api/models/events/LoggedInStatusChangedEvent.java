package ie.calronia.api.models.events;

/**
 * Posted when the user logs in or out. The request code carries the status code of the logout
 * that caused it (e.g. 385 for an inactivity logout), or 0 when none was given.
 */
public class LoggedInStatusChangedEvent extends ApiResponseEvent {

    private final boolean mLoggedIn;

    public LoggedInStatusChangedEvent(boolean isLoggedIn) {
        this(0, isLoggedIn);
    }

    public LoggedInStatusChangedEvent(int statusCode, boolean isLoggedIn) {
        super(statusCode);
        mLoggedIn = isLoggedIn;
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }
}

package ie.calronia.api.auth;

/**
 * Posted when the session manager has timed out
 */
public final class SessionTimeoutEvent {
}

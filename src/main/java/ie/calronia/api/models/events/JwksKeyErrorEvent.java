/*
 * Carries a Throwable for the JWKS key error case, with a fixed request code of 0 passed to
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class JwksKeyErrorEvent extends ApiResponseEvent {

    private final Throwable error;

    public JwksKeyErrorEvent(Throwable error) {
        super(0);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}

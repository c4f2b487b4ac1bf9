package ie.calronia.api.models.events;

import retrofit2.Response;

/**
 * Each constructor sets only one of the error response or the throwable. isFailure is true only
 * when the throwable constructor received a non-null value.
 */
public class NetworkErrorResponseReceivedEvent{
    /**
     * Starts false. Only setAlreadyHandled changes it, and nothing here resets it.
     */
    private boolean mAlreadyHandled;
    private final int requestCode;
    private Response error;
    private Throwable throwable;

    public NetworkErrorResponseReceivedEvent(Response error, int requestCode) {
        this.error = error;
        this.requestCode = requestCode;
    }

    public NetworkErrorResponseReceivedEvent(Throwable throwable, int requestCode) {
        this.throwable = throwable;
        this.requestCode  = requestCode;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public Response getResponse() {
        return error;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Whether the network error has already been handled
     */
    public boolean isAlreadyHandled() {
        return mAlreadyHandled;
    }

    /**
     * Whether the error came from a failed request (a throwable) rather than an error response
     */
    public boolean isFailure() {
        return throwable != null;
    }

    /**
     * Flag the network error as handled
     */
    public void setAlreadyHandled(boolean alreadyHandled) {
        mAlreadyHandled = alreadyHandled;
    }
}

package ie.calronia.api.models.events;

/**
 * Abstract superclass for API call responses to ensure the requestCode
 * can always be retrieved.
 */
public abstract class ApiResponseEvent {

    /**
     * The request code for the request.
     */
    private final int requestCode;

    /**
     * Starts false and changes only through setAlreadyHandled. Every holder of the same event
     * instance sees the same flag.
     */
    private boolean mAlreadyHandled;

    /**
     * Constructor.
     *
     * @param requestCode the request code for the request.
     */
    public ApiResponseEvent(final int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * @return the request code
     */
    public int getRequestCode() {
        return requestCode;
    }

    public boolean isAlreadyHandled() {
        return mAlreadyHandled;
    }

    public void setAlreadyHandled(boolean mAlreadyHandled) {
        this.mAlreadyHandled = mAlreadyHandled;
    }
}

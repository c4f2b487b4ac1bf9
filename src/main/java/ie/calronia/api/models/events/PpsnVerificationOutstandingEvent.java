/*
 * Reports a single boolean, whether Ppsn verification is outstanding, along with the request code
 * handed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class PpsnVerificationOutstandingEvent extends ApiResponseEvent {

    public static final int REQUEST_UNSUCCESSFUL = 5298;
    public static final int REQUEST_FAILED = 5299;

    private final boolean mVerificationOutstanding;

    /**
     * The flag is fixed at construction, and isVerificationOutstanding returns it unchanged.
     */
    public PpsnVerificationOutstandingEvent(boolean verificationOutstanding, int requestCode) {
        super(requestCode);
        mVerificationOutstanding = verificationOutstanding;
    }

    public boolean isVerificationOutstanding() {
        return mVerificationOutstanding;
    }

}

/*
 * Carries the Throwable from a failed consent info request together with its request code.
 */
package ie.calronia.api.models.events;

public class ConsentInfoErrorEvent extends ApiResponseEvent {

    private final Throwable error;

    public ConsentInfoErrorEvent(final int requestCode, final Throwable error) {
        super(requestCode);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}

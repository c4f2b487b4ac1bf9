/*
 * Carries only a request code and adds nothing to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

public class CreateDynamicLinkResponseEvent extends ApiResponseEvent {

    public CreateDynamicLinkResponseEvent(final int requestCode) {
        super(requestCode);
    }
}

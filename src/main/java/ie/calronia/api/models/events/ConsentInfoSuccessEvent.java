/*
 * Carries the consent info reply as an org.json JSONObject together with its request code.
 */
package ie.calronia.api.models.events;

import org.json.JSONObject;

public class ConsentInfoSuccessEvent extends ApiResponseEvent {

    private final JSONObject response;

    public ConsentInfoSuccessEvent(final int requestCode, final JSONObject response) {
        super(requestCode);
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }
}

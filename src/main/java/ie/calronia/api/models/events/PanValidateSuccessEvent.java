/*
 * Success counterpart of PanValidateErrorEvent: a request code for ApiResponseEvent plus the raw
 * JSONObject returned by the validation.
 */
package ie.calronia.api.models.events;

import org.json.JSONObject;

public class PanValidateSuccessEvent extends ApiResponseEvent {

    private final JSONObject response;

    public PanValidateSuccessEvent(int requestCode, JSONObject response) {
        super(requestCode);
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }
}

/*
 * Success counterpart of LinkedB24CardsErrorEvent with the same shape: a request code for
 * ApiResponseEvent plus the unparsed JSONObject response.
 */
package ie.calronia.api.models.events;

import org.json.JSONObject;

public class LinkedB24CardsEvent extends ApiResponseEvent {

    private final JSONObject response;

    public LinkedB24CardsEvent(int requestCode, JSONObject response) {
        super(requestCode);
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }
}

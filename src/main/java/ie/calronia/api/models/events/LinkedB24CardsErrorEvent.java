/*
 * Carries the raw JSONObject of an error response about linked B24 cards, along with the request
 * code passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import org.json.JSONObject;

public class LinkedB24CardsErrorEvent extends ApiResponseEvent {

    private final JSONObject response;

    public LinkedB24CardsErrorEvent(int requestCode, JSONObject response) {
        super(requestCode);
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }
}

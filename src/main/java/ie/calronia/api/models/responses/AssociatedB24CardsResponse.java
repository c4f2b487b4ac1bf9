package ie.calronia.api.models.responses;

import com.google.gson.JsonObject;

/**
 * Response object that is used to store the associated b24 cards when retrieved.
 */
public class AssociatedB24CardsResponse {

    /**
     * Kept exactly as passed to the constructor; this class reads nothing from it.
     */
    private JsonObject data;

    public AssociatedB24CardsResponse(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}

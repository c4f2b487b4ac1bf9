package ie.calronia.api.models.responses;

import g.b.c.o_2;

/**
 * Response object that is used to store the associated b24 cards when retrieved.
 */
public class AssociatedB24CardsResponse {

    /**
     * Kept exactly as passed to the constructor; this class reads nothing from it.
     */
    private o_2 data;

    public AssociatedB24CardsResponse(o_2 data) {
        this.data = data;
    }

    public o_2 getData() {
        return data;
    }
}

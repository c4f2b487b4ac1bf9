/*
 * Delivers a MiniStatementResponse for one request; the request code, taken first in the
 * constructor, goes to ApiResponseEvent and the response is stored unchanged for the getter.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.MiniStatementResponse;

public class MiniStatementResponseEvent extends ApiResponseEvent {

    private final MiniStatementResponse mMiniStatementResponse;

    public MiniStatementResponseEvent(int requestCode, MiniStatementResponse miniStatementResponse) {
        super(requestCode);
        this.mMiniStatementResponse = miniStatementResponse;
    }

    public MiniStatementResponse getMiniStatementResponse() {
        return mMiniStatementResponse;
    }

}

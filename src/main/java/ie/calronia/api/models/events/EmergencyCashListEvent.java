/*
 * Delivers the list of emergency cash entries for one request, with the request code handed to
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.EmergencyCashListDetail;

import java.util.List;

public class EmergencyCashListEvent extends ApiResponseEvent {

    private final List<EmergencyCashListDetail> mEmergencyCashList;

    public EmergencyCashListEvent(int requestCode, List<EmergencyCashListDetail> eLodgementList) {
        super(requestCode);
        this.mEmergencyCashList = eLodgementList;
    }

    /**
     * Returns the same list reference the constructor received.
     */
    public List<EmergencyCashListDetail> getEmergencyCashDetails() {
        return mEmergencyCashList;
    }

}

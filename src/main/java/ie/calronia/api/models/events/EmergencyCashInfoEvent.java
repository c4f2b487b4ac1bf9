/*
 * Delivers emergency cash information for one request, passing the request code to
 * ApiResponseEvent and exposing the stored info object through its single getter.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.EmergencyCashInfo;

public class EmergencyCashInfoEvent extends ApiResponseEvent{

    private final EmergencyCashInfo mEmergencyCashInfo;

    public EmergencyCashInfoEvent(int requestCode, EmergencyCashInfo eLodgementInfo) {
        super(requestCode);
        this.mEmergencyCashInfo = eLodgementInfo;
    }

    public EmergencyCashInfo getEmergencyCashInfo() {
        return mEmergencyCashInfo;
    }

}

/*
 * Delivers emergency cash amounts for one request; the request code goes to the ApiResponseEvent
 * superclass and the amounts object is held unchanged for the getter.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.EmergencyCashAmounts;

public class EmergencyCashAmountsEvent extends ApiResponseEvent {

    private final EmergencyCashAmounts mEmergencyCashAmounts;

    public EmergencyCashAmountsEvent(int requestCode, EmergencyCashAmounts eLodgementAmounts) {
        super(requestCode);
        this.mEmergencyCashAmounts = eLodgementAmounts;
    }

    public EmergencyCashAmounts getEmergencyCashAmounts() {
        return mEmergencyCashAmounts;
    }
}

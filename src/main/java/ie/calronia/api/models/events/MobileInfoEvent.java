/*
 * Delivers a MobileInfo object for one request; the object comes first in the constructor and the
 * code goes to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.MobileInfo;

public class MobileInfoEvent extends ApiResponseEvent {

    private final MobileInfo mobileInfo;

    public MobileInfoEvent(MobileInfo mobileInfo, int requestCode) {
        super(requestCode);
        this.mobileInfo = mobileInfo;
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }
}

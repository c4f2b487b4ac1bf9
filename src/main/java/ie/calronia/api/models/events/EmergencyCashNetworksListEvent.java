/*
 * Delivers the mobile networks offered for emergency cash for one request; the request code is
 * passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.MobileNetwork;

import java.util.List;

public class EmergencyCashNetworksListEvent extends ApiResponseEvent {

    private final List<MobileNetwork> mMobileNetworkList;

    public EmergencyCashNetworksListEvent(int requestCode, List<MobileNetwork> mobileNetworkList) {
        super(requestCode);
        this.mMobileNetworkList = mobileNetworkList;
    }


    /**
     * Returns the list exactly as supplied.
     */
    public List<MobileNetwork> getEmergencyCashNetworkList() {
        return mMobileNetworkList;
    }
}

/*
 * Delivers the mobile networks list for top-ups for one request; it has the same shape as
 * EmergencyCashNetworksListEvent but is a distinct type, so a listener can tell the two results
 * apart by class.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.MobileNetwork;

import java.util.List;

public class MobileTopUpsNetworksListEvent extends ApiResponseEvent {

    private final List<MobileNetwork> mMobileNetworkList;

    public MobileTopUpsNetworksListEvent(int requestCode, List<MobileNetwork> mobileNetworkList) {
        super(requestCode);
        this.mMobileNetworkList = mobileNetworkList;
    }


    public List<MobileNetwork> getMobileTopUpsNetworkList() {
        return mMobileNetworkList;
    }
}

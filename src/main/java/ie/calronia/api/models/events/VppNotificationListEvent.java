/*
 * Carries a list of VppNotification items with the request code passed to ApiResponseEvent; the
 * list is stored by reference and returned as is.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.VppNotification;

import java.util.List;

public class VppNotificationListEvent extends ApiResponseEvent {
    private final List<VppNotification> mVppNotificationList;

    public VppNotificationListEvent(List<VppNotification> notifications, int requestCode) {
        super(requestCode);
        mVppNotificationList = notifications;
    }

    public List<VppNotification> getVppNotificationList() {
        return mVppNotificationList;
    }
}

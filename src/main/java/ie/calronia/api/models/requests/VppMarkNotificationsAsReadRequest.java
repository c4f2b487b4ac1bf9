/*
 * Wraps the ids of notifications to mark as read; the caller's list reference is stored and
 * returned as is.
 */
package ie.calronia.api.models.requests;

import java.util.List;

public class VppMarkNotificationsAsReadRequest {

    private final List<String> notificationIds;

    public VppMarkNotificationsAsReadRequest(List<String> notificationIds) {
        this.notificationIds = notificationIds;
    }

    public List<String> getNotificationIds() {
        return notificationIds;
    }
}

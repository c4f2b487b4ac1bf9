/*
 * Delivers a map of feature keys to enabled flags for one request; the constructor takes the map
 * first and the request code second.
 */
package ie.calronia.api.models.events;

import java.util.Map;

public class FeatureStatusResponseEvent extends ApiResponseEvent {

    private final Map<String, Boolean> mFeatureStatusList;

    public Map<String, Boolean> getFeatureStatusList() {
        return mFeatureStatusList;
    }

    public FeatureStatusResponseEvent(Map<String, Boolean> featureStatusList, int requestCode) {
        super(requestCode);
        this.mFeatureStatusList = featureStatusList;
    }

}

package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Availability of each requested feature, keyed by the feature id sent in the request.
 */
public class FeatureStatusResponse {

    @SerializedName("Data")
    private Map<String, Boolean> data;

    public Map<String, Boolean> getData() {
        return data;
    }
}

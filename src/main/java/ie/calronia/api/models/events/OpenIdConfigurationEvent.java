/*
 * Carries an OpenID configuration as an unparsed JSONObject, always with request code 0 passed to
 * ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import org.json.JSONObject;

public class OpenIdConfigurationEvent extends ApiResponseEvent {

    private final JSONObject openIdConfig;

    public OpenIdConfigurationEvent(JSONObject openIdConfig) {
        super(0);
        this.openIdConfig = openIdConfig;
    }

    public JSONObject getOpenIdConfig() {
        return openIdConfig;
    }
}

/*
 * Reports a JWT validity result with its HTTP status, request code and payload, which
 * getUnsignedPayload parses into JSON on demand.
 */
package ie.calronia.api.models.events;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtValidityEvent extends ApiResponseEvent {

    private final boolean validity;
    private final int httpStatusCode;
    private final String payload;
    private final int requestCode;

    public JwtValidityEvent(boolean validity, int httpStatusCode,  int requestCode, String payload) {
        // The superclass gets 0, but the overridden getRequestCode returns the code stored here.
        super(0);
        this.validity = validity;
        this.httpStatusCode = httpStatusCode;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    public JSONObject getUnsignedPayload() throws JSONException {
        // Decodes URL-safe Base64, e.g. "e30=" gives the text {} and an empty JSONObject; text
        // that is not JSON throws JSONException.
        byte[] byteArray = Base64.decode(payload, Base64.URL_SAFE);
        String charset = StandardCharsets.UTF_8.name();
        String unsignedPayload = new String(byteArray, Charset.forName(charset));
        final JSONObject responseJson = new JSONObject(unsignedPayload);
        return responseJson;
    }

    public boolean getValidity() {
        return validity;
    }

}

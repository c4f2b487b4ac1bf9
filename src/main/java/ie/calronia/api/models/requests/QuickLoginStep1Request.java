/*
 * Holds device details, routing actions and a card number for the first quick-login step, and
 * turns them into a JSON request body for the MAS client. Before it creates the body, build calls
 * MAS.setGrantFlow, a static setting, so the choice lasts beyond this request. Only the card
 * number goes into the body; the device and action fields are available solely through the
 * getters.
 */
package ie.calronia.api.models.requests;

import android.util.Log;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginStep1Request {

    private final String sourceAction;
    private final String destAction;
    private final String deviceInfo;
    private final String deviceLanguage;
    private final String deviceType;
    private final String deviceOS;
    private final String deviceLocation;
    private final String externalDeviceIdentifier;
    private final String cardNumber;

    public QuickLoginStep1Request(String sourceAction, String destAction, String deviceInfo, String deviceLanguage,
                                  String deviceType, String deviceOS, String deviceLocation, String
                                          externalDeviceIdentifier, String cardNumber) {
        this.sourceAction = sourceAction;
        this.destAction = destAction;
        this.deviceInfo = deviceInfo;
        this.deviceLanguage = deviceLanguage;
        this.deviceType = deviceType;
        this.deviceOS = deviceOS;
        this.deviceLocation = deviceLocation;
        this.externalDeviceIdentifier = externalDeviceIdentifier;
        this.cardNumber = cardNumber;
    }

    /**
     * Builds a {@link MASRequestBody} for the QuickLogin step 1 request body.
     *
     * @return a {@link MASRequestBody} that can be used for the QuickLogin step 1
     */
    public MASRequestBody build() {
        // This runs on every call and before the body exists, so the grant flow is set on MAS
        // globally even if the returned body is never sent.
        MAS.setGrantFlow(1);

        JSONObject jsonObject = new JSONObject();
        // A null cardNumber leaves the key out of the object, because org.json removes a mapping
        // that is put with a null value.
        try {
            jsonObject.put("CardNumber", cardNumber);
        } catch (JSONException e) {
            Log.i("QuickLoginRequest", e.getMessage());
        }

        // The body wraps the object as it stands at this point, including after a caught
        // exception.
        return MASRequestBody.jsonBody(jsonObject);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getDestAction() {
        return destAction;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getExternalDeviceIdentifier() {
        return externalDeviceIdentifier;
    }

    public String getSourceAction() {
        return sourceAction;
    }
}

/*
 * Holds the second quick-login step's device details, session id, card number, three PAN digit
 * values and token, and builds the JSON body the MAS client sends for that step. build first sets
 * the MAS grant flow, a static setting that lasts after the call. It then writes the card number,
 * the three digit values, a fixed logOnResult and the token. The device, action and session fields
 * are carried only for callers to read through the getters and are never placed in the body.
 */
package ie.calronia.api.models.requests;

import android.util.Log;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginStep2Request {

        private final String sourceAction;
        private final String destAction;
        private final String deviceInfo;
        private final String deviceLanguage;
        private final String deviceType;
        private final String deviceOS;
        private final String deviceLocation;
        private final String externalDeviceIdentifier;

        private final String sessionId;

        private final String cardNumber;
        private final String panDigitOne;
        private final String panDigitTwo;
        private final String panDigitThree;
        /**
         * This value is fixed for every instance and is not a constructor argument; build sends it
         * under the key LogOnResult.
         */
        private final String logOnResult = "18";
        private final String token;

        /**
         * The constructor takes sessionId last, although the fields declare it before the card
         * data. Every parameter is a String, so callers must keep to this order: a swapped
         * argument would not be caught by the compiler.
         */
        public QuickLoginStep2Request(String sourceAction, String destAction, String deviceInfo, String deviceLanguage, String deviceType,
                                      String deviceOS, String deviceLocation, String externalDeviceIdentifier,
            String cardNumber, String panDigitOne, String panDigitTwo, String panDigitThree, String token,
            String sessionId) {
            this.sourceAction = sourceAction;
            this.destAction = destAction;
            this.deviceInfo = deviceInfo;
            this.deviceLanguage = deviceLanguage;
            this.deviceType = deviceType;
            this.deviceOS = deviceOS;
            this.deviceLocation = deviceLocation;
            this.externalDeviceIdentifier = externalDeviceIdentifier;
            this.sessionId = sessionId;
            this.cardNumber = cardNumber;
            this.panDigitOne = panDigitOne;
            this.panDigitTwo = panDigitTwo;
            this.panDigitThree = panDigitThree;
            this.token = token;
        }

        /**
         * Builds a {@link MASRequestBody} for the QuickLogin step 2 request body.
         *
         * @return a {@link MASRequestBody} that can be used for the QuickLogin step 2
         */
        public MASRequestBody build() {
            // This is called on every build, before the body exists, so the global grant flow
            // changes even if the body is never sent.
            MAS.setGrantFlow(1);

            JSONObject jsonObject = new JSONObject();
            // Keys are written in a fixed order. A null value leaves its key out, because org.json
            // removes a mapping put with null. If a JSONException were thrown, the remaining puts
            // would be skipped and the body would hold only the keys written before it.
            try {
                jsonObject.put("CardNumber", cardNumber);
                jsonObject.put("PanDigitOne", panDigitOne);
                jsonObject.put("PanDigitTwo", panDigitTwo);
                jsonObject.put("PanDigitThree", panDigitThree);
                jsonObject.put("LogOnResult", logOnResult);
                jsonObject.put("Token", token);
            } catch (JSONException e) {
                Log.i("QuickLoginRequest", e.getMessage());
            }

            // The body wraps the object as built so far, even after a caught exception.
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

    public String getPanDigitOne() {
        return panDigitOne;
    }

    public String getPanDigitThree() {
        return panDigitThree;
    }

    public String getPanDigitTwo() {
        return panDigitTwo;
    }

    public String getLogOnResult() {
        return logOnResult;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceAction() {
        return sourceAction;
    }

    public String getToken() {
        return token;
    }
}

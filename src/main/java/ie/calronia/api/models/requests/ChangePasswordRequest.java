/*
 * Collects device, session and password details for a password change and turns them into a MAS
 * JSON request body through build. Only the new password goes into that body; the other ten values
 * are exposed through getters for whatever code sends the request. build also changes the MAS
 * grant flow as a side effect before the body is made.
 */
package ie.calronia.api.models.requests;

import android.util.Log;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest
{
    private final String sourceAction;
    private final String destAction;
    private final String deviceInfo;
    private final String deviceLanguage;
    private final String deviceType;
    private final String deviceOS;
    private final String deviceLocation;
    private final String externalDeviceIdentifier;
    private final String sessionId;
    private final String authorization;
    private final String newPassword;

    public ChangePasswordRequest(String sourceAction, String destAction, String deviceInfo, String deviceLanguage, String deviceType, String deviceOS, String deviceLocation, String externalDeviceIdentifier, String sessionId, String authorization, String newPassword)
    {
        this.sourceAction = sourceAction;
        this.destAction = destAction;
        this.deviceInfo = deviceInfo;
        this.deviceLanguage = deviceLanguage;
        this.deviceType = deviceType;
        this.deviceOS = deviceOS;
        this.deviceLocation = deviceLocation;
        this.externalDeviceIdentifier = externalDeviceIdentifier;
        this.sessionId = sessionId;
        this.authorization = authorization;
        this.newPassword = newPassword;
    }

    public MASRequestBody build(){
        // This is a static MAS call, so the grant flow it sets is not tied to this request object
        // and is applied again on every build.
        MAS.setGrantFlow(1);
        JSONObject body = new JSONObject();
        try{
            // The body's only key is NewPassword, taken from the field. If put throws, the
            // exception is just logged and the body is still built, without that key.
            body.put("NewPassword", newPassword);
        }catch(JSONException e){
            Log.i("ChangePasswordREquest", e.getMessage());
        }
        // Wraps the JSON object as a MAS JSON body. A new body is made on each call, so build can
        // be called more than once.
        MASRequestBody requestBody = MASRequestBody.jsonBody(body);
        return requestBody;
    }

    public String getAuthorization()
    {
        return authorization;
    }

    public String getDestAction()
    {
        return destAction;
    }

    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    public String getDeviceLanguage()
    {
        return deviceLanguage;
    }

    public String getDeviceLocation()
    {
        return deviceLocation;
    }

    public String getDeviceOS()
    {
        return deviceOS;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public String getExternalDeviceIdentifier()
    {
        return externalDeviceIdentifier;
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getSourceAction()
    {
        return sourceAction;
    }
}

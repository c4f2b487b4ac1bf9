/*
 * Sends a password change as a signed POST through the MAS SDK instead of Retrofit, and on success
 * stores the new session and announces it on the event bus. The request object supplies every
 * header and the body. Failures are handed to the inherited handleError with ApiErrorResponse as
 * the error model, so this class posts only the success event itself.
 */
package app.api.services;

import android.net.Uri;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ChangePasswordResponseEvent;
import ie.calronia.api.models.general.ApiResponse;
import ie.calronia.api.models.requests.ChangePasswordRequest;
import ie.calronia.api.models.responses.ApiErrorResponse;

import app.bus.EventBus;

import org.json.JSONObject;

public class ChangePasswordApi extends MasErrorHandler {
    public static void changePassword(ChangePasswordRequest request) {
        // The Uri carries only an encoded path, with no scheme or host.
        Uri uri = new Uri.Builder().encodedPath("/Online24Api/LoginRegisteredDevice.WebApi/password").build();
        // X-Auth drops the "Bearer " prefix, so "Bearer abc123" is sent as "abc123"; sign() asks
        // MAS to sign the request before it is built.
        MASRequest masRequest = new MASRequest
                .MASRequestBuilder(uri)
                .header("Source-Action",request.getSourceAction())
                .header("Destination-Action", request.getDestAction())
                .header("DeviceInfo", request.getDeviceInfo())
                .header("DeviceLanguage",request.getDeviceLanguage())
                .header("DeviceType",request.getDeviceType())
                .header("DeviceOS",request.getDeviceOS())
                .header("DeviceLocation", request.getDeviceLocation())
                .header("ExternalDeviceIdentifier",request.getExternalDeviceIdentifier())
                .header("SessionId",request.getSessionId())
                .header("X-Auth",request.getAuthorization().replace("Bearer ", ""))
                .post(request.build())
                .sign()
                .build();
        MAS.invoke(masRequest, new MASCallback<MASResponse<JSONObject>>() {
            @Override
            public void onSuccess(MASResponse<JSONObject> masResponse) {
                // The new token comes back in the WWW-Authenticate header and the session id in
                // SessionId; only the first value of each header is used.
                String bearerToken = masResponse.getHeaders().get("WWW-Authenticate").get(0);
                String sessionId = masResponse.getHeaders().get("SessionId").get(0);
                ApiResponse apiResponse = new ApiResponse(true, sessionId, bearerToken);
                // The session is saved before the event is posted, so subscribers reacting to the
                // event already find it stored.
                saveSession(apiResponse);
                EventBus.getBus().post(produceChangePasswordResponseEvent(apiResponse));
            }

            @Override
            public void onError(Throwable throwable) {
                handleError(throwable, ApiErrorResponse.class);
            }
        });

    }

    @Produce
    public static ChangePasswordResponseEvent produceChangePasswordResponseEvent(ApiResponse changePasswordResponse) {
        return new ChangePasswordResponseEvent(changePasswordResponse);
    }
}

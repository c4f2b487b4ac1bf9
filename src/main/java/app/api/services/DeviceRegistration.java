package app.api.services;

import android.net.Uri;
import android.util.Log;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Produce;

import app.bus.EventBus;

import ie.calronia.api.models.events.MagRegisterDeviceErrorEvent;
import ie.calronia.api.models.events.MagRegisterDeviceSuccessEvent;

import org.json.JSONObject;

/**
 * Registers this device with the bank for push notifications, through MAS (signed, like the SCA
 * requests). The outcome is posted on the bus: MagRegisterDeviceSuccessEvent with the caller's
 * request id, or MagRegisterDeviceErrorEvent with the caller's request id when the bank or MAS
 * refuses. Two failures get ids of their own: 3 when no push token could be had (the device is
 * registered but gets no notifications yet), 4 when the request could not be built or sent.
 */
public class DeviceRegistration {

    /** No push token from Firebase. */
    private static final int NO_PUSH_TOKEN = 3;

    /** The request could not be built or handed to MAS. */
    private static final int REQUEST_FAILED = 4;

    public static void registerDevice(final String userNumber, final String deviceType, final String deviceId,
                                      final String locale, final int requestId) {
        // The current Firebase token is what the bank pushes to, so it is fetched first.
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    sendRegistration(userNumber, deviceType, deviceId, locale, task.getResult(), requestId);
                } else {
                    EventBus.getBus().post(produceRegisterDeviceErrorEvent(NO_PUSH_TOKEN, task.getException()));
                }
            });
        } catch (Exception e) {
            // Firebase not started on this device.
            EventBus.getBus().post(produceRegisterDeviceErrorEvent(NO_PUSH_TOKEN, e));
        }
    }

    private static void sendRegistration(String userNumber, String deviceType, String deviceId, String locale,
                                         String pushToken, final int requestId) {
        MAS.setGrantFlow(1);
        try {
            JSONObject body = new JSONObject();
            body.put("UserNumber", userNumber);
            body.put("DeviceType", deviceType);
            body.put("DeviceId", deviceId);
            body.put("Locale", locale);
            body.put("PushToken", pushToken);

            Uri uri = new Uri.Builder()
                    .encodedPath("/v1.0/sca/registerDevice")
                    .build();

            MASRequest request = new MASRequest.MASRequestBuilder(uri)
                    .post(MASRequestBody.jsonBody(body))
                    .sign()
                    .build();

            MAS.invoke(request, new MASCallback<MASResponse<JSONObject>>() {
                @Override
                public void onSuccess(MASResponse<JSONObject> response) {
                    EventBus.getBus().post(produceRegisterDeviceSuccessEvent(requestId, response));
                }

                @Override
                public void onError(Throwable e) {
                    EventBus.getBus().post(produceRegisterDeviceErrorEvent(requestId, e));
                }
            });
        } catch (Exception e) {
            Log.i("DeviceRegistration", String.valueOf(e.getMessage()));
            EventBus.getBus().post(produceRegisterDeviceErrorEvent(REQUEST_FAILED, e));
        }
    }

    @Produce
    private static MagRegisterDeviceSuccessEvent produceRegisterDeviceSuccessEvent(int requestId, MASResponse response) {
        return new MagRegisterDeviceSuccessEvent(requestId, response);
    }

    @Produce
    private static MagRegisterDeviceErrorEvent produceRegisterDeviceErrorEvent(int requestId, Throwable error) {
        return new MagRegisterDeviceErrorEvent(requestId, error);
    }
}

/*
 * Builds a JSON POST carrying three PAN digits and sends it through the MAS SDK rather than
 * Retrofit. The outcome is posted on the shared EventBus as a success or error event tagged with a
 * numeric event type. validatePan sets the grant flow, assembles the body and a request marked
 * with sign(), and hands it to invokeRequest, whose callback posts the result. The event type
 * tells where a result came from: 10 for success, 11 for a MAS error or JSON building error, and
 * 12 for any other exception while building or invoking.
 */
package app.api.services;

import android.net.Uri;
import android.util.Log;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.PanValidateErrorEvent;
import ie.calronia.api.models.events.PanValidateSuccessEvent;

import app.bus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service class which does not inherit from ApiClient; its requests are invoked through the
 * MAS SDK.
 */
public class PanValidateService {

    /**
     * Results arrive only through the callback passed to MAS.invoke, which turns them into events.
     */
    private static void invokeRequest(MASRequest request) {

        MAS.invoke(request, new MASCallback<MASResponse<JSONObject>>() {
            @Override
            public void onSuccess(MASResponse<JSONObject> response) {
                // The body's JSON content is passed on unchanged, with event type 10.
                EventBus.getBus().post(produceValidateSuccessEvent(10, response.getBody().getContent()));
            }

            @Override
            public void onError(Throwable e) {
                // Every error MAS reports is posted with event type 11, the same type used for a
                // JSON building error in validatePan.
                EventBus.getBus().post(produceValidateErrorEvent(11, e));
            }
        });
    }

    // Events produced
    @Produce
    private static PanValidateSuccessEvent produceValidateSuccessEvent(
            int eventType,
            JSONObject response
    ) {
        return new PanValidateSuccessEvent(eventType, response);
    }

    @Produce
    private static PanValidateErrorEvent produceValidateErrorEvent(int eventType, Throwable error) {
        return new PanValidateErrorEvent(eventType, error);
    }

    public static void validatePan(String messageId, String channelId, String featureId, String consentType, String correlationId, String digit1, String digit2, String digit3, String externalDeviceIdentifier) {

        // Use this flow type for PAN validation
        MAS.setGrantFlow(1);

        // The grant flow is set before this block, so it stays set even when building the request
        // fails.
        try {
            JSONObject body = new JSONObject();
            body.put("MessageId", messageId);
            body.put("ChannelId", channelId);
            body.put("ConsentType", consentType);
            body.put("FeatureId", featureId);
            body.put("CorrelationId", correlationId);

            // The digits go in a nested object, giving a body shaped like {"MessageId":...,
            // "PANDigits":{"Digit1":...,"Digit2":...,"Digit3":...}}.
            JSONObject panDigits = new JSONObject();
            panDigits.put("Digit1", digit1);
            panDigits.put("Digit2", digit2);
            panDigits.put("Digit3", digit3);
            body.put("PANDigits", panDigits);

            final String uriPath = "/v1.0/sca/authenticate";

            // Only an encoded path is set; no scheme or host is given here.
            Uri uri = new Uri.Builder()
                    .encodedPath(uriPath)
                    .build();

            // The externalDeviceIdentifier header travels with the JSON body on the signed
            // request.
            MASRequest request = new MASRequest.MASRequestBuilder(uri)
                    .header("externalDeviceIdentifier", externalDeviceIdentifier)
                    .post(MASRequestBody.jsonBody(body))
                    .sign()
                    .build();

            // The invoke call sits inside the same try, so an exception thrown synchronously by it
            // is also caught below.
            invokeRequest(request);
        } catch (JSONException e) {
            Log.i("PanValidateService", e.getMessage());
            EventBus.getBus().post(
                    produceValidateErrorEvent(
                            11,
                            e
                    )
            );
        } catch (Exception e) {
            // Only this path records the exception in Crashlytics before posting event type 12.
            FirebaseCrashlytics.getInstance().recordException(e);
            EventBus.getBus().post(
                    produceValidateErrorEvent(
                            12,
                            e
                    )
            );
        }


    }
}

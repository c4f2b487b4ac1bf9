/*
 * Sends a signed JSON POST to the consent-info endpoint through the MAS SDK and reports the
 * outcome on the shared event bus instead of returning it. requestConsentInfo builds the body and
 * request, then hands them to sendRequest, which invokes the call asynchronously. A reply with
 * content posts a ConsentInfoSuccessEvent carrying the response JSON. Errors while building or
 * invoking the request post a ConsentInfoErrorEvent.
 */
package app.api.services;

import android.net.Uri;
import android.util.Log;

import app.bus.EventBus;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ConsentInfoErrorEvent;
import ie.calronia.api.models.events.ConsentInfoSuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentInfoService
{
	public static void requestConsentInfo(String messageId, String sourceAction, String destinationAction, String consentType, String challengeId, String externalDeviceId)
	{
		MAS.setGrantFlow(1);
		JSONObject postParameters = new JSONObject();
		try
		{
			// Body keys are renamed from the parameters: sourceAction becomes ChannelId,
			// destinationAction becomes FeatureId and challengeId becomes CorrelationId. A null
			// value makes JSONObject.put drop that key instead of failing.
			postParameters.put("MessageId", messageId);
			postParameters.put("ChannelId", sourceAction);
			postParameters.put("FeatureId",destinationAction);
			postParameters.put("ConsentType", consentType);
			postParameters.put("CorrelationId", challengeId);

			// Only an encoded path is set, so MAS resolves it against its own configured host.
			Uri uri = new Uri.Builder()
					.encodedPath("/v1.0/sca/consentInfo")
					.build();

			MASRequest request = new MASRequest.MASRequestBuilder(uri)
					.header("externalDeviceIdentifier", externalDeviceId)
					.post(MASRequestBody.jsonBody(postParameters))
					.sign()
					.build();
			// Returns as soon as the call is queued; the result arrives later through the
			// MASCallback.
			sendRequest(request);
		}
		catch (JSONException e)
		{
			Log.i("ConsentInfoService", e.getMessage());
			// JSON failures use request id 11, the same id as a MAS onError, so subscribers cannot
			// tell the two apart by id.
			EventBus.getBus().post(produceConsentInfoErrorEvent(11, e));
		}
		catch(Exception ex)
		{
			// Only these non-JSON exceptions reach Crashlytics, and they are posted with id 12.
			FirebaseCrashlytics.getInstance().recordException(ex);
			EventBus.getBus().post(produceConsentInfoErrorEvent(12, ex));
		}
	}

	private static void sendRequest(MASRequest mreq)
	{
		MAS.invoke(mreq, new MASCallback<MASResponse<JSONObject>>()
		{
			@Override
			public void onSuccess(MASResponse<JSONObject> masResponse)
			{
				// Success is posted with id 10; getContent is the body already parsed as a
				// JSONObject.
				EventBus.getBus().post(produceConsentInfoSuccessEvent(10, masResponse.getBody().getContent()));
			}

			@Override
			public void onError(Throwable e)
			{
				EventBus.getBus().post(produceConsentInfoErrorEvent(11, e));
			}
		});
	}

	@Produce private static ConsentInfoErrorEvent produceConsentInfoErrorEvent(int requestId, Throwable e) { return new ConsentInfoErrorEvent(requestId, e); }
	@Produce private static ConsentInfoSuccessEvent produceConsentInfoSuccessEvent(int requestId, JSONObject newConsentRequest) { return new ConsentInfoSuccessEvent(requestId, newConsentRequest); }
}

/*
 * Runs a two-step device login through the MAS SDK and posts each step's outcome on the event bus.
 * Both steps send the device details from the request object as headers and a signed POST body.
 * Step 1 also asks MAS for a client credential, and step 2 adds the SessionId header. A successful
 * reply is converted to a response model by a step-specific converter. A timeout posts a step
 * error event, and other failures go to the inherited handleMasError. The QuickLoginStep enum maps
 * the numeric step codes used in these replies.
 */
package app.api.services;

import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import app.bus.EventBus;
import app.network.converter.QuickLoginStep1Deserializer;
import app.network.converter.QuickLoginStep2Converter;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.QuickLoginStep1ErrorEvent;
import ie.calronia.api.models.events.QuickLoginStep1ResponseEvent;
import ie.calronia.api.models.events.QuickLoginStep2ErrorEvent;
import ie.calronia.api.models.events.QuickLoginStep2ResponseEvent;
import ie.calronia.api.models.requests.QuickLoginStep1Request;
import ie.calronia.api.models.requests.QuickLoginStep2Request;
import ie.calronia.api.models.responses.QuickLoginStep1Response;
import ie.calronia.api.models.responses.QuickLoginStep2Response;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class QuickLoginService extends MasErrorHandler
{
	public QuickLoginService()
	{
	}

	public static void loginStep1(QuickLoginStep1Request request)
	{
		Uri uri = new Uri.Builder()
				.encodedPath("/Online24Api/LoginRegisteredDevice.WebApi/login/step1")
				.build();

		// Only step 1 calls clientCredential; step 2 is signed but sent without it.
		MASRequest mreq = new MASRequest.MASRequestBuilder(uri)
				.header("Source-Action", request.getSourceAction())
				.header("Destination-Action", request.getDestAction())
				.header("DeviceInfo", request.getDeviceInfo())
				.header("DeviceLanguage", request.getDeviceLanguage())
				.header("DeviceType", request.getDeviceType())
				.header("DeviceOS", request.getDeviceOS())
				.header("DeviceLocation", request.getDeviceLocation())
				.header("ExternalDeviceIdentifier", request.getExternalDeviceIdentifier())
				.post(request.build())
				.sign()
				.clientCredential()
				.build();

		MAS.invoke(mreq, new MASCallback<MASResponse<JSONObject>>()
		{
			@Override
			public void onSuccess(MASResponse<JSONObject> response)
			{
				Log.i("QuickLoginService", "Success");
				QuickLoginStep1Deserializer converter = new QuickLoginStep1Deserializer();
				Gson mapper = new Gson();
				// The MAS body is a JSONObject, so it is turned into a string and reparsed into a
				// Gson JsonElement, the tree type the converters accept.
				JsonElement jsonElement = mapper.fromJson(response.getBody().getContent().toString(), JsonElement.class);
				// The context argument is null, so the converter must not rely on a
				// deserialization context.
				QuickLoginStep1Response loginStep1Response = converter.deserialize(jsonElement, QuickLoginStep1Response.class, null);
				EventBus.getBus().post(produceLoginStep1Response(loginStep1Response));
			}

			@Override
			public void onError(Throwable e)
			{
				Log.i("QuickLoginService", String.valueOf(e.getMessage()));
				// Only a timeout wrapped as the cause is matched; a SocketTimeoutException passed
				// directly as e goes to handleMasError.
				if (e.getCause() instanceof SocketTimeoutException)
				{
					// Looper.prepare throws if the current thread already has a Looper, so it is
					// only called when the callback thread has none.
					if (Looper.myLooper() == null)
						Looper.prepare();
					EventBus.getBus().post(produceLoginStep1Error(e));
				}
				else handleMasError(e, QuickLoginStep1Response.class, 6793, true);
			}
		});
	}

	public static void loginStep2(QuickLoginStep2Request request)
	{
		Uri uri = new Uri.Builder()
				.encodedPath("/Online24Api/LoginRegisteredDevice.WebApi/login/step2")
				.build();

		// The session id is read from the request object and must match the one step 1 returned
		// for step 2 to continue that session.
		MASRequest myreq = new MASRequest.MASRequestBuilder(uri)
				.header("Source-Action", request.getSourceAction())
				.header("Destination-Action", request.getDestAction())
				.header("DeviceInfo", request.getDeviceInfo())
				.header("DeviceLanguage", request.getDeviceLanguage())
				.header("DeviceType", request.getDeviceType())
				.header("DeviceOS", request.getDeviceOS())
				.header("DeviceLocation", request.getDeviceLocation())
				.header("ExternalDeviceIdentifier", request.getExternalDeviceIdentifier())
				.header("SessionId", request.getSessionId())
				.post(request.build())
				.sign()
				.build();
		MAS.invoke(myreq, new MASCallback<MASResponse<JSONObject>>()
		{
			@Override
			public void onSuccess(MASResponse<JSONObject> response)
			{
				Log.i("QuickLoginService", "Success");
				QuickLoginStep2Converter converter = new QuickLoginStep2Converter();
				Gson mapper = new Gson();
				JsonElement jsonElement = mapper.fromJson(response.getBody().getContent().toString(), JsonElement.class);
				// Same string round trip and null context as step 1, using the step 2 converter.
				QuickLoginStep2Response loginStep2Response = converter.deserialize(jsonElement, QuickLoginStep2Response.class, null);
				EventBus.getBus().post(produceLoginStep2Response(loginStep2Response));
			}

			@Override
			public void onError(Throwable e)
			{
				Log.i("QuickLoginService", String.valueOf(e.getMessage()));
				if (e.getCause() instanceof SocketTimeoutException)
				{
					// Same Looper guard as step 1 before posting the timeout error.
					if (Looper.myLooper() == null)
						Looper.prepare();
					EventBus.getBus().post(produceLoginStep2Error(e));
				}
				else handleMasError(e, QuickLoginStep2Response.class, 6793, true);
			}
		});
	}

	/**
	 * Timeout errors carry a fixed id, 1 for step 1 and 2 for step 2, so subscribers can tell
	 * which step failed.
	 */
	@Produce public static QuickLoginStep1ErrorEvent produceLoginStep1Error(Throwable e) { return new QuickLoginStep1ErrorEvent(1, e); }
	@Produce public static QuickLoginStep1ResponseEvent produceLoginStep1Response(QuickLoginStep1Response data) { return new QuickLoginStep1ResponseEvent(data); }
	@Produce public static QuickLoginStep2ErrorEvent produceLoginStep2Error(Throwable e) { return new QuickLoginStep2ErrorEvent(2, e); }
	@Produce public static QuickLoginStep2ResponseEvent produceLoginStep2Response(QuickLoginStep2Response data) { return new QuickLoginStep2ResponseEvent(data); }

	public static void cancelRequests()
	{
		// Delegates to MasErrorHandler, where the request state is held.
		MasErrorHandler.cancelRequests();
	}

	public enum QuickLoginStep
	{
		@SerializedName("0") LOGIN_SUCCESS(0),
		@SerializedName("10") TERMS_AND_CONDITIONS(10),
		@SerializedName("13") INVALID_CREDENTIALS(13),
		@SerializedName("14") GOTO_DESKTOP(14),
		@SerializedName("18") GOTO_STEP2(18);

		final int code;

		QuickLoginStep(int code)
		{
			this.code = code;
		}

		/**
		 * Linear scan over the five constants. A code with no match, such as 11, returns null, so
		 * callers must handle null.
		 */
		public static QuickLoginStep fromCode(int code)
		{
			for (QuickLoginStep step : QuickLoginStep.values())
			{
				if (step.getCode() == code)
					return step;
			}
			return null;
		}

		public int getCode()
		{
			return this.code;
		}
	}
}

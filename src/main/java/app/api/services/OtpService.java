/*
 * Retrofit client for generating and verifying a one-time password, reporting results as bus
 * events tagged with the caller's requestId. The two calls are independent, and the verify call is
 * keyed by a challenge id sent as a header. Generation follows the usual pattern: a 2xx body goes
 * into an SMSOneTimePasswordEvent, a non-2xx reply becomes ApiErrorResponseReceivedEvent, and a
 * transport failure becomes NetworkErrorResponseReceivedEvent. Verification routes its reply by
 * status code instead of by success. getApi builds and caches the proxy on first use.
 */
package app.api.services;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SMSOneTimePasswordErrorEvent;
import ie.calronia.api.models.events.SMSOneTimePasswordEvent;
import ie.calronia.api.models.events.SMSOneTimePasswordVerifyEvent;
import ie.calronia.api.models.general.TwoFAResponse;
import ie.calronia.api.models.responses.ApiErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class OtpService extends ApiClient
{
	private static final String otpBaseUrl = baseUrl + "/OTP.WebApi/api/";
	/**
	 * Public and static, so other code can read or replace the cached proxy; getApi fills it only
	 * while it is null.
	 */
	public static OtpApi otpApi;

	/**
	 * All members are static, so instances carry no state.
	 */
	public OtpService()
	{
	}

	public static void requestOneTimePassword(String sourceAction, String destinationAction, final int requestId)
	{
		getApi().generateOtp(sourceAction, destinationAction).enqueue(new Callback<TwoFAResponse>()
		{
			@Override public void onResponse(Call<TwoFAResponse> call, Response<TwoFAResponse> response)
			{
				// A 2xx reply posts the decoded TwoFAResponse. Any other status posts the raw
				// response in a generic API error event.
				if (response.isSuccessful())
					EventBus.getBus().post(produceOneTimePasswordEvent(response.body(), requestId));
				else
					EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
			}

			@Override public void onFailure(Call<TwoFAResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	public static void verifyOneTimePassword(String twofaId, String sourceAction, String destAction, final int requestId)
	{
		getApi().verifyOtp(twofaId, sourceAction, destAction).enqueue(new Callback<TwoFAResponse>()
		{
			@Override
			public void onResponse(Call<TwoFAResponse> call, Response<TwoFAResponse> response)
			{
				// Only 422 and 400 have their error body decoded. Every other status, including
				// other non-2xx codes, falls through to the verify event with response.body(),
				// which Retrofit leaves null outside 2xx.
				if (response.code() == 422 || response.code() == 400)
				{
					// This is a plain Gson without the upper-camel-case policy or the custom
					// deserializers, so ApiErrorResponse fields bind only to JSON names that match
					// them directly.
					ApiErrorResponse apiError = new Gson().fromJson(response.errorBody().charStream(), ApiErrorResponse.class);
					EventBus.getBus().post(produceOneTimePasswordErrorEvent(apiError, requestId));
				}
				else
				{
					EventBus.getBus().post(productOneTimePasswordVerifyEvent(response.body(), requestId));
				}
			}

			@Override
			public void onFailure(Call<TwoFAResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	public static OtpApi getApi()
	{
		// Lazy creation: the first call builds the proxy and later calls reuse it.
		if (otpApi == null)
			otpApi = createApi();
		return otpApi;
	}

	private static OtpApi createApi()
	{
		GsonBuilder gson = new GsonBuilder();
		gson.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
		// UPPER_CAMEL_CASE plus the generic deserializer is the only Gson setup for TwoFAResponse;
		// error bodies are decoded separately in verifyOneTimePassword.
		gson.registerTypeAdapter(TwoFAResponse.class, new GenericDataDeserializer<>());
		Gson adapter = gson.create();

		Retrofit.Builder builder = new Retrofit.Builder().baseUrl(otpBaseUrl).client(createClient(60)).addConverterFactory(GsonConverterFactory.create(adapter));
		return builder.build().create(OtpApi.class);
	}

	private interface OtpApi
	{
		/**
		 * Paths are relative to otpBaseUrl, so this resolves to /OTP.WebApi/api/OTP/Generate.
		 * Generation is a GET carrying only the two action headers.
		 */
		@GET("OTP/Generate")
		@Headers({"Content-Type: application/json"})
		Call<TwoFAResponse> generateOtp(@Header("Source-Action") String source, @Header("Destination-Action") String dest);
		/**
		 * Verification is a POST with no body; the challenge id travels in the
		 * TwofactorChallengeId header.
		 */
		@Headers({"Content-Type: application/json"})
		@POST("OTP/Verify")
		Call<TwoFAResponse> verifyOtp(@Header("TwofactorChallengeId") String challengeId, @Header("Source-Action") String source, @Header("Destination-Action") String dest);
	}

	@Produce public static SMSOneTimePasswordErrorEvent produceOneTimePasswordErrorEvent(ApiErrorResponse data, int requestId) { return new SMSOneTimePasswordErrorEvent(data, requestId); }
	@Produce public static SMSOneTimePasswordEvent produceOneTimePasswordEvent(TwoFAResponse data, int requestId) { return new SMSOneTimePasswordEvent(data, requestId); }
	@Produce public static SMSOneTimePasswordVerifyEvent productOneTimePasswordVerifyEvent(TwoFAResponse data, int requestId) { return new SMSOneTimePasswordVerifyEvent(data, requestId); }
}

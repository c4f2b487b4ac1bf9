/*
 * Retrofit client for one GET that sends the app's platform and version as headers and posts the
 * decoded reply on the bus. requestPreLaunchCheckerInfo enqueues the call through the lazily built
 * proxy. A 2xx reply posts a PreLaunchCheckerInfoResponseEvent, a non-2xx reply posts
 * ApiErrorResponseReceivedEvent, and a transport failure posts NetworkErrorResponseReceivedEvent.
 * Each event carries the caller's requestId.
 */
package app.api.services;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PreLaunchCheckerInfoResponseEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse;
import ie.calronia.api.models.responses.ValidationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public class PreLaunchCheckerService extends ApiClient
{
	/**
	 * The trailing "/" lets the relative path prelaunchchecker/get resolve beneath
	 * PreLaunchChecker.WebApi.
	 */
	private static final String preLaunchCheckerBaseUrl = baseUrl + "/PreLaunchChecker.WebApi/";
	private static PreLaunchCheckerApi api;

	/**
	 * platform and version are sent only as the Platform and Version headers, not in the URL.
	 */
	public static void requestPreLaunchCheckerInfo(final String platform, final String version, final int requestId)
	{
		getApi().getPreLaunchCheckerInfo(platform, version).enqueue(new Callback<PreLaunchCheckerInfoResponse>()
		{
			@Override public void onResponse(Call<PreLaunchCheckerInfoResponse> call, Response<PreLaunchCheckerInfoResponse> response)
			{
				// A 2xx reply with no content passes a null body into the event.
				if (response.isSuccessful())
					EventBus.getBus().post(producePreLaunchCheckerInfoResponseEvent(response.body(), requestId));
				else
					EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
			}

			@Override public void onFailure(Call<PreLaunchCheckerInfoResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	public static PreLaunchCheckerApi getApi()
	{
		// The proxy is created on first use and then reused for the life of the process.
		if (api == null)
			api = createApi();
		return api;
	}

	private static PreLaunchCheckerApi createApi()
	{
		Gson adapter;

		GsonBuilder gson = new GsonBuilder();
		gson.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
		// The error models share the upper-camel-case naming and response deserializers with the
		// info response.
		gson.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>());
		gson.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<>());
		gson.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<>());
		gson.registerTypeAdapter(PreLaunchCheckerInfoResponse.class, new GenericDataDeserializer<>());
		adapter = gson.create();

		// This service uses createDefaultClient, while the other services in this package call
		// createClient(60).
		Retrofit.Builder builder = new Retrofit.Builder()
				.baseUrl(preLaunchCheckerBaseUrl)
				.client(createDefaultClient())
				.addConverterFactory(GsonConverterFactory.create(adapter));
		return builder.build().create(PreLaunchCheckerApi.class);
	}

	public interface PreLaunchCheckerApi
	{
		@Headers({"Content-Type: application/json"})
		@GET("prelaunchchecker/get")
		Call<PreLaunchCheckerInfoResponse> getPreLaunchCheckerInfo(@Header("Platform") String platform, @Header("Version") String version);
	}

	@Produce public static PreLaunchCheckerInfoResponseEvent producePreLaunchCheckerInfoResponseEvent(PreLaunchCheckerInfoResponse data, int requestId)
	{
		// The event constructor takes requestId first and the data second, the reverse of this
		// method's parameters.
		return new PreLaunchCheckerInfoResponseEvent(requestId, data);
	}
}

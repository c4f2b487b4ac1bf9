/*
 * Client for a single feature-availability check: checkFeatureStatus sends a POST with the
 * caller's action, platform and version headers plus a request body, and reports back only through
 * the event bus. The shared service is created on the first getApi call, using the inherited
 * timeoutSeconds value for the HTTP client, and reused afterwards. Success posts a
 * FeatureStatusResponseEvent built from the response's data, transport failures post
 * NetworkErrorResponseReceivedEvent and non-2xx replies post ApiErrorResponseReceivedEvent, each
 * tagged with requestId.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import app.network.converter.GenericDataDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.FeatureStatusResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.requests.FeatureStatusRequest;
import ie.calronia.api.models.responses.FeatureStatusResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API client for 'Feature status service'
 */

public class FeatureStatusApi extends ApiClient {

    private static final String featureStatusBaseUrl = baseUrl + "/FeatureStatus.WebApi/";

    private static FeatureStatusService api = null;

    private interface FeatureStatusService {

        /**
         * Platform and Version are sent as request headers alongside the two action headers, while
         * the FeatureStatusRequest becomes the JSON body.
         */
        @retrofit2.http.POST("Api/FeatureStatus/FeatureStatusChecker")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<FeatureStatusResponse> checkFeatureStatus(
                @retrofit2.http.Header("Source-Action") String sourceAction,
                @retrofit2.http.Header("Destination-Action") String destinationAction,
                @retrofit2.http.Header("Platform") String platform,
                @retrofit2.http.Header("Version") String versionNumber,
                @retrofit2.http.Body FeatureStatusRequest request);
    }

    /**
     * Endpoint for checking feature (is it available or not)
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param platform          platform
     * @param version           version
     * @param request           FeatureStatusRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void checkFeatureStatus(String sourceAction, String destinationAction, String
            platform, String version,
                                          FeatureStatusRequest request, final int requestId) {
        // timeoutSeconds comes from ApiClient; it matters only on the first call, because getApi
        // ignores its argument once the service exists.
        getApi(timeoutSeconds).checkFeatureStatus(sourceAction, destinationAction, platform, version, request).enqueue(new Callback<FeatureStatusResponse>() {
            @Override
            public void onFailure(Call<FeatureStatusResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<FeatureStatusResponse> call, Response<FeatureStatusResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceFeatureStatusEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    @Produce
    public static FeatureStatusResponseEvent produceFeatureStatusEvent(FeatureStatusResponse object, int requestId) {
        // The event receives object.getData() rather than the whole response, so subscribers see
        // only the data part.
        return new FeatureStatusResponseEvent(object.getData(), requestId);
    }

    /**
     * The timeout argument is used only while api is still null; a later call with a different
     * value returns the service built with the first one.
     */
    public static FeatureStatusService getApi(int timeoutSec) {
        if (api == null) {
            api = createApi(timeoutSec);
        }
        return api;
    }

    private static FeatureStatusService createApi(int timeoutSec) {

        // set up JSON converter for the API response and FeatureStatusService
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // Gson matches this registration against the raw List type exactly, so it is not consulted
        // for parameterized declarations such as List<SomeModel>.
        gsonBuilder.registerTypeAdapter(List.class, new GenericDataDeserializer<List>());

        Gson gson = gsonBuilder.create();
        // FeatureStatusService
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(featureStatusBaseUrl);
        // Sizes the HTTP client with the timeoutSec argument rather than using ApiClient's default
        // client.
        builder.client(ApiClient.createClient(timeoutSec));
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit retrofit = builder.build();
        return retrofit.create(FeatureStatusApi.FeatureStatusService.class);
    }
}

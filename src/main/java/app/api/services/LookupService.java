/*
 * Fetches the occupation and industry lookup lists and reports them on the event bus instead of
 * returning them. Each public fetch method builds its call through the shared LookupApi and hands
 * it to fetch. fetch enqueues the call and posts exactly one event per call: the parsed list for a
 * 2xx reply, the response for any other status, and the throwable when no response arrives. The
 * Retrofit interface is built on first use and then reused, carrying the default client's session
 * headers and timeouts.
 */
package app.api.services;

import app.bus.EventBus;
import app.network.converter.LookupDeserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.GetLookupDataEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.LookupResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Lookup tables of the credit applications (occupation and industry types). Each reply is read
 * by LookupDeserializer into key and value pairs and posted as a GetLookupDataEvent tagged with
 * the caller's request code; failures post the shared error events with the same code.
 */
public class LookupService extends ApiClient {

    /**
     * Paths in LookupApi are relative, so this base URL must end in "/".
     */
    private static final String lookupsBaseUrl = baseUrl + "/Applications.WebApi/";
    /**
     * Null until the first getApi call; after that, every fetch shares it.
     */
    private static LookupApi api;

    /**
     * sourceAction and destinationAction are sent unchanged as the Source-Action and
     * Destination-Action headers. requestId is only echoed back in whichever event is posted.
     */
    public static void fetchOccupationTypes(String sourceAction, String destinationAction, final int requestId) {
        fetch(getApi().getOccupationTypes(sourceAction, destinationAction), requestId);
    }

    public static void fetchIndustryTypes(String sourceAction, String destinationAction, final int requestId) {
        fetch(getApi().getIndustryTypes(sourceAction, destinationAction), requestId);
    }

    /**
     * Returns at once; the callback runs later, and its outcome reaches callers only through the
     * bus.
     */
    private static void fetch(Call<LookupResponse> request, final int requestId) {
        request.enqueue(new Callback<LookupResponse>() {
            @Override
            public void onResponse(Call<LookupResponse> call, Response<LookupResponse> response) {
                // isSuccessful means status 200 to 299. Any other status, such as 404 or 500, is
                // posted as ApiErrorResponseReceivedEvent carrying the whole response.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(new GetLookupDataEvent(response.body().getList(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<LookupResponse> call, Throwable t) {
                // Runs when no HTTP response was received, for example with no connection, a
                // timeout, or a body that LookupDeserializer could not convert.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    public static LookupApi getApi() {
        if (api == null) {
            api = createApi();
        }

        return api;
    }

    private static LookupApi createApi() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // UPPER_CAMEL_CASE maps a field such as list to the JSON name List for types Gson reads by
        // reflection. LookupResponse itself is read by LookupDeserializer instead.
        builder.registerTypeAdapter(LookupResponse.class, new LookupDeserializer());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(lookupsBaseUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .build();

        return retrofit.create(LookupApi.class);
    }

    public interface LookupApi {

        /**
         * Relative to lookupsBaseUrl, this resolves to BASE_URL +
         * /Applications.WebApi/Api/Lookups/OccupationTypes.
         */
        @GET("Api/Lookups/OccupationTypes")
        @Headers("Content-Type: application/json")
        Call<LookupResponse> getOccupationTypes(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );

        @GET("Api/Lookups/IndustryTypes")
        @Headers("Content-Type: application/json")
        Call<LookupResponse> getIndustryTypes(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );
    }
}

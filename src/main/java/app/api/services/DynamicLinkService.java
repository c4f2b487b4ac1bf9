/*
 * Creates a dynamic link by posting a request to the DynamicLink.WebApi service, and reports the
 * outcome on the shared event bus instead of returning it. createDynamicLink gets the endpoint
 * proxy from getService, which builds it once through createService, then enqueues the call. Its
 * callback posts exactly one event tagged with the caller's requestId: a network-error event, an
 * API-error event, or the success event built by produceStringOnlyResponse.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import app.network.converter.GenericResponseDeserializer;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.responses.CreateDynamicLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class DynamicLinkService extends ApiClient {
    //region Private Static Properties
    private static final String dynamicLinkBaseUrl = baseUrl + "/DynamicLink.WebApi/";
    /**
     * Cached endpoint proxy; it stays null until the first getService call builds it, and every
     * later request reuses it.
     */
    private static DynamicLinkEndpoints service;
    //endregion

    //region Service
    public static DynamicLinkEndpoints getService(){
        if (service == null){
            service = createService();
        }
        return service;
    }

    /**
     * Retrofit turns this interface into the HTTP client; the POST path has no leading slash, so
     * it resolves below the "/DynamicLink.WebApi/" segment of the base URL instead of replacing
     * it.
     */
    private interface DynamicLinkEndpoints {
        @Headers({"Content-Type: application/json"})
        @POST("api/DynamicLink")
        Call<CreateDynamicLinkResponse> createDynamicLink(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Body CreateDynamicLinkRequest request);
    }
    //endregion

    //region Public Static Methods
    public static void createDynamicLink(String sourceAction, String destinationAction, CreateDynamicLinkRequest request, final int requestId){

        // enqueue runs the request asynchronously, and Retrofit calls exactly one of onFailure or
        // onResponse, so each call yields one event; requestId is echoed so subscribers can match
        // the event to their request.
        getService().createDynamicLink(sourceAction, destinationAction, request).enqueue(new Callback<CreateDynamicLinkResponse>() {
            @Override
            public void onFailure(Call<CreateDynamicLinkResponse> call, Throwable t) {
                // Reached when no usable HTTP response arrives, such as on a connection failure, a
                // timeout or a body the converter could not parse.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<CreateDynamicLinkResponse> call, Response<CreateDynamicLinkResponse> response) {
                // isSuccessful is true only for 2xx codes; any other status, e.g. 400 or 500, goes
                // to the API-error event with the whole response attached.
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }
    //endregion

    //region Producers

    @Produce
    public static CreateDynamicLinkResponseEvent produceStringOnlyResponse(CreateDynamicLinkResponse response, final int requestId){
        // The success event is built from requestId alone, so a subscriber learns only which link
        // request completed.
        return new CreateDynamicLinkResponseEvent(requestId);
    }

    //endregion

    // Builds the Retrofit service with the Gson deserializers it needs
    private static DynamicLinkEndpoints createService(){
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Maps Java field names to capitalised JSON names both ways, e.g. a field requestId is
        // written and read as RequestId.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // Gson then uses this deserializer instead of its reflective default whenever the
        // converter parses a CreateDynamicLinkResponse body.
        gsonBuilder.registerTypeAdapter(CreateDynamicLinkResponse.class, new GenericResponseDeserializer<CreateDynamicLinkResponse>());

        Gson mapper = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(dynamicLinkBaseUrl);
        // The OkHttp client comes from the inherited createDefaultClient, so any settings defined
        // there apply to these calls as well.
        builder.client(createDefaultClient());
        builder.addConverterFactory(GsonConverterFactory.create(mapper));

        Retrofit retrofit = builder.build();
        // Returns a runtime proxy that implements DynamicLinkEndpoints on top of the configured
        // base URL, client and converter.
        return retrofit.create(DynamicLinkEndpoints.class);
    }
}

/*
 * Sends two session-scoped POST requests, cancelling an SCA movement and keeping the session
 * alive, and reports each outcome on the event bus. Each public method passes the session and card
 * identifiers as headers with an empty request body and enqueues the call. Its callback posts a
 * success event from the produce methods, an ApiErrorResponseReceivedEvent for a non-2xx reply, or
 * a NetworkErrorResponseReceivedEvent on failure. Both calls share one lazily created Retrofit
 * service.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import app.network.converter.GenericResponseDeserializer;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CancelScaResponseEvent;
import ie.calronia.api.models.events.KeepAliveResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ActionMovementsApi extends ApiClient {

    private static ActionMovementsService service;

    /**
     * Retrofit joins the endpoint paths to this, so scamovements/cancel becomes baseUrl +
     * /actionmovements.webapi/scamovements/cancel.
     */
    private static final String actionMovementsBaseUrl = baseUrl + "/actionmovements.webapi/";

    private interface ActionMovementsService {

        /**
         * Routing and device headers are fixed in the annotation here, while SessionId and
         * CardNumber vary per call; the EmptyBodyRequest is still serialised as the POST body.
         */
        @Headers({
                "Source-Action: /scamovements/cancel",
                "Destination-Action: /scamovements/cancel",
                "DeviceInfo: Android Emulator"
        })
        @POST("scamovements/cancel")
        Call<StringOnlyResponse> cancelSca(@Header("SessionId") String sessionId, @Header("CardNumber") String cardNumber, @Body EmptyBodyRequest emptyBodyRequest);

        @Headers({
                "Source-Action: /actionmovements/keepalive",
                "Destination-Action: /actionmovements/keepalive",
                "DeviceInfo: Android Emulator"
        })
        @POST("actionmovements/keepalive")
        Call<StringOnlyResponse> keepAlive(@Header("SessionId") String sessionId, @Header("CardNumber") String cardNumber, @Body EmptyBodyRequest emptyBodyRequest);

    }

    /**
     * The success event carries only the parsed body, not requestId, so requestId reaches
     * listeners only through the two error events.
     */
    public static void cancelSca(String sessionId, String cardNumber, EmptyBodyRequest emptyBodyRequest, final int requestId) {
        Call<StringOnlyResponse> call = getService().cancelSca(sessionId, cardNumber, emptyBodyRequest);
        call.enqueue(new Callback<StringOnlyResponse>() {
            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                // A non-2xx status such as 400 goes to the else branch; the unparsed Response is
                // handed on so listeners can read the error body.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(ActionMovementsApi.produceCancelScaResponseEvent(response.body()));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            // Called when no HTTP reply was obtained or a 2xx body could not be converted to
            // StringOnlyResponse.
            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable throwable) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }
        });

    }

    /**
     * Same flow as cancelSca against the keepalive endpoint; its success is posted as a
     * KeepAliveResponseEvent.
     */
    public static void keepAlive(String sessionId, String cardNumber, EmptyBodyRequest emptyBodyRequest, final int requestId) {
        Call<StringOnlyResponse> call = getService().keepAlive(sessionId, cardNumber, emptyBodyRequest);
        call.enqueue(new Callback<StringOnlyResponse>() {
            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(ActionMovementsApi.produceKeepAliveResponseEvent(response.body()));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable throwable) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }
        });
    }

    /**
     * Builds the service on first use and then returns the same instance for every call.
     */
    public static ActionMovementsService getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    /**
     * Returns a new Service instance
     */
    private static ActionMovementsService createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Capitalised JSON keys: a Java field sessionId maps to SessionId.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // StringOnlyResponse is the reply type of both endpoints, so it gets the same
        // response-level deserializer as the error types.
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>());

        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(actionMovementsBaseUrl);
        retrofitBuilder.client(createDefaultClient());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        return retrofitBuilder.build().create(ActionMovementsService.class);
    }

    /**
     * Factories called directly by the callbacks to wrap the parsed reply in the event that is
     * posted.
     */
    @Produce
    public static KeepAliveResponseEvent produceKeepAliveResponseEvent(StringOnlyResponse keepAliveResponse) {
        return new KeepAliveResponseEvent(keepAliveResponse);
    }

    @Produce
    public static CancelScaResponseEvent produceCancelScaResponseEvent(StringOnlyResponse cancelScaResponse) {
        return new CancelScaResponseEvent(cancelScaResponse);
    }

}

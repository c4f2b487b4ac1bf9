/*
 * Wraps the mobile-services web API for emergency cash: listing mobile networks, listing, sending
 * and deleting emergency cash, and reading amounts and info. Each public endpoint method gets the
 * shared Retrofit service through getApi, which builds it on first use, then enqueues the HTTP
 * call and returns at once. The result arrives later only as an event posted on the shared bus,
 * tagged with the caller's requestId. A successful body is wrapped by the matching produce method,
 * a transport failure becomes NetworkErrorResponseReceivedEvent, and a non-2xx reply becomes
 * ApiErrorResponseReceivedEvent. Callers must subscribe to the bus for the event types they expect
 * before calling.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.network.converter.MinutePrecisionDataDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.EmergencyCashAmounts;
import ie.calronia.api.models.EmergencyCashInfo;
import ie.calronia.api.models.EmergencyCashListDetail;
import ie.calronia.api.models.MobileNetwork;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DataSuccessOnlyResponseEvent;
import ie.calronia.api.models.events.EmergencyCashAmountsEvent;
import ie.calronia.api.models.events.EmergencyCashInfoEvent;
import ie.calronia.api.models.events.EmergencyCashListEvent;
import ie.calronia.api.models.events.EmergencyCashNetworksListEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SendEmergencyCashResponseEvent;
import ie.calronia.api.models.general.DataSuccessOnlyResponse;
import ie.calronia.api.models.requests.DeleteEmergencyCashRequest;
import ie.calronia.api.models.requests.SendEmergencyCashRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.SendEmergencyCashResponse;
import ie.calronia.api.models.responses.ValidationError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API client for 'Mobile and emergency cash services'
 */

public class EmergencyCashApi extends ApiClient {

    /**
     * Retrofit resolves each relative endpoint path against this URL and rejects a base URL whose
     * path does not end in a slash, so the trailing "/" is required; for example
     * "mobileservices/ecnetworks" becomes baseUrl +
     * "/MobileServices.WebApi/mobileservices/ecnetworks". baseUrl itself is inherited from
     * ApiClient.
     */
    private static final String mobileServicesBaseUrl = baseUrl + "/MobileServices.WebApi/";

    /**
     * Shared service proxy, null until the first getApi call creates it; every endpoint method in
     * this class reuses the same instance and so the same Gson and HTTP client configuration.
     */
    private static EmergencyCashApi.EmergencyCashService api = null;

    /**
     * Retrofit generates the implementation of this interface in createApi. Each method sends the
     * caller's source and destination action strings as the Source-Action and Destination-Action
     * request headers.
     */
    private interface EmergencyCashService {

        @retrofit2.http.GET("mobileservices/ecnetworks")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<List<MobileNetwork>> getMobileNetworks
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

        /**
         * Gson decodes this reply with the adapter registered in createApi for exactly the
         * List<EmergencyCashListDetail> type.
         */
        @retrofit2.http.GET("mobileservices/getemergencycashlist")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<List<EmergencyCashListDetail>> getEmergencyCashList
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

        /**
         * The request object is written to JSON by the same configured Gson, so its field names go
         * out in upper camel case and HTML characters are not escaped.
         */
        @retrofit2.http.POST("mobileservices/sendemergencycash")
        Call<SendEmergencyCashResponse> sendEmergencyCash
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction,
                 @retrofit2.http.Body SendEmergencyCashRequest request);

        @retrofit2.http.POST("mobileservices/deleteemergencycash")
        Call<DataSuccessOnlyResponse> deleteEmergencyCash
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction,
                 @retrofit2.http.Body DeleteEmergencyCashRequest request);

        @retrofit2.http.GET("mobileservices/getemergencycashamounts")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<EmergencyCashAmounts> getEmergencyCashAmounts
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

        @retrofit2.http.GET("mobileservices/getemergencycashinfo")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<EmergencyCashInfo> getEmergencyCashInfo
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

    }

    /**
     * Endpoint for 'Delete emergency cash'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           DeleteEmergencyCashRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void deleteEmergencyCash(String sourceAction, String destinationAction,
                                           DeleteEmergencyCashRequest request, final int requestId) {
        // enqueue returns immediately and runs the callback later, so this method never hands a
        // result to its caller; everything goes through the bus, with requestId echoed so that
        // concurrent calls to the same endpoint can be told apart.
        getApi().deleteEmergencyCash(sourceAction, destinationAction, request).enqueue(new Callback<DataSuccessOnlyResponse>() {
            @Override
            public void onFailure(Call<DataSuccessOnlyResponse> call, Throwable t) {
                // onFailure covers calls that produced no usable HTTP response, such as connection
                // errors, timeouts or a body that failed to convert; the throwable is forwarded
                // unchanged.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<DataSuccessOnlyResponse> call, Response<DataSuccessOnlyResponse> response) {
                // isSuccessful is true only for status codes 200 to 299; a 404 or 500, for
                // example, takes the else branch.
                if (response.isSuccessful()) {
                    // response.body() is the already-decoded DataSuccessOnlyResponse; the produce
                    // method only pairs it with requestId.
                    EventBus.getBus().post(produceDataSuccessOnlyResponseEvent(response.body(), requestId));
                } else {
                    // The whole Response is passed on, so subscribers can read the status code and
                    // error body themselves.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Emergency cash amounts'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getEmergencyCashAmounts(String sourceAction, String destinationAction, final int requestId) {
        // Same enqueue-and-post pattern as deleteEmergencyCash; the body is decoded by the
        // EmergencyCashAmounts adapter set up in createApi.
        getApi().getEmergencyCashAmounts(sourceAction, destinationAction).enqueue(new Callback<EmergencyCashAmounts>() {
            @Override
            public void onFailure(Call<EmergencyCashAmounts> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<EmergencyCashAmounts> call, Response<EmergencyCashAmounts> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceEmergencyCashAmountsEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Emergency cash info'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getEmergencyCashInfo(String sourceAction, String destinationAction, final int requestId) {
        // The EmergencyCashInfo body goes through the adapter constructed with "Info" in
        // createApi.
        getApi().getEmergencyCashInfo(sourceAction, destinationAction).enqueue(new Callback<EmergencyCashInfo>() {
            @Override
            public void onFailure(Call<EmergencyCashInfo> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<EmergencyCashInfo> call, Response<EmergencyCashInfo> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceEmergencyCashInfoEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Emergency cash list'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getEmergencyCashList(String sourceAction, String destinationAction, final int requestId) {
        // The two error events are the same types for every endpoint in this class, so subscribers
        // rely on requestId to match them to the call that produced them.
        getApi().getEmergencyCashList(sourceAction, destinationAction).enqueue(new Callback<List<EmergencyCashListDetail>>() {
            @Override
            public void onFailure(Call<List<EmergencyCashListDetail>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<EmergencyCashListDetail>> call, Response<List<EmergencyCashListDetail>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceEmergencyCashListEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Mobile networks'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getMobileNetworks(String sourceAction, String destinationAction, final int requestId) {
        // A successful networks reply is posted as EmergencyCashNetworksListEvent.
        getApi().getMobileNetworks(sourceAction, destinationAction).enqueue(new Callback<List<MobileNetwork>>() {
            @Override
            public void onFailure(Call<List<MobileNetwork>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<MobileNetwork>> call, Response<List<MobileNetwork>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceEmergencyCashNetworksListEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Send emergency cash'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           SendEmergencyCashRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void sendEmergencyCash(String sourceAction, String destinationAction, SendEmergencyCashRequest request, final
    int requestId) {
        // Send is a POST with a JSON body; its success, network-failure and error paths match the
        // other endpoints, with no extra handling of particular status codes.
        getApi().sendEmergencyCash(sourceAction, destinationAction, request).enqueue(new Callback<SendEmergencyCashResponse>
                () {
            @Override
            public void onFailure(Call<SendEmergencyCashResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<SendEmergencyCashResponse> call, Response<SendEmergencyCashResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceSendEmergencyCashResponseEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    @Produce
    public static DataSuccessOnlyResponseEvent produceDataSuccessOnlyResponseEvent(DataSuccessOnlyResponse object, int
            requestId) {
        return new DataSuccessOnlyResponseEvent(object, requestId);
    }

    /**
     * Event constructors differ in argument order: this one and the ones below take requestId
     * first, while DataSuccessOnlyResponseEvent takes it second, so check each constructor when
     * adding a producer.
     */
    @Produce
    public static EmergencyCashAmountsEvent produceEmergencyCashAmountsEvent(EmergencyCashAmounts list,
                                                                             int requestId) {
        return new EmergencyCashAmountsEvent(requestId, list);
    }

    @Produce
    public static EmergencyCashInfoEvent produceEmergencyCashInfoEvent(EmergencyCashInfo object, int requestId) {
        return new EmergencyCashInfoEvent(requestId, object);
    }

    @Produce
    public static EmergencyCashListEvent produceEmergencyCashListEvent(List<EmergencyCashListDetail> list, int requestId) {
        return new EmergencyCashListEvent(requestId, list);
    }

    @Produce
    public static EmergencyCashNetworksListEvent produceEmergencyCashNetworksListEvent(List<MobileNetwork> list, int requestId) {
        return new EmergencyCashNetworksListEvent
                (requestId, list);
    }

    @Produce
    public static SendEmergencyCashResponseEvent produceSendEmergencyCashResponseEvent(SendEmergencyCashResponse object, int requestId) {
        return new SendEmergencyCashResponseEvent
                (requestId, object);
    }

    /**
     * api is assigned only here, so once the first call creates the service, that service and its
     * configuration are returned on every later call.
     */
    public static EmergencyCashApi.EmergencyCashService getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    /**
     * Builds the Gson that decodes every response and encodes every request body, then a Retrofit
     * service on the mobile services URL using ApiClient's default HTTP client.
     */
    private static EmergencyCashApi.EmergencyCashService createApi() {

        // set up JSON converter for the API response and EmergencyCashService
        GsonBuilder gsonBuilder = new GsonBuilder();
        // UPPER_CAMEL_CASE maps a Java field such as amount to the JSON key Amount, both when
        // reading and when writing.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // Dates handled by Gson's built-in date support use minute precision: year-month-day, a
        // literal T, then hours and minutes, with no seconds.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm");
        // Gson matches these registrations by exact type, so each adapter applies only to the
        // class or generic type given; EmergencyCashInfo uses the deserializer constructed with
        // "Info", while EmergencyCashAmounts on the next line uses the no-argument constructor.
        gsonBuilder.registerTypeAdapter(EmergencyCashInfo.class, new MinutePrecisionDataDeserializer<EmergencyCashInfo>("Info"));
        gsonBuilder.registerTypeAdapter(EmergencyCashAmounts.class, new MinutePrecisionDataDeserializer<EmergencyCashAmounts>());
        // An anonymous TypeToken subclass captures the full generic type, which List.class alone
        // cannot express; the networks list uses GenericDataDeserializer rather than the
        // minute-precision deserializer used for the other emergency cash types.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<MobileNetwork>>() {
        }.getType(), new GenericDataDeserializer<List<MobileNetwork>>());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<EmergencyCashListDetail>>() {
        }.getType(), new MinutePrecisionDataDeserializer<List<EmergencyCashListDetail>>("EmergencyCashs"));
        gsonBuilder.registerTypeAdapter(DataSuccessOnlyResponse.class, new MinutePrecisionDataDeserializer<DataSuccessOnlyResponse>());
        gsonBuilder.registerTypeAdapter(SendEmergencyCashResponse.class, new MinutePrecisionDataDeserializer<SendEmergencyCashResponse>());

        // Error models get GenericResponseDeserializer; these registrations apply whenever this
        // Gson decodes ErrorData or ValidationError, whether as a whole reply or as a field of
        // one.
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        // EmergencyCashService
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(mobileServicesBaseUrl);
        builder.client(ApiClient.createDefaultClient());
        // The converter must be given this configured instance; a default Gson would ignore the
        // naming policy, date format and adapters set above.
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit retrofit = builder.build();
        // Retrofit builds the proxy from the interface annotations; a malformed annotation
        // surfaces as an exception when that method is first invoked, not here.
        return retrofit.create(EmergencyCashApi.EmergencyCashService.class);
    }
}

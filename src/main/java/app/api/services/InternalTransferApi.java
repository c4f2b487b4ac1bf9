/*
 * Wraps the internal-transfer endpoints of the payments web API in static calls that return at
 * once and report their outcome only through the app event bus. Each public method gets the shared
 * Retrofit service, enqueues one request, and in the callback posts one of three events: a typed
 * result event for a 2xx reply, an ApiErrorResponseReceivedEvent carrying the raw response for any
 * other status, or a NetworkErrorResponseReceivedEvent when the call fails outright. The caller's
 * requestCode is copied into whichever event is posted, so subscribers match replies to requests
 * by it. The service and its Gson configuration are built once, on first use, and shared by every
 * call.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DailyLimitResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.TransferResponseEvent;
import ie.calronia.api.models.requests.InternalTransferRequest;
import ie.calronia.api.models.responses.DailyLimitResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.TransferResponse;
import ie.calronia.api.models.responses.ValidationError;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class InternalTransferApi extends ApiClient {

    /**
     * Fixed once at class initialisation from the inherited baseUrl. Retrofit requires a base URL
     * ending in "/", so relative paths such as "internal/to" are appended to it instead of
     * replacing its last segment.
     */
    private static final String serviceUrl = baseUrl + "/PaymentAndTransfers.WebApi/";
    /**
     * Cached Retrofit proxy, null until the first getService call.
     */
    private static InternalTransferService service;

    /**
     * GETs internal/to with the two action values as headers. The account list arrives later as an
     * AccountSummaryListEvent tagged with requestCode.
     */
    public static void loadAccountsTo(String sourceAction, String destinationAction, final int requestCode) {
        getService().fetchAccountsTo(sourceAction, destinationAction).enqueue(new Callback<List<AccountSummary>>() {
            @Override
            public void onFailure(Call<List<AccountSummary>> call, Throwable t) {
                // Retrofit also calls onFailure when the Gson converter throws while reading the
                // body, so a malformed 2xx payload is reported here, not as an API error.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response) {
                // isSuccessful is true only for HTTP 200–299. A 2xx reply with no content yields a
                // null body, and that null is passed into the event unchanged.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceAccountSummaryListEvent(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }
    /**
     * Same flow as loadAccountsTo, but against internal/from. Both post the same event type, so
     * only requestCode tells their replies apart.
     */
    public static void loadAccountsFrom(String sourceAction, String destinationAction, final int requestCode) {
        getService().fetchAccountsFrom(sourceAction, destinationAction).enqueue(new Callback<List<AccountSummary>>() {
            @Override
            public void onFailure(Call<List<AccountSummary>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceAccountSummaryListEvent(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }

    /**
     * The request is serialised by the shared Gson, so its fields go out with UpperCamelCase keys.
     * A 2xx reply becomes a TransferResponseEvent.
     */
    public static void performTransfer(String sourceAction, String destinationAction, InternalTransferRequest request, final int requestCode) {
        getService().postTransfer(sourceAction, destinationAction, request).enqueue(new Callback<TransferResponse>() {
            @Override
            public void onFailure(Call<TransferResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<TransferResponse> call, Response<TransferResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceTransferResponse(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }

    /**
     * Creates the service on the first call and returns that same instance on every later call.
     */
    public static InternalTransferService getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }

    private static InternalTransferService buildService() {
        // Create a custom Gson in order to use the custom GenericDataDeserializer.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Applies in both directions, to replies and to request bodies: a field named
        // accountNumber is read from and written to the key AccountNumber.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        gsonBuilder.registerTypeAdapter(DailyLimitResponse.class,       new GenericDataDeserializer<DailyLimitResponse>());
        // A TypeToken is needed because List<AccountSummary> has no class literal. Gson uses this
        // adapter only for that exact parameterised type, so a raw List or a list of another
        // element type does not go through it.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<AccountSummary>>(){}.getType(), new GenericDataDeserializer<List<AccountSummary>>("DataList"));
        gsonBuilder.registerTypeAdapter(TransferResponse.class,        new GenericDataDeserializer<TransferResponse>());
        // The error models are registered with GenericResponseDeserializer, not
        // GenericDataDeserializer like the reply types above.
        gsonBuilder.registerTypeAdapter(ErrorData.class,           new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class,           new GenericResponseDeserializer<ValidationError>());
        Gson gson = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serviceUrl);
        builder.client(ApiClient.createClient(60));
        // Passing this Gson, rather than calling GsonConverterFactory.create() with no argument,
        // is what makes the adapters and naming policy apply to every endpoint.
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build().create(InternalTransferService.class);
    }

    // Event producers
    @Produce
    public static AccountSummaryListEvent produceAccountSummaryListEvent(List<AccountSummary> summaries, int requestCode) {
        // Plain factories called from the callbacks. This event takes the list first and
        // requestCode second.
        return new AccountSummaryListEvent(summaries, requestCode);
    }
    @Produce
    public static DailyLimitResponseEvent produceDailyLimitResponse(DailyLimitResponse response, int requestCode) {
        return new DailyLimitResponseEvent(response, requestCode);
    }
    @Produce
    public static TransferResponseEvent produceTransferResponse(TransferResponse response, int requestCode) {
        return new TransferResponseEvent(response, requestCode);
    }

    // Retrofit Service endpoints
    private interface InternalTransferService {
        /**
         * The first parameter, whatever its name, fills the Source-Action header and the second
         * fills Destination-Action. Content-Type is fixed by the annotation.
         */
        @GET("internal/to")
        @Headers({"Content-Type: application/json"})
        Call<List<AccountSummary>>
        fetchAccountsTo(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue);

        @GET("internal/from")
        @Headers({"Content-Type: application/json"})
        Call<List<AccountSummary>>
        fetchAccountsFrom(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue);


        @POST("v2/internal/transfer")
        Call<TransferResponse>
        postTransfer(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue, @Body InternalTransferRequest request);
    }

}

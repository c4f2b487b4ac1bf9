/*
 * Loads payment and transfer limit information from the payments web API through two static
 * asynchronous calls that report only on the event bus. Each call gets the lazily built service,
 * enqueues a GET carrying the source and destination action headers, and posts a typed result
 * event for a 2xx reply, an ApiErrorResponseReceivedEvent with the raw response for any other
 * status, or a NetworkErrorResponseReceivedEvent on failure. The caller's requestCode travels into
 * whichever event is posted. Replies are decoded by a custom Gson that uses UpperCamelCase keys
 * and registers a GenericDataDeserializer for each reply type, and that Gson is built once with
 * the service.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.FutureDatedPaymentLimitInfoResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.TransferLimitsResponseEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.FutureDatedPaymentLimitInfoResponse;
import ie.calronia.api.models.responses.TransferLimitsResponse;
import ie.calronia.api.models.responses.ValidationError;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public class TransferLimitsApi extends ApiClient {

    /**
     * Set once from the inherited baseUrl. It ends in "/" as Retrofit requires, so the relative
     * "paymentandtransfers/..." paths append to it.
     */
    private static final String serviceUrl = baseUrl + "/PaymentAndTransfers.WebApi/";
    /**
     * Cached proxy, null until getService first runs.
     */
    private static TransferLimitsService service;

    /**
     * GETs paymentandtransfers/futuredatedpaymentlimitinfo. A 2xx reply becomes a
     * FutureDatedPaymentLimitInfoResponseEvent.
     */
    public static void loadFutureDatedPaymentLimits(String sourceAction, String destinationAction, final int requestCode) {
        getService().fetchFutureDatedPaymentLimits(sourceAction, destinationAction).enqueue(new Callback<FutureDatedPaymentLimitInfoResponse>() {
            @Override
            public void onFailure(Call<FutureDatedPaymentLimitInfoResponse> call, Throwable t) {
                // Also reached when the converter throws on a 2xx body, not only for transport
                // errors.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<FutureDatedPaymentLimitInfoResponse> call, Response<FutureDatedPaymentLimitInfoResponse> response) {
                // Only statuses 200–299 count as success. A 2xx reply with no content posts an
                // event holding a null response.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceFutureDatedPaymentLimitInfoResponseEvent(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }
    /**
     * GETs paymentandtransfers/limits. A 2xx reply is posted as a TransferLimitsResponseEvent
     * through produceTransferlLimitResponseEvent.
     */
    public static void loadTransferLimits(String sourceAction, String destinationAction, final int requestCode) {
        getService().fetchTransferLimits(sourceAction, destinationAction).enqueue(new Callback<TransferLimitsResponse>() {
            @Override
            public void onFailure(Call<TransferLimitsResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<TransferLimitsResponse> call, Response<TransferLimitsResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceTransferlLimitResponseEvent(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }

    /**
     * Builds the service on the first call and returns that same instance on every later call.
     */
    public static TransferLimitsService getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }

    private static TransferLimitsService buildService() {
        // Create a custom Gson in order to use the custom GenericDataDeserializer.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // JSON keys are the field names with the first letter capitalised, e.g. field dailyLimit
        // maps to key DailyLimit.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // Only this adapter is given the "PaymentsLimits" argument. The future-dated adapter below
        // uses the no-argument form, so each must match the shape of its own endpoint's reply.
        gsonBuilder.registerTypeAdapter(TransferLimitsResponse.class,       new GenericDataDeserializer<TransferLimitsResponse>("PaymentsLimits"));
        gsonBuilder.registerTypeAdapter(FutureDatedPaymentLimitInfoResponse.class,       new GenericDataDeserializer<FutureDatedPaymentLimitInfoResponse>());
        // The error models use GenericResponseDeserializer, not the data deserializer used for the
        // reply types.
        gsonBuilder.registerTypeAdapter(ErrorData.class,           new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class,           new GenericResponseDeserializer<ValidationError>());
        Gson gson = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serviceUrl);
        // Uses createDefaultClient, not the createClient(60) used by the transfer services.
        builder.client(createDefaultClient());
        // Passing the configured Gson is what applies the adapters and naming policy to both
        // endpoints.
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build().create(TransferLimitsService.class);
    }

    // Event producers
    @Produce
    public static FutureDatedPaymentLimitInfoResponseEvent produceFutureDatedPaymentLimitInfoResponseEvent(FutureDatedPaymentLimitInfoResponse response, int requestCode) {
        // Both factories here take requestCode first and the response second.
        return new FutureDatedPaymentLimitInfoResponseEvent(requestCode, response);
    }
    @Produce
    public static TransferLimitsResponseEvent produceTransferlLimitResponseEvent(TransferLimitsResponse response, int requestCode) {
        return new TransferLimitsResponseEvent(requestCode, response);
    }

    // Retrofit Service endpoints
    private interface TransferLimitsService {
        /**
         * The first parameter, whatever its name, fills the Source-Action header and the second
         * fills Destination-Action. Content-Type is fixed by the annotation.
         */
        @GET("paymentandtransfers/futuredatedpaymentlimitinfo")
        @Headers({"Content-Type: application/json"})
        Call<FutureDatedPaymentLimitInfoResponse>
        fetchFutureDatedPaymentLimits(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue);


        /**
         * Uses the same header pair as the future-dated endpoint. The reply goes through the
         * "PaymentsLimits" adapter registered for TransferLimitsResponse.
         */
        @GET("paymentandtransfers/limits")
        @Headers({"Content-Type: application/json"})
        Call<TransferLimitsResponse>
        fetchTransferLimits(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue);
    }

}

/*
 * Sends direct debit list, cancel and update calls to the payments web API without blocking, and
 * reports each outcome as an event on the shared bus instead of returning it. Each public method
 * enqueues a call on one Retrofit service, which getService builds on first use and then keeps in
 * a static field. Each callback posts one event: a result event for a 2xx reply,
 * ApiErrorResponseReceivedEvent for any other reply, or NetworkErrorResponseReceivedEvent when no
 * reply could be read. The caller's requestId goes into whichever event is posted, so a subscriber
 * can pair it with its request.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import ie.calronia.api.models.DirectDebitRecord;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DirectDebitRecordListEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.CancelDirectDebitRequest;
import ie.calronia.api.models.requests.UpdateDirectDebitRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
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

public class DirectDebitApi extends ApiClient {

    /**
     * Shared Retrofit proxy. It stays null until getService first runs, and the three request
     * methods then reuse it.
     */
    private static DirectDebitService service;
    /**
     * Must end in a slash, because Retrofit rejects a base URL without one and resolves the
     * relative paths below against it. For example, "directdebit/cancel" becomes baseUrl +
     * "/PaymentAndTransfers.WebApi/directdebit/cancel".
     */
    private static final String paymentsBaseUrl = baseUrl + "/PaymentAndTransfers.WebApi/";

    /**
     * Returns at once; the outcome arrives later on the bus, tagged with requestId. startAction
     * and endAction are sent only as the Source-Action and Destination-Action headers.
     */
    public static void cancelDirectDebit(String startAction, String endAction, CancelDirectDebitRequest request, final int requestId) {
        getService().cancelDirectDebit(startAction, endAction, request)
                .enqueue(new Callback<StringOnlyResponse>() {
                    @Override
                    public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                        // isSuccessful covers codes 200 to 299. A reply with no body, such as a
                        // 204, leaves body() null, and the event then carries null.
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStringOnlyResponseEvent(response.body(), requestId));
                        } else {
                            // The whole Response is passed on, so the subscriber can still read
                            // the status code and the error body.
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                        }
                    }

                    @Override
                    public void onFailure(Call<StringOnlyResponse> call, Throwable throwable) {
                        // Reached when the request could not be sent or completed, or when the
                        // Gson converter failed to read the reply body.
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
                    }
                });
    }

    /**
     * Same flow as cancelDirectDebit but with no request body. On success, the
     * GenericDataDeserializer registered for List<DirectDebitRecord> builds the list.
     */
    public static void getDirectDebits(String startAction, String endAction, final int requestId) {
        getService().getDirectDebitList(startAction, endAction)
                .enqueue(new Callback<List<DirectDebitRecord>>() {
                    @Override
                    public void onResponse(Call<List<DirectDebitRecord>> call, Response<List<DirectDebitRecord>> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceDirectDebitRecordListEvent(response.body(), requestId));
                        } else {
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DirectDebitRecord>> call, Throwable throwable) {
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
                    }
                });
    }

    /**
     * Same flow as cancelDirectDebit. Success also arrives as a StringOnlyResponseEvent, so
     * subscribers can tell the two apart only by requestId.
     */
    public static void updateDirectDebit(String startAction, String endAction, UpdateDirectDebitRequest request, final int requestId) {
        getService().updateDirectDebit(startAction, endAction, request)
                .enqueue(new Callback<StringOnlyResponse>() {
                    @Override
                    public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStringOnlyResponseEvent(response.body(), requestId));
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
     * Builds the service on the first call and returns the cached one afterwards, so the Gson
     * setup and the HTTP client are created once and shared.
     */
    public static DirectDebitService getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    private static DirectDebitService createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // JSON keys are the Java field names with a capital first letter; for example, a field
        // named amount is read from and written as "Amount".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // The anonymous TypeToken subclass keeps the generic argument, so this adapter applies
        // only to List<DirectDebitRecord>, the return type of getDirectDebitList.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<DirectDebitRecord>>() {
        }.getType(), new GenericDataDeserializer<>());
        // The success type and both error types share one deserializer class, with a separate
        // instance for each registration.
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>());
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<>());

        Gson gson = gsonBuilder.create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(paymentsBaseUrl);
        retrofitBuilder.client(createDefaultClient());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        return retrofitBuilder.build().create(DirectDebitService.class);
    }

    /**
     * The success callback of getDirectDebits calls this directly to wrap the list and requestId
     * into the posted event.
     */
    @Produce
    public static DirectDebitRecordListEvent produceDirectDebitRecordListEvent(List<DirectDebitRecord> directDebits, final int requestId) {
        return new DirectDebitRecordListEvent(directDebits, requestId);
    }

    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponseEvent(StringOnlyResponse response, final int requestId) {
        return new StringOnlyResponseEvent(response, requestId);
    }

    private interface DirectDebitService {

        @POST("directdebit/cancel")
        Call<StringOnlyResponse> cancelDirectDebit(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction,
                @Body CancelDirectDebitRequest request);

        @GET("directdebit/list/")
        @Headers({
                "Content-Type: application/json"
        })
        Call<List<DirectDebitRecord>> getDirectDebitList(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction);

        @Headers({
                "Content-Type: application/json"
        })
        @POST("directdebit/edit")
        Call<StringOnlyResponse> updateDirectDebit(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction,
                @Body UpdateDirectDebitRequest request);

    }
}

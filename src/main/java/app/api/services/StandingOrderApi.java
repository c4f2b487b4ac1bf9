/*
 * Sends standing order list, create, update and delete calls to the payments web API without
 * blocking, and reports each outcome as an event on the shared bus. Each public method enqueues a
 * call on one Retrofit service, which getService builds on first use and caches in a static field.
 * A 2xx reply becomes a StandingOrderDetailListEvent or a StringOnlyResponseEvent, and a failed
 * call becomes NetworkErrorResponseReceivedEvent. Other replies become
 * ApiErrorResponseReceivedEvent, except that create and update first try to read a 401 error body
 * as an in-app SCA response. The caller's requestId goes into each posted event.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import ie.calronia.api.models.StandingOrderDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StandingOrderDetailListEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.CreateStandingOrderRequest;
import ie.calronia.api.models.requests.DeleteStandingOrderRequest;
import ie.calronia.api.models.requests.UpdateStandingOrderRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.InAppScaRequiredResponse;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.util.InAppScaRequiredResponseConverter;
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

public class StandingOrderApi extends ApiClient {

    /**
     * Shared Retrofit proxy. It stays null until getService first runs, and all five request
     * methods then reuse it.
     */
    private static StandingOrderService service;
    /**
     * Ends in a slash so the relative paths below resolve under it; for example,
     * "v2/standingorders/create" becomes baseUrl +
     * "/PaymentAndTransfers.WebApi/v2/standingorders/create". Retrofit rejects a base URL without
     * the slash.
     */
    private static final String paymentsBaseUrl = baseUrl + "/PaymentAndTransfers.WebApi/";

    /**
     * Returns at once; the outcome arrives later on the bus, tagged with requestId. startAction
     * and endAction are sent only as the Source-Action and Destination-Action headers.
     */
    public static void createStandingOrder(String startAction, String endAction, CreateStandingOrderRequest request, final int requestId) {
        getService().createStandingOrder(startAction, endAction, request)
                .enqueue(new Callback<StringOnlyResponse>() {
                    @Override
                    public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                        // Covers codes 200 to 299. A reply with no body, such as a 204, leaves
                        // body() null, and the event then carries null.
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                        } else if (response.code() == 401 && response.errorBody() != null) {
                            try {
                                InAppScaRequiredResponse inAppResponse = InAppScaRequiredResponseConverter.errorBodyToResponseModel(response.errorBody());
                                EventBus.getBus().post(new InAppScaRequiredEvent(inAppResponse, requestId));
                            } catch (Exception e) {
                                EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                            }
                        } else {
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
     * Unlike create and update, this method never checks a 401 for an SCA response and reports it
     * as ApiErrorResponseReceivedEvent.
     */
    public static void deleteStandingOrder(String startAction, String endAction, DeleteStandingOrderRequest request, final int requestId) {
        getService().deleteStandingOrder(startAction, endAction, request)
                .enqueue(new Callback<StringOnlyResponse>() {
                    @Override
                    public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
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
     * Sends no AsFuturePayments header. On success, the GenericDataDeserializer registered for
     * List<StandingOrderDetail> builds the list.
     */
    public static void getStandingOrders(String startAction, String endAction, final int requestId) {
        getService().getStandingOrderList(startAction, endAction)
                .enqueue(new Callback<List<StandingOrderDetail>>() {
                    @Override
                    public void onResponse(Call<List<StandingOrderDetail>> call, Response<List<StandingOrderDetail>> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStandingOrderDetails(response.body(), requestId));
                        } else {
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<StandingOrderDetail>> call, Throwable throwable) {
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
                    }
                });
    }

    /**
     * Calls the same getlist path as getStandingOrders but adds the AsFuturePayments header:
     * futurePayments true sends "TRUE", and false sends "FALSE". Both methods post the same
     * StandingOrderDetailListEvent type, so only requestId tells their results apart.
     */
    public static void getFutureStandingOrders(String startAction, String endAction, final boolean futurePayments, final int requestId) {
        getService().getFutureStandingOrderList(startAction, endAction, futurePayments ? "TRUE" : "FALSE")
                .enqueue(new Callback<List<StandingOrderDetail>>() {
                    @Override
                    public void onResponse(Call<List<StandingOrderDetail>> call, Response<List<StandingOrderDetail>> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStandingOrderDetails(response.body(), requestId));
                        } else {
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<StandingOrderDetail>> call, Throwable throwable) {
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
                    }
                });
    }

    /**
     * Same flow as createStandingOrder, including the 401 SCA check, but it sends an
     * UpdateStandingOrderRequest to the update endpoint.
     */
    public static void updateStandingOrder(String startAction, String endAction, UpdateStandingOrderRequest request, final int requestId) {
        getService().updateStandingOrder(startAction, endAction, request)
                .enqueue(new Callback<StringOnlyResponse>() {
                    @Override
                    public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                        } else if (response.code() == 401 && response.errorBody() != null) {
                            try {
                                InAppScaRequiredResponse inAppResponse = InAppScaRequiredResponseConverter.errorBodyToResponseModel(response.errorBody());
                                EventBus.getBus().post(new InAppScaRequiredEvent(inAppResponse, requestId));
                            } catch (Exception e) {
                                EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                            }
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
    public static StandingOrderService getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    /**
     * Both list methods call this directly from their success callbacks to wrap the list and
     * requestId into the posted event.
     */
    @Produce
    public static StandingOrderDetailListEvent produceStandingOrderDetails(List<StandingOrderDetail> standingOrders, int requestId) {
        return new StandingOrderDetailListEvent(standingOrders, requestId);
    }

    /**
     * Create, update and delete all use this, so the event type does not say which action
     * succeeded; only requestId does.
     */
    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponse(StringOnlyResponse response, int requestId) {
        return new StringOnlyResponseEvent(response, requestId);
    }

    private static StandingOrderService createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // JSON keys are the Java field names with a capital first letter; for example, a field
        // named frequency is read from "Frequency".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // The TypeToken subclass keeps the generic argument, so this adapter applies to
        // List<StandingOrderDetail>, the return type of both list calls. It is given "DataList",
        // whereas the direct debit list adapter is built with no argument.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<StandingOrderDetail>>() {
        }.getType(), new GenericDataDeserializer<>("DataList"));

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

        // Returns a proxy that turns each interface method below into an HTTP call according to
        // its annotations.
        return retrofitBuilder.build().create(StandingOrderService.class);
    }


    private interface StandingOrderService {

        @GET("standingorders/getlist")
        @Headers({
                "Content-Type: application/json"
        })
        Call<List<StandingOrderDetail>> getStandingOrderList(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction);

        /**
         * Create, update and delete use the v2 paths, while both list calls use the unversioned
         * getlist path.
         */
        @Headers({
                "Content-Type: application/json"
        })
        @POST("v2/standingorders/delete")
        Call<StringOnlyResponse> deleteStandingOrder(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction,
                @Body DeleteStandingOrderRequest request);

        /**
         * Same path as getStandingOrderList; the only difference is the extra AsFuturePayments
         * header.
         */
        @GET("standingorders/getlist")
        @Headers({
                "Content-Type: application/json"
        })
        Call<List<StandingOrderDetail>> getFutureStandingOrderList(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction,
                @Header("AsFuturePayments") String paymentType);

        @POST("v2/standingorders/update")
        Call<StringOnlyResponse> updateStandingOrder(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction,
                @Body UpdateStandingOrderRequest request);

        @POST("v2/standingorders/create")
        Call<StringOnlyResponse> createStandingOrder(
                @Header("Source-Action") String startAction,
                @Header("Destination-Action") String endAction,
                @Body CreateStandingOrderRequest request);
    }
}

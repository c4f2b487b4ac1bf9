/*
 * Talks to the VPP endpoints of the mobile services web API, fetching the VPP customer and sending
 * a payment in one of two forms, and reports each outcome on the event bus. Each public method
 * enqueues a Retrofit call on a shared, lazily created service and returns at once. The callback
 * posts a success event built by a produce method, an ApiErrorResponseReceivedEvent for a non-2xx
 * reply, or a NetworkErrorResponseReceivedEvent when no reply could be used, each tagged with the
 * caller's requestId.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import ie.calronia.api.models.VppCustomer;
import ie.calronia.api.models.VppCustomerVisaDetails;
import ie.calronia.api.models.VppNotification;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DataSuccessOnlyResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.VppCustomerEvent;
import ie.calronia.api.models.events.VppCustomerVisaDetailsEvent;
import ie.calronia.api.models.events.VppNotificationListEvent;
import ie.calronia.api.models.events.VppTotalUnreadTransactionsResponseEvent;
import ie.calronia.api.models.events.VppVisa2FAResponseEvent;
import ie.calronia.api.models.events.VppVisaResponseEvent;
import ie.calronia.api.models.general.DataSuccessOnlyResponse;
import ie.calronia.api.models.requests.VppSendPaymentRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.responses.VppTotalUnreadTransactionsResponse;
import ie.calronia.api.models.responses.VppVisa2FAResponse;
import ie.calronia.api.models.responses.VppVisaResponse;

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

public class VppApi extends ApiClient {

    /**
     * Set by the first getService call and reused afterwards.
     */
    private static VppService service;

    private static final String mobileServicesBaseUrl = baseUrl + "/MobileServices.WebApi/";

    private interface VppService {

        /**
         * Takes no arguments: the content type and both routing headers are fixed, so every call
         * sends the same request.
         */
        @GET("vppservice/getvppcustomer")
        @Headers({
                "Content-Type: application/json",
                "Source-Action: /vppservice/information",
                "Destination-Action: /vppservice/getvppcustomer"
        })
        Call<VppCustomer> getVppCustomer();

        /**
         * Same path and headers as sendPayment below; the two differ only in the Last4Digits
         * header and in the model the reply is parsed to, so the method the caller picks decides
         * which reply shape is expected.
         */
        @POST("vppservice/sendpayment")
        @Headers({
                "Source-Action: /vppservice/information",
                "Destination-Action: /vppservice/sendpayment"
        })
        Call<VppVisa2FAResponse> sendVisa2FAPayment(@Body VppSendPaymentRequest sendPaymentRequest);

        /**
         * Last4Digits is passed per call as a header; the request object is serialised by the Gson
         * configured in createService, so its field names go out capitalised.
         */
        @POST("vppservice/sendpayment")
        @Headers({
                "Source-Action: /vppservice/information",
                "Destination-Action: /vppservice/sendpayment"
        })
        Call<VppVisaResponse> sendPayment(@Body VppSendPaymentRequest sendPaymentRequest, @Header("Last4Digits") String last4Digits);

    }

    /**
     * requestId is final so the anonymous callback can capture it; it is copied into every event
     * this call posts.
     */
    public static void getVppCustomer(final int requestId) {

        Call<VppCustomer> call = getService().getVppCustomer();
        call.enqueue(new Callback<VppCustomer>() {
            @Override
            public void onResponse(Call<VppCustomer> call, Response<VppCustomer> response) {
                // Only HTTP 200 to 299 counts as success; body() is passed on as parsed, even if
                // null as for a 204.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(VppApi.produceVppCustomerEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            // Reached for connection failures, timeouts and 2xx bodies that Gson could not
            // convert.
            @Override
            public void onFailure(Call<VppCustomer> call, Throwable throwable) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }
        });
    }

    /**
     * Sends the payment expecting a VppVisa2FAResponse, posted as a VppVisa2FAResponseEvent on
     * success.
     */
    public static void sendVisa2FAPayment(VppSendPaymentRequest vppSendPaymentRequest, final int requestId) {

        Call<VppVisa2FAResponse> call = getService().sendVisa2FAPayment(vppSendPaymentRequest);
        call.enqueue(new Callback<VppVisa2FAResponse>() {
            @Override
            public void onResponse(Call<VppVisa2FAResponse> call,
                                   Response<VppVisa2FAResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(VppApi.produceVppVisa2FAResponseEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<VppVisa2FAResponse> call, Throwable throwable) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }
        });
    }

    /**
     * Sends the payment with the last four digits header and expects a VppVisaResponse, posted as
     * a VppVisaResponseEvent on success.
     */
    public static void sendVisaPayment(VppSendPaymentRequest vppSendPaymentRequest, String last4Digits, final int requestId) {

        Call<VppVisaResponse> call = getService().sendPayment(vppSendPaymentRequest, last4Digits);
        call.enqueue(new Callback<VppVisaResponse>() {
            @Override
            public void onResponse(Call<VppVisaResponse> call,
                                   Response<VppVisaResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(VppApi.produceVppVisaResponse(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<VppVisaResponse> call, Throwable throwable) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }
        });
    }

    /**
     * The first call builds Retrofit and Gson; later calls reuse the cached service.
     */
    public static VppService getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    /**
     * Returns a new Service instance
     */
    private static VppService createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Maps Java fields to capitalised JSON keys in both directions, for example lastName to
        // LastName.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        gsonBuilder.registerTypeAdapter(DataSuccessOnlyResponse.class, new GenericResponseDeserializer<DataSuccessOnlyResponse>());
        // These two deserializers are given a name, VppCustomer and VppCustomerVisa, while the
        // other reply models use the no-argument form.
        gsonBuilder.registerTypeAdapter(VppCustomer.class, new GenericDataDeserializer<VppCustomer>("VppCustomer"));
        gsonBuilder.registerTypeAdapter(VppCustomerVisaDetails.class, new GenericDataDeserializer<VppCustomerVisaDetails>("VppCustomerVisa"));
        gsonBuilder.registerTypeAdapter(VppVisa2FAResponse.class, new GenericDataDeserializer<VppVisa2FAResponse>());
        gsonBuilder.registerTypeAdapter(VppVisaResponse.class, new GenericDataDeserializer<VppVisaResponse>());
        // The anonymous TypeToken captures the full generic type List<VppNotification>, so this
        // adapter applies only to that parameterised list and not to other lists; it is given the
        // name Notifications.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<VppNotification>>() {
        }.getType(), new GenericDataDeserializer<List<VppNotification>>("Notifications"));
        gsonBuilder.registerTypeAdapter(VppTotalUnreadTransactionsResponse.class, new GenericDataDeserializer<VppTotalUnreadTransactionsResponse>());

        // Error payload types use the response-level deserializer, like DataSuccessOnlyResponse
        // above, not the data-level one.
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());


        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Relative paths resolve against this, so vppservice/getvppcustomer becomes baseUrl +
        // /MobileServices.WebApi/vppservice/getvppcustomer.
        retrofitBuilder.baseUrl(mobileServicesBaseUrl);
        retrofitBuilder.client(createDefaultClient());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        return retrofitBuilder.build().create(VppService.class);
    }

    /**
     * Plain factories that pair a parsed model with its requestId; the callbacks here call
     * produceVppCustomerEvent, produceVppVisa2FAResponseEvent and produceVppVisaResponse directly.
     */
    @Produce
    public static VppCustomerEvent produceVppCustomerEvent(VppCustomer vppCustomer, int requestId) {
        return new VppCustomerEvent(vppCustomer, requestId);
    }

    /**
     * Wraps a DataSuccessOnlyResponse, the type createService registers with the response-level
     * deserializer, together with its requestId.
     */
    @Produce
    public static DataSuccessOnlyResponseEvent produceDataSuccessOnlyResponseEvent(DataSuccessOnlyResponse dataSuccessOnlyResponse,
                                                                                   int requestId) {
        return new DataSuccessOnlyResponseEvent(dataSuccessOnlyResponse, requestId);
    }

    /**
     * Wraps a notification list, the type parsed by the Notifications adapter registered in
     * createService.
     */
    @Produce
    public static VppNotificationListEvent produceVppNotificationList(List<VppNotification> notificationList, int requestId) {
        return new VppNotificationListEvent(notificationList, requestId);
    }

    @Produce
    public static VppCustomerVisaDetailsEvent produceVppCustomerVisaDetails(VppCustomerVisaDetails vppCustomerVisaDetails, int requestId) {
        return new VppCustomerVisaDetailsEvent(vppCustomerVisaDetails, requestId);
    }

    @Produce
    public static VppVisa2FAResponseEvent produceVppVisa2FAResponseEvent(VppVisa2FAResponse vppVisa2FaResponse, int requestId) {
        return new VppVisa2FAResponseEvent(vppVisa2FaResponse, requestId);
    }

    @Produce
    public static VppVisaResponseEvent produceVppVisaResponse(VppVisaResponse vppVisaResponse, int requestId) {
        return new VppVisaResponseEvent(vppVisaResponse, requestId);
    }

    /**
     * Wraps the unread-transactions total with its requestId, pairing with the
     * VppTotalUnreadTransactionsResponse adapter in createService.
     */
    @Produce
    public static VppTotalUnreadTransactionsResponseEvent produceVppTotalUnreadTransactionsResponses(VppTotalUnreadTransactionsResponse vppTotalUnreadTransactionsResponse, int requestId) {
        return new VppTotalUnreadTransactionsResponseEvent(vppTotalUnreadTransactionsResponse, requestId);
    }
}

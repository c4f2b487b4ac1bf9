/*
 * Wraps the bill-payment endpoints behind static methods that send each request asynchronously
 * through Retrofit and report the outcome on the shared event bus instead of returning it. Every
 * public call method follows the same path. getApi supplies one shared Retrofit proxy of the
 * private BillApi interface, and the call is enqueued. The callback then posts a success event
 * built by one of the produce helpers, an ApiErrorResponseReceivedEvent for a non-2xx reply, or a
 * NetworkErrorResponseReceivedEvent when no reply arrives. The caller's requestId is carried into
 * every posted event so subscribers can tell which request an event answers, and only addBill also
 * singles out a 401 that carries an in-app SCA challenge.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.BillBeneficiary;
import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BillBeneficiaryEvent;
import ie.calronia.api.models.events.BillTransferAccountListEvent;
import ie.calronia.api.models.events.BillTransferResponseEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.AddBillRequest;
import ie.calronia.api.models.requests.BillTransferRequest;
import ie.calronia.api.models.requests.DeleteBillRequest;
import ie.calronia.api.models.responses.BillTransferResponse;
import ie.calronia.api.models.responses.DailyLimitResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.InAppScaRequiredResponse;
import ie.calronia.api.models.responses.TransferResponse;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.util.InAppScaRequiredResponseConverter;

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

/**
 * Holds no instance state; the only shared state is the static api proxy, so every request made
 * through this class uses one client configuration.
 */
public class BillPaymentApi extends ApiClient {
    /**
     * Null until the first getApi call, then built once and reused by every later request.
     */
    private static BillApi api;

    public BillPaymentApi() {
    }

    /**
     * Returns as soon as the call is queued; the result arrives later as an event on the bus,
     * never as a return value.
     */
    public static void addBill(String sourceAction, String destinationAction, AddBillRequest request, final int requestId) {
        Call<StringOnlyResponse> call = getApi().addBill(sourceAction, destinationAction, request);
        call.enqueue(new Callback<StringOnlyResponse>() {
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                // isSuccessful covers status codes 200 to 299, and the parsed body is passed on
                // unchanged, so a 2xx reply with no body yields an event wrapping null.
                if (response.isSuccessful()) {
                    //Success response
                    StringOnlyResponse body = response.body();
                    EventBus.getBus().post(produceStringOnlyResponse(body, requestId));
                } else if (response.code() == 401 && response.errorBody() != null) {
                    //Check if this error is related to in-app SCA
                    try {
                        // A 401 alone is not treated as an SCA challenge: the error body must also
                        // convert into an InAppScaRequiredResponse, and any exception from that
                        // conversion sends the reply down the generic error path instead.
                        InAppScaRequiredResponse responseBody = InAppScaRequiredResponseConverter.errorBodyToResponseModel(response.errorBody());
                        // Carries the same requestId as the add request, so the SCA step can be
                        // tied back to the request that triggered it.
                        EventBus.getBus().post(new InAppScaRequiredEvent(responseBody, requestId));
                    } catch (Exception ex) {
                        //Not a call that requires InApp SCA Authentication
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                    }
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            // Reached when no HTTP reply is obtained, such as on a connection error, timeout or
            // cancellation; HTTP error statuses go to onResponse instead.
            public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    /**
     * Same flow as addBill but without the SCA branch, so a 401 here always becomes an
     * ApiErrorResponseReceivedEvent.
     */
    public static void deleteBill(String sourceAction, String destinationAction, DeleteBillRequest request, final int requestId) {
        Call<StringOnlyResponse> call = getApi().deleteBill(sourceAction, destinationAction, request);
        call.enqueue(new Callback<StringOnlyResponse>() {
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                if (response.isSuccessful()) {
                    //Success response
                    StringOnlyResponse body = response.body();
                    EventBus.getBus().post(produceStringOnlyResponse(body, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    /**
     * The reply is parsed by the adapter registered for List<BillBeneficiary> in createApi before
     * it reaches the callback, so changing that registration changes what this method delivers.
     */
    public static void fetchBillBeneficiaries(String sourceAction, String destAction, final int requestId) {
        Call<List<BillBeneficiary>> call = getApi().getBillBeneficiaries(sourceAction, destAction);
        call.enqueue(new Callback<List<BillBeneficiary>>() {
            public void onResponse(Call<List<BillBeneficiary>> call, Response<List<BillBeneficiary>> response) {
                if (response.isSuccessful()) {
                    //Success response
                    List<BillBeneficiary> body = response.body();
                    EventBus.getBus().post(produceBillBeneficiaryEvent(body, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<List<BillBeneficiary>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    /**
     * Queries bills/to; its list type has its own adapter in createApi, separate from the other
     * two list types.
     */
    public static void fetchBillTransferAccounts(String sourceAction, String destAction, final int requestId) {
        Call<List<BillTransferAccount>> call = getApi().getBillTransferAccounts(sourceAction, destAction);
        call.enqueue(new Callback<List<BillTransferAccount>>() {
            public void onResponse(Call<List<BillTransferAccount>> call, Response<List<BillTransferAccount>> response) {
                if (response.isSuccessful()) {
                    //Success response
                    List<BillTransferAccount> body = response.body();
                    EventBus.getBus().post(produceBillTransferListEvent(body, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<List<BillTransferAccount>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    /**
     * Queries bills/from; its adapter is the only one in createApi built with the "DataList"
     * argument, so this reply is read differently from the other two lists.
     */
    public static void fetchAccountSummaries(String sourceAction, String destinationAction, final int requestId) {
        Call<List<AccountSummary>> call = getApi().getAccountSummaries(sourceAction, destinationAction);
        call.enqueue(new Callback<List<AccountSummary>>() {
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response) {
                if (response.isSuccessful()) {
                    //Success response
                    List<AccountSummary> body = response.body();
                    EventBus.getBus().post(produceAccountSummaryListEvent(body, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<List<AccountSummary>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    /**
     * Unlike the other calls it returns a structured BillTransferResponse rather than a list or a
     * StringOnlyResponse, and it has no SCA branch.
     */
    public static void transferBill(String sourceAction, String destinationAction, BillTransferRequest request, final int requestId) {
        Call<BillTransferResponse> call = getApi().transferBill(sourceAction, destinationAction, request);
        call.enqueue(new Callback<BillTransferResponse>() {
            public void onResponse(Call<BillTransferResponse> call, Response<BillTransferResponse> response) {
                if (response.isSuccessful()) {
                    //Success response
                    BillTransferResponse body = response.body();
                    EventBus.getBus().post(produceBillTransferResponseEvent(body, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<BillTransferResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    /**
     * The produce helpers only wrap a payload and requestId in an event; they hide from the
     * callbacks that the event constructors take their arguments in different orders.
     */
    @Produce
    public static AccountSummaryListEvent produceAccountSummaryListEvent(List<AccountSummary> list, int requestId) {
        return new AccountSummaryListEvent(list, requestId);
    }

    /**
     * BillBeneficiaryEvent takes requestId first, the reverse of AccountSummaryListEvent and
     * StringOnlyResponseEvent.
     */
    @Produce
    public static BillBeneficiaryEvent produceBillBeneficiaryEvent(List<BillBeneficiary> list, int requestId) {
        return new BillBeneficiaryEvent(requestId, list);
    }

    @Produce
    public static BillTransferAccountListEvent produceBillTransferListEvent(List<BillTransferAccount> list, int requestId) {
        return new BillTransferAccountListEvent(requestId, list);
    }

    @Produce
    public static BillTransferResponseEvent produceBillTransferResponseEvent(BillTransferResponse response, int requestId) {
        return new BillTransferResponseEvent(requestId, response);
    }

    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponse(StringOnlyResponse response, int requestId) {
        return new StringOnlyResponseEvent(response, requestId);
    }

    /**
     * Every endpoint carries the caller's Source-Action and Destination-Action headers, and each
     * relative path resolves against baseUrl, so "bills/add" becomes baseApiUrl +
     * "/PaymentAndTransfers.WebApi/v2/bills/add".
     */
    private interface BillApi {
        @POST("bills/add")
        Call<StringOnlyResponse> addBill(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, @Body AddBillRequest body);

        @POST("bills/transfer")
        Call<BillTransferResponse> transferBill(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, @Body BillTransferRequest body);

        @POST("bills/delete")
        Call<StringOnlyResponse> deleteBill(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, @Body DeleteBillRequest request);

        /**
         * The GET endpoints declare a JSON Content-Type even though they send no body.
         */
        @GET("bills/from")
        @Headers({"Content-Type: application/json"})
        Call<List<AccountSummary>> getAccountSummaries(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction);

        @GET("bills/to")
        @Headers({"Content-Type: application/json"})
        Call<List<BillTransferAccount>> getBillTransferAccounts(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction);

        @GET("bills/beneficiaries")
        @Headers({"Content-Type: application/json"})
        Call<List<BillBeneficiary>> getBillBeneficiaries(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destAction);
    }

    /**
     * The first call pays for building Gson, the HTTP client and Retrofit; later calls return the
     * same proxy.
     */
    public static BillApi getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    /**
     * Ends with a slash, which Retrofit requires of a base URL when endpoint paths are relative;
     * without it building Retrofit throws.
     */
    private static final String baseUrl = baseApiUrl + "/PaymentAndTransfers.WebApi/v2/";
    private static BillApi createApi() {
        GsonBuilder gson = new GsonBuilder();
        // UPPER_CAMEL_CASE maps a Java field such as accountNumber to the JSON key AccountNumber,
        // so model field names must match the server keys in that form.
        gson.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        gson.registerTypeAdapter(DailyLimitResponse.class, new GenericDataDeserializer<>());
        // Gson matches an adapter to the exact type it is registered for; the anonymous TypeToken
        // subclasses capture the parameterized List types so they match the return types declared
        // in BillApi.
        gson.registerTypeAdapter(new TypeToken<List<AccountSummary>>() {
        }.getType(), new GenericDataDeserializer<>("DataList"));
        gson.registerTypeAdapter(new TypeToken<List<BillTransferAccount>>() {
        }.getType(), new GenericDataDeserializer<>());
        gson.registerTypeAdapter(new TypeToken<List<BillBeneficiary>>() {
        }.getType(), new GenericDataDeserializer<>());
        gson.registerTypeAdapter(TransferResponse.class, new GenericResponseDeserializer<>());
        gson.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>());

        gson.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<>());
        gson.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<>());
        // The built Gson does not change afterwards, so adapters must all be registered on the
        // builder before this line.
        Gson gsonConverter = gson.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(createClient(60));
        // Gson is the only converter, so every request and reply body in BillApi goes through the
        // adapters above.
        builder.addConverterFactory(GsonConverterFactory.create(gsonConverter));
        Retrofit retrofit = builder.build();
        // create returns a proxy; each BillApi method call yields a new Call that sends nothing
        // until it is enqueued or executed.
        return retrofit.create(BillApi.class);
    }
}

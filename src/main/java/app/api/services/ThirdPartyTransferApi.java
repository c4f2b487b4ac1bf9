/*
 * Wraps the payments web API for third-party transfers: reading source accounts, destination
 * accounts and payee countries, making a transfer, and adding or deleting a payee. Each public
 * endpoint method gets the shared Retrofit service from getApi, which builds it on first use,
 * enqueues the call and returns at once, so results reach callers only as events posted on the bus
 * with their requestId. Transport failures become NetworkErrorResponseReceivedEvent and non-2xx
 * replies become ApiErrorResponseReceivedEvent. addPayee alone also turns a 401 whose error body
 * converts into an InAppScaRequiredEvent.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.PayeeCountry;
import ie.calronia.api.models.ThirdPartyTransferAccount;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PayeeCountryListEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.events.ThirdPartyTransferAccountListEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.AddPayeeRequest;
import ie.calronia.api.models.requests.DeletePayeeRequest;
import ie.calronia.api.models.requests.ThirdPartyTransferRequest;
import ie.calronia.api.models.responses.DailyLimitResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.InAppScaRequiredResponse;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.util.InAppScaRequiredResponseConverter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API client for 'Third party transfer service'
 */

public class ThirdPartyTransferApi extends ApiClient {

    /**
     * Retrofit rejects a base URL whose path lacks the trailing slash; relative paths such as
     * "v2/thirdparty/transfer" are appended after it.
     */
    private static final String paymentsBaseUrl = baseUrl + "/PaymentAndTransfers.WebApi/";

    /**
     * Shared service proxy, null until getApi first creates it and then reused by every endpoint
     * method.
     */
    private static ThirdPartyTransferApi.ThirdPartyTransferService api = null;

    private interface ThirdPartyTransferService {

        /**
         * Source accounts come from a v2 path, while destination accounts on the next endpoint use
         * the unversioned "thirdparty/to" path; both resolve against paymentsBaseUrl.
         */
        @retrofit2.http.GET("v2/thirdparty/from")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<List<AccountSummary>> getAccountSummariesFrom
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

        @retrofit2.http.GET("thirdparty/to")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<List<ThirdPartyTransferAccount>> getThirdPartyTransferAccountsTo
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

        /**
         * Transfer, add payee and delete payee all decode to StringOnlyResponse, so their
         * successes reach subscribers as the same StringOnlyResponseEvent type and only requestId
         * tells them apart.
         */
        @retrofit2.http.POST("v2/thirdparty/transfer")
        Call<StringOnlyResponse> transferToThirdParty
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction,
                 @retrofit2.http.Body ThirdPartyTransferRequest request);

        @retrofit2.http.POST("v2/thirdparty/addpayee")
        Call<StringOnlyResponse> addPayee
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction,
                 @retrofit2.http.Body AddPayeeRequest request);

        @retrofit2.http.GET("v2/thirdparty/payeecountries")
        @retrofit2.http.Headers("Content-Type: application/json")
        Call<List<PayeeCountry>> getPayeeCountries
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction);

        @retrofit2.http.POST("v2/thirdparty/deletepayee")
        Call<StringOnlyResponse> deletePayee
                (@retrofit2.http.Header("Source-Action") String sourceAction,
                 @retrofit2.http.Header("Destination-Action") String destinationAction,
                 @retrofit2.http.Body DeletePayeeRequest request);
    }

    /**
     * Endpoint for 'Add Payee'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           AddPayeeRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void addPayee(String sourceAction, String destinationAction, AddPayeeRequest
            request, final int requestId) {
        // Beyond isSuccessful, this is the only endpoint in the class that checks the status code:
        // a 2xx posts a StringOnlyResponseEvent, a 401 with an error body is tried as an in-app
        // SCA reply, and every other failure status posts ApiErrorResponseReceivedEvent.
        getApi().addPayee(sourceAction, destinationAction, request).enqueue(new Callback<StringOnlyResponse>() {
            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                // No HTTP response was obtained, for example a connection error or timeout, so the
                // throwable is forwarded with requestId.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                } else if (response.code() == 401 && response.errorBody() != null) {
                    // a 401 with an error body may ask for in-app strong customer authentication
                    try {
                        // The converter turns the raw error body into the SCA model, and the
                        // posted event carries that parsed model instead of the Response.
                        InAppScaRequiredResponse inAppScaRequiredResponse = InAppScaRequiredResponseConverter
                                .errorBodyToResponseModel(response.errorBody());
                        EventBus.getBus().post(new InAppScaRequiredEvent(inAppScaRequiredResponse, requestId));
                    } catch (Exception e) {
                        // Any exception from the conversion falls back to an ordinary error event,
                        // so the caller still receives an event for this request.
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                    }
                } else {
                    // Reached for non-2xx codes other than 401 and for a 401 without an error
                    // body; a 400 or 403, for example, lands here.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Delete Payee'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           DeletePayeeRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void deletePayee(String sourceAction, String destinationAction, DeletePayeeRequest request, final int
            requestId) {
        // Unlike addPayee, a 401 here is treated like any other error status.
        getApi().deletePayee(sourceAction, destinationAction, request).enqueue(new Callback<StringOnlyResponse>() {
            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Third party transfer accounts'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getThirdPartyTransferAccounts(String sourceAction, String destinationAction, final int requestId) {
        // Calls the interface's getThirdPartyTransferAccountsTo; the list is decoded by the
        // GenericDataDeserializer registered with the no-argument constructor.
        getApi().getThirdPartyTransferAccountsTo(sourceAction, destinationAction).enqueue(new Callback<List<ThirdPartyTransferAccount>>() {
            @Override
            public void onFailure(Call<List<ThirdPartyTransferAccount>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<ThirdPartyTransferAccount>> call, Response<List<ThirdPartyTransferAccount>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceThirdPartyTransferAccountList(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Payee Countries'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getPayeeCountries(String sourceAction, String destinationAction, final int requestId) {
        // Payee countries are decoded by the adapter constructed with "DataList", the same
        // argument used for account summaries.
        getApi().getPayeeCountries(sourceAction, destinationAction).enqueue(new Callback<List<PayeeCountry>>() {
            @Override
            public void onFailure(Call<List<PayeeCountry>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<PayeeCountry>> call, Response<List<PayeeCountry>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(producePayeeCountry(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Account summaries'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getAccountSummaries(String sourceAction, String destinationAction, final int requestId) {
        // Calls getAccountSummariesFrom, which requests v2/thirdparty/from.
        getApi().getAccountSummariesFrom(sourceAction, destinationAction).enqueue(new Callback<List<AccountSummary>>() {
            @Override
            public void onFailure(Call<List<AccountSummary>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceAccountSummaryList(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'transfer to third party'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           ThirdPartyTransferRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void transferToThirdParty(String sourceAction, String destinationAction, ThirdPartyTransferRequest
            request, final int requestId) {
        // A transfer reply follows the plain pattern with no 401 branch, so any non-2xx status
        // becomes ApiErrorResponseReceivedEvent.
        getApi().transferToThirdParty(sourceAction, destinationAction, request).enqueue(new Callback<StringOnlyResponse>() {
            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * These producers pass the list or response first and requestId second, the order these event
     * constructors take.
     */
    @Produce
    public static AccountSummaryListEvent produceAccountSummaryList(List<AccountSummary> list, int requestId) {
        return new AccountSummaryListEvent(list, requestId);
    }

    @Produce
    public static PayeeCountryListEvent producePayeeCountry(List<PayeeCountry> list, int requestId) {
        return new PayeeCountryListEvent
                (list, requestId);
    }

    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponse(StringOnlyResponse response, int requestId) {
        return new StringOnlyResponseEvent(response, requestId);
    }

    @Produce
    public static ThirdPartyTransferAccountListEvent produceThirdPartyTransferAccountList(List<ThirdPartyTransferAccount> list, int requestId) {
        return new ThirdPartyTransferAccountListEvent(list, requestId);
    }

    /**
     * api is assigned only here, so the first call builds the service and every later call returns
     * that same instance.
     */
    public static ThirdPartyTransferService getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    /**
     * Builds the Gson used for every response and request body, then a Retrofit service on the
     * payments URL using a client from ApiClient.createClient.
     */
    private static ThirdPartyTransferService createApi() {

        // set up JSON converter for the API response and ThirdPartyTransferService
        GsonBuilder gsonBuilder = new GsonBuilder();
        // UPPER_CAMEL_CASE maps a Java field such as accountId to the JSON key AccountId in both
        // directions.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        gsonBuilder.registerTypeAdapter(DailyLimitResponse.class, new GenericDataDeserializer<DailyLimitResponse>());
        // Each TypeToken pins one exact List<T> type so each list gets its own adapter;
        // AccountSummary and PayeeCountry lists use the "DataList" argument, while
        // ThirdPartyTransferAccount uses the no-argument constructor.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<AccountSummary>>() {
        }.getType(), new GenericDataDeserializer<List<AccountSummary>>("DataList")
        );
        gsonBuilder.registerTypeAdapter(new TypeToken<List<ThirdPartyTransferAccount>>() {
        }.getType(), new GenericDataDeserializer<List<ThirdPartyTransferAccount>>());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<PayeeCountry>>() {
        }.getType(), new GenericDataDeserializer<List<PayeeCountry>>("DataList"));
        // StringOnlyResponse uses GenericResponseDeserializer, the same deserializer as the error
        // models below, rather than GenericDataDeserializer.
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>());

        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        Gson gson = gsonBuilder.create();
        // ThirdPartyTransferService
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(paymentsBaseUrl);
        // Passes a fixed 60 to createClient instead of a caller-supplied value, so every call
        // through this service shares that client configuration.
        builder.client(ApiClient.createClient(60));
        // The converter must be given this configured Gson; a default one would ignore the naming
        // policy and the adapters above.
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit retrofit = builder.build();
        // Retrofit builds the proxy from the interface annotations; a malformed annotation
        // surfaces when that method is first invoked.
        return retrofit.create(ThirdPartyTransferApi.ThirdPartyTransferService.class);
    }
}

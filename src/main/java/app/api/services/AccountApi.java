/*
 * Fetches account lists and single-account details from the accounts web API and reports each
 * outcome on the shared event bus instead of returning it. Each public request method takes the
 * routing header values and a caller-chosen requestId, enqueues an asynchronous Retrofit call and
 * returns at once. The callback later posts one event: a success event built by the matching
 * produce method, an ApiErrorResponseReceivedEvent for a non-2xx reply, or a
 * NetworkErrorResponseReceivedEvent when no usable reply arrived. All calls share one lazily built
 * service whose Gson setup decides how reply bodies are parsed.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.BicIbanResponse;
import ie.calronia.api.models.events.AccountDetailEvent;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BicIbanResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.TwoFAResponseEvent;
import ie.calronia.api.models.general.TwoFAResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public class AccountApi extends ApiClient {
    /**
     * Built on the first getService call and reused for every later request, so the Gson and HTTP
     * client settings from createService are fixed after that first call.
     */
    private static AccountService service;

    /**
     * Retrofit resolves the relative endpoint paths below against this, so it keeps its trailing
     * slash; for example accounts/getaccounts becomes baseUrl +
     * /Accounts.WebApi/accounts/getaccounts.
     */
    private static final String accountsBaseUrl = baseUrl + "/Accounts.WebApi/";

    /**
     * Retrofit generates the implementation at runtime from these annotations; the Source-Action
     * and Destination-Action header values come from the caller on each call, and Retrofit omits a
     * header whose value is null.
     */
    private interface AccountService {
        @GET("accounts/getaccounts")
        @Headers({"Content-Type: application/json"})
        Call<List<AccountSummary>> getAccounts(@Header("Source-Action") String sourceAction,
                                               @Header("Destination-Action") String destinationAction);

        /**
         * Same header contract and reply type as getAccounts with only a different path, so both
         * results reach listeners as the same AccountSummaryListEvent type.
         */
        @GET("accounts/getdeductaccounts")
        @Headers({"Content-Type: application/json"})
        Call<List<AccountSummary>> getDeductAccounts(@Header("Source-Action") String sourceAction,
                                                     @Header("Destination-Action") String destinationAction);

        /**
         * The account is selected by the AccountNumber header, not by a path or query parameter.
         */
        @GET("accounts/information")
        @Headers({"Content-Type: application/json"})
        Call<AccountDetail> getAccountInformation(@Header("Source-Action") String sourceAction,
                                                  @Header("Destination-Action") String destinationAction,
                                                  @Header("AccountNumber") String accountNumber);
    }

    /**
     * requestId is final so the anonymous callback can capture it and copy it into whichever event
     * it posts, which lets listeners tell concurrent requests apart.
     */
    public static void getAccountSummaries(String sourceAction, String destinationAction, final int requestId) {

        Call<List<AccountSummary>> call = getService()
                .getAccounts(sourceAction, destinationAction);

        // enqueue runs the request in the background and returns at once, so this method never
        // reports anything directly; a failed connection or a body that cannot be converted
        // arrives in onFailure, any HTTP reply in onResponse.
        call.enqueue(new Callback<List<AccountSummary>>() {
            @Override
            public void onFailure(Call<List<AccountSummary>> call, Throwable throwable) {
                // Network or JSON conversion error
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }

            @Override
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response) {

                // isSuccessful is true only for HTTP codes 200 to 299; a 401, for example, takes
                // the else branch and the raw Response is handed on so listeners can read the
                // error body. On success body() may be null, as for a 204, and is passed through
                // unchanged.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(
                            AccountApi.produceAccountSummaryListEvent(
                                    response.body(), requestId));

                } else {
                    // Provider error
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Mirrors getAccountSummaries step for step against the deduct-accounts endpoint; listeners
     * get an AccountSummaryListEvent either way and rely on requestId to know which list it is.
     */
    public static void getDeductAccountSummaries(String sourceAction, String destinationAction, final int requestId) {

        Call<List<AccountSummary>> call = getService()
                .getDeductAccounts(sourceAction, destinationAction);

        call.enqueue(new Callback<List<AccountSummary>>() {
            @Override
            public void onFailure(Call<List<AccountSummary>> call, Throwable throwable) {
                // Network or JSON conversion error
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }

            @Override
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response) {

                if (response.isSuccessful()) {
                    EventBus.getBus().post(
                            AccountApi.produceAccountSummaryListEvent(
                                    response.body(), requestId));

                } else {
                    // Provider error
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    public static void getAccountDetail(String sourceAction, String destinationAction,
                                        String accountNumber, final int requestId) {

        Call<AccountDetail> call = getService()
                .getAccountInformation(sourceAction, destinationAction, accountNumber);

        call.enqueue(new Callback<AccountDetail>() {
            @Override
            public void onFailure(Call<AccountDetail> call, Throwable throwable) {
                // Network or JSON conversion error
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(throwable, requestId));
            }

            @Override
            public void onResponse(Call<AccountDetail> call, Response<AccountDetail> response) {

                if (response.isSuccessful()) {
                    EventBus.getBus().post(
                            AccountApi.produceAccountDetailEvent(
                                    response.body(), requestId));

                } else {
                    // Provider error
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * The first caller pays for building Retrofit and Gson; later callers get the cached instance.
     */
    public static AccountService getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    /**
     * Returns a new Service instance
     */
    private static AccountService createService() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Maps Java field names to capitalised JSON keys, so a field named accountNumber is read
        // from and written as AccountNumber.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // Each adapter applies to the exact type it is registered for; the two error types use
        // GenericResponseDeserializer while the reply models use GenericDataDeserializer.
        gsonBuilder.registerTypeAdapter(List.class, new GenericDataDeserializer<List<AccountSummary>>()) ;
        gsonBuilder.registerTypeAdapter(AccountDetail.class, new GenericDataDeserializer<AccountDetail>()) ;
        gsonBuilder.registerTypeAdapter(TwoFAResponse.class, new GenericDataDeserializer<TwoFAResponse>()) ;
        gsonBuilder.registerTypeAdapter(BicIbanResponse.class, new GenericDataDeserializer<BicIbanResponse>()) ;
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>()) ;
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>()) ;



        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(accountsBaseUrl);
        retrofitBuilder.client(createDefaultClient());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        return retrofitBuilder.build().create(AccountService.class);
    }

    /**
     * Plain factories: the callbacks call these directly to build the event they post, pairing the
     * parsed model with the requestId of the call.
     */
    @Produce
    public static AccountDetailEvent produceAccountDetailEvent(AccountDetail accountDetail, int requestId) {
        return new AccountDetailEvent(accountDetail, requestId);
    }

    @Produce
    public static TwoFAResponseEvent produceTwoFAResponseEvent(TwoFAResponse twoFaResponse, int requestId) {
        return new TwoFAResponseEvent(twoFaResponse, requestId);
    }

    @Produce
    public static AccountSummaryListEvent produceAccountSummaryListEvent(List<AccountSummary> accountSummaries, int requestId) {
        return new AccountSummaryListEvent(accountSummaries, requestId);
    }

    @Produce
    public static BicIbanResponseEvent produceBicIbanResponseEvent(BicIbanResponse bicIbanResponse, int requestId) {
        return new BicIbanResponseEvent(bicIbanResponse, requestId);
    }

}

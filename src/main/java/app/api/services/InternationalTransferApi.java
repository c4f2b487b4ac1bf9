/*
 * Wraps the international-transfer endpoints of the payments web API as static asynchronous calls
 * whose results reach the app only as event-bus posts. Every public method uses the same shape:
 * get the lazily built service, enqueue one request, then post a typed result event for a 2xx
 * reply, an ApiErrorResponseReceivedEvent with the raw response for any other status, or a
 * NetworkErrorResponseReceivedEvent on failure, each tagged with the caller's requestCode. The
 * confirm and perform calls POST to the same path. They differ only in the body type sent and the
 * type the reply is parsed into. One custom Gson, with per-type adapters and UpperCamelCase
 * naming, is built together with the service and reused by all calls.
 */
package app.api.services;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.ConfirmInternationalTransferResponseEvent;
import ie.calronia.api.models.events.DailyLimitResponseEvent;
import ie.calronia.api.models.events.InternationalTransferAccountListEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PerformInternationalTransferResponseEvent;
import ie.calronia.api.models.requests.ConfirmInternationalTransferRequest;
import ie.calronia.api.models.requests.PerformInternationalTransferRequest;
import ie.calronia.api.models.responses.ConfirmInternationalTransferResponse;
import ie.calronia.api.models.responses.DailyLimitResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.PerformInternationalTransferResponse;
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

public class InternationalTransferApi extends ApiClient {

    /**
     * Built once from the inherited baseUrl. The trailing "/" is required by Retrofit so that
     * relative paths like "international/to" append to it.
     */
    private static final String serviceUrl = baseUrl + "/PaymentAndTransfers.WebApi/";
    /**
     * Cached proxy, created by getService on first use.
     */
    private static InternationalTransferService service;

    /**
     * POSTs a ConfirmInternationalTransferRequest to v2/international/transfer. The reply is
     * parsed as ConfirmInternationalTransferResponse, and a 2xx becomes a
     * ConfirmInternationalTransferResponseEvent.
     */
    public static void confirmTransfer(String sourceAction, String destinationAction, ConfirmInternationalTransferRequest request, final int requestCode) {
        getService().confirmTransfer(sourceAction, destinationAction, request).enqueue(new Callback<ConfirmInternationalTransferResponse>() {
            @Override
            public void onFailure(Call<ConfirmInternationalTransferResponse> call, Throwable t) {
                // Covers transport errors and converter exceptions, so a 2xx body that the adapter
                // cannot parse ends up here.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<ConfirmInternationalTransferResponse> call, Response<ConfirmInternationalTransferResponse> response) {
                if (response.isSuccessful()) {
                    // Logs the body's toString under the tag doConfirmTransfer before posting. A
                    // 2xx reply with no content logs "got: null" and posts an event holding null.
                    Log.d("doConfirmTransfer", "got: " + response.body());
                    EventBus.getBus().post(produceConfirmInternationalTransferResponse(response.body(), requestCode));
                } else {
                    // Any non-2xx status, including 4xx validation replies, is forwarded with the
                    // whole Response for subscribers to inspect.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }

    /**
     * GETs international/to. The reply is a list of InternationalTransferAccount, not
     * AccountSummary, so it is posted as an InternationalTransferAccountListEvent.
     */
    public static void loadInternationalAccountsTo(String sourceAction, String destinationAction, final int requestCode) {
        getService().fetchInternationalAccountsTo(sourceAction, destinationAction).enqueue(new Callback<List<InternationalTransferAccount>>() {
            @Override
            public void onFailure(Call<List<InternationalTransferAccount>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<List<InternationalTransferAccount>> call, Response<List<InternationalTransferAccount>> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(produceInternationalAccountListEvent(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }
    /**
     * GETs international/from and posts an AccountSummaryListEvent, the same type the
     * internal-transfer account loads post. Subscribers can tell these apart only by requestCode.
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
     * Uses the same path as confirmTransfer, but sends a PerformInternationalTransferRequest and
     * parses the reply as PerformInternationalTransferResponse.
     */
    public static void performTransfer(String sourceAction, String destinationAction, PerformInternationalTransferRequest request, final int requestCode) {
        getService().performTransfer(sourceAction, destinationAction, request).enqueue(new Callback<PerformInternationalTransferResponse>() {
            @Override
            public void onFailure(Call<PerformInternationalTransferResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestCode));
            }

            @Override
            public void onResponse(Call<PerformInternationalTransferResponse> call, Response<PerformInternationalTransferResponse> response) {
                if (response.isSuccessful()) {
                    EventBus.getBus().post(producePerformInternationalTransferResponse(response.body(), requestCode));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestCode));
                }
            }
        });
    }

    /**
     * Creates the service on the first call and hands back that same instance afterwards.
     */
    public static InternationalTransferService getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }

    private static InternationalTransferService buildService() {
        // Create a custom Gson in order to use the custom GenericDataDeserializer.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps each Java field to a JSON key with the first letter capitalised, e.g. field amount
        // to key Amount, both when reading replies and when writing request bodies.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        gsonBuilder.registerTypeAdapter(DailyLimitResponse.class,       new GenericDataDeserializer<DailyLimitResponse>());
        // The AccountSummary list adapter is given the "DataList" argument, while the
        // InternationalTransferAccount list adapter on the next line uses the no-argument form.
        // Keep each one in step with the reply shape of its own endpoint.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<AccountSummary>>(){}.getType(), new GenericDataDeserializer<List<AccountSummary>>("DataList"));
        // The TypeToken pins this adapter to List<InternationalTransferAccount> exactly, because
        // generic list types have no class literal.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<InternationalTransferAccount>>(){}.getType(), new GenericDataDeserializer<List<InternationalTransferAccount>>());
        // Each POST reply type needs its own registration because Gson picks an adapter by the
        // exact declared return type of the service method.
        gsonBuilder.registerTypeAdapter(ConfirmInternationalTransferResponse.class, new GenericDataDeserializer<ConfirmInternationalTransferResponse>());
        gsonBuilder.registerTypeAdapter(PerformInternationalTransferResponse.class, new GenericDataDeserializer<PerformInternationalTransferResponse>());

        // The error models use GenericResponseDeserializer instead of GenericDataDeserializer.
        gsonBuilder.registerTypeAdapter(ErrorData.class,           new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class,           new GenericResponseDeserializer<ValidationError>());
        Gson gson = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serviceUrl);
        builder.client(ApiClient.createClient(60));
        // Supplying this configured Gson is what makes the adapters and naming policy above take
        // effect for every endpoint.
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build().create(InternationalTransferService.class);
    }

    // Event producers
    @Produce
    public static AccountSummaryListEvent produceAccountSummaryListEvent(List<AccountSummary> summaries, int requestCode) {
        // Called directly from the callbacks. It takes the list first and requestCode last.
        return new AccountSummaryListEvent(summaries, requestCode);
    }
    @Produce
    public static InternationalTransferAccountListEvent produceInternationalAccountListEvent(List<InternationalTransferAccount> accounts, int requestCode) {
        // This event and the two transfer-response events take requestCode first, while
        // AccountSummaryListEvent and DailyLimitResponseEvent take it last. Keep the argument
        // order in mind when editing.
        return new InternationalTransferAccountListEvent(requestCode, accounts);
    }
    @Produce
    public static DailyLimitResponseEvent produceDailyLimitResponse(DailyLimitResponse response, int requestCode) {
        return new DailyLimitResponseEvent(response, requestCode);
    }
    @Produce
    public static ConfirmInternationalTransferResponseEvent produceConfirmInternationalTransferResponse(ConfirmInternationalTransferResponse response, int requestCode) {
        return new ConfirmInternationalTransferResponseEvent(requestCode, response);
    }
    @Produce
    public static PerformInternationalTransferResponseEvent producePerformInternationalTransferResponse(PerformInternationalTransferResponse response, int requestCode) {
        return new PerformInternationalTransferResponseEvent(requestCode, response);
    }

    // Retrofit Service endpoints
    private interface InternationalTransferService {
        /**
         * The first parameter, whatever its name, fills the Source-Action header and the second
         * fills Destination-Action.
         */
        @GET("international/to")
        @Headers({"Content-Type: application/json"})
        Call<List<InternationalTransferAccount>>
        fetchInternationalAccountsTo(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue);

        @GET("international/from")
        @Headers({"Content-Type: application/json"})
        Call<List<AccountSummary>>
        fetchAccountsFrom(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue);


        /**
         * Shares its path with performTransfer. Retrofit chooses how to serialise the body and
         * parse the reply from each method's own parameter and return types.
         */
        @POST("v2/international/transfer")
        Call<ConfirmInternationalTransferResponse>
        confirmTransfer(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue, @Body ConfirmInternationalTransferRequest request);


        @POST("v2/international/transfer")
        Call<PerformInternationalTransferResponse>
        performTransfer(@Header("Source-Action") String acceptHeaderValue, @Header("Destination-Action") String destinationActionHeaderValue, @Body PerformInternationalTransferRequest request);
    }

}

/*
 * Wraps the mobile top-up endpoints, three reads and one submission, in static methods. Each
 * starts an asynchronous Retrofit call and reports the result only through events posted on the
 * shared EventBus with the caller's requestId. getApi builds one Retrofit proxy on first use, and
 * the Gson configured in createApi decides how each response type is unwrapped. Every call ends in
 * one of three events: its own success event from a produce method, an
 * ApiErrorResponseReceivedEvent for non-2xx codes, or a NetworkErrorResponseReceivedEvent when no
 * response arrives.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.MobileNetwork;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.EmptyDataArrayResponseEvent;
import ie.calronia.api.models.events.MobileTopUpsNetworksListEvent;
import ie.calronia.api.models.events.MobileTopupAmountsResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.general.EmptyDataArrayResponse;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.DoMobileTopUpRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.MobileTopUpAmountsResponse;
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

public class MobileTopUpService extends ApiClient
{


    /**
     * Ends in "/" because Retrofit requires it of a base URL; the relative "mobiletopup/..." paths
     * are appended after it.
     */
    private static final String mobileTopUpBaseUrl = baseUrl + "/MobileServices.WebApi/";
    /**
     * Built lazily by getApi and shared by every method below.
     */
    private static MobileTopUpApi api;

    public static void fetchAccountSummaries(
            String sourceAction,
            String destinationAction,
            final int requestId
    )
    {

        // The list is decoded through the GenericDataDeserializer registered for the exact type
        // List<AccountSummary>.
        Call<List<AccountSummary>> request = getApi().getAccounts(sourceAction, destinationAction);

        request.enqueue(new Callback<List<AccountSummary>>()
        {
            @Override
            public void onResponse(Call<List<AccountSummary>> call, Response<List<AccountSummary>> response)
            {
                if (response.isSuccessful())
                {
                    EventBus.getBus().post(produceAccountSummaryListEvent(response.body(), requestId));
                }
                else
                {
                    // The raw Response is kept so subscribers can read the status and error body.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<List<AccountSummary>> call, Throwable t)
            {
                // Reached when the request got no HTTP response or its body failed to convert.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });

    }

    public static void fetchMobileTopUpAmounts(
            String sourceAction,
            String destinationAction,
            final int requestId
    )
    {
        // MobileTopUpAmountsResponse is unwrapped by the GenericDataDeserializer registered for it
        // in createApi.
        Call<MobileTopUpAmountsResponse> request = getApi().getAmounts(sourceAction, destinationAction);
        request.enqueue(new Callback<MobileTopUpAmountsResponse>()
        {
            @Override
            public void onResponse(
                    Call<MobileTopUpAmountsResponse> call,
                    Response<MobileTopUpAmountsResponse> response
            )
            {
                if (response.isSuccessful())
                {
                    EventBus.getBus().post(
                            produceMobileTopupAmountsResponseEvent(response.body(), requestId));
                }
                else
                {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<MobileTopUpAmountsResponse> call, Throwable t)
            {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    public static void fetchMobileNetworks(
            String sourceAction,
            String destinationAction,
            final int requestId
    )
    {
        // Decoded with the adapter registered for List<MobileNetwork>; a list of any other element
        // type would fall back to plain Gson reflection.
        Call<List<MobileNetwork>> request = getApi().getNetworks(sourceAction, destinationAction);
        request.enqueue(new Callback<List<MobileNetwork>>()
        {
            @Override
            public void onResponse(Call<List<MobileNetwork>> call, Response<List<MobileNetwork>> response)
            {
                if (response.isSuccessful())
                {
                    EventBus.getBus().post(
                            produceMobileTopUpsNetworksListEvent(response.body(), requestId));

                }
                else
                {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<List<MobileNetwork>> call, Throwable t)
            {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));

            }
        });

    }


    /**
     * The request object is serialised by the same Gson. Under the UPPER_CAMEL_CASE policy its
     * fields go out with capitalised keys, so a field amount becomes "Amount".
     */
    public static void submitMobileTopUp(
            String sourceAction,
            String destinationAction,
            DoMobileTopUpRequest request,
            final int requestId
    )
    {
        // The POST declares no explicit Content-Type header; the Gson converter sets
        // application/json on the serialised body.
        Call<StringOnlyResponse> call = getApi().submitTopUp(sourceAction, destinationAction, request);
        call.enqueue(new Callback<StringOnlyResponse>()
        {
            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response)
            {
                if (response.isSuccessful())
                {
                    // The success body is a StringOnlyResponse decoded by the
                    // GenericResponseDeserializer registered for it in createApi.
                    EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                }
                else
                {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));

                }
            }

            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable t)
            {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));

            }
        });

    }


    /**
     * The first call builds the proxy through createApi; later calls return the cached instance.
     */
    public static MobileTopUpApi getApi()
    {
        if (api == null)
        {
            api = createApi();
        }

        return api;
    }

    private static MobileTopUpApi createApi()
    {
        // Adapters are matched by exact type, so TypeTokens keep the list element types.
        // GenericResponseDeserializer is registered for StringOnlyResponse, ErrorData,
        // ValidationError and EmptyDataArrayResponse, and GenericDataDeserializer for the amounts
        // and the two lists.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(EmptyDataArrayResponse.class, new GenericResponseDeserializer<EmptyDataArrayResponse>())
                .registerTypeAdapter(
                        MobileTopUpAmountsResponse.class,
                        new GenericDataDeserializer<MobileTopUpAmountsResponse>()
                )
                .registerTypeAdapter(
                        new TypeToken<List<MobileNetwork>>()
                        {
                        }.getType(),
                        new GenericDataDeserializer<List<MobileNetwork>>()
                )
                .registerTypeAdapter(
                        new TypeToken<List<AccountSummary>>()
                        {
                        }.getType(),
                        new GenericDataDeserializer<List<AccountSummary>>()
                )
                .registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>())
                .registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>())
                .registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>())
                .create();
        // createDefaultClient comes from ApiClient, so this proxy uses the same client setup as
        // the other services built on it.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(mobileTopUpBaseUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit retrofit = builder.build();

        return retrofit.create(MobileTopUpApi.class);
    }


    /**
     * Paths are relative to mobileTopUpBaseUrl, and each call forwards the caller's Source-Action
     * and Destination-Action headers.
     */
    private interface MobileTopUpApi
    {
        @GET("mobiletopup/accounts")
        @Headers("Content-Type: application/json")
        Call<List<AccountSummary>> getAccounts(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );

        @GET("mobiletopup/networks")
        @Headers("Content-Type: application/json")
        Call<List<MobileNetwork>> getNetworks(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );

        @POST("mobiletopup/dotopup")
        Call<StringOnlyResponse> submitTopUp(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Body DoMobileTopUpRequest body
        );

        @GET("mobiletopup/amounts")
        @Headers("Content-Type: application/json")
        Call<MobileTopUpAmountsResponse> getAmounts(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );
    }

    // Events produced
    @Produce
    public static AccountSummaryListEvent produceAccountSummaryListEvent(
            List<AccountSummary> accounts,
            int requestId
    )
    {
        // Argument order here is (accounts, requestId), while the amounts, networks and
        // empty-array events below take requestId first.
        return new AccountSummaryListEvent(accounts, requestId);
    }

    @Produce
    public static MobileTopupAmountsResponseEvent produceMobileTopupAmountsResponseEvent(
            MobileTopUpAmountsResponse mobileTopUpAmountsResponse,
            int requestId
    )
    {
        // requestId is the first constructor argument for this event, the reverse of the account
        // and string events.
        return new MobileTopupAmountsResponseEvent(requestId,
                mobileTopUpAmountsResponse
        );

    }

    @Produce
    public static MobileTopUpsNetworksListEvent produceMobileTopUpsNetworksListEvent(
            List<MobileNetwork> list, int requestId
    )
    {
        // Also takes requestId first, then the network list.
        return new MobileTopUpsNetworksListEvent(requestId, list);
    }

    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponse(
            StringOnlyResponse response,
            int requestId
    )
    {
        // Wraps the top-up submission result that submitMobileTopUp posts.
        return new StringOnlyResponseEvent(response, requestId);
    }

    @Produce
    public static EmptyDataArrayResponseEvent produceEmptyDataArrayResponseEvent(
            EmptyDataArrayResponse response,
            int requestId
    )
    {
        return new EmptyDataArrayResponseEvent(requestId, response);
    }

}

/*
 * Wraps the credit application endpoints in static fetch methods. Each starts an asynchronous
 * Retrofit call and reports the outcome only by posting an event to the shared EventBus, tagged
 * with the caller's requestId. Every fetch goes through getApi, which builds one Retrofit proxy on
 * first use with the Gson from buildGson, so the adapters registered there decide how each typed
 * body is decoded. Most calls end in a success event, an ApiErrorResponseReceivedEvent for non-2xx
 * codes, or a NetworkErrorResponseReceivedEvent when the call fails. The two pre-checks post their
 * own event for any status code, and the PPSN check posts its own event type on every path.
 */
package app.api.services;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import ie.calronia.api.models.EligibleAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.api.models.events.EligibleAccountsEvent;
import ie.calronia.api.models.events.FeesEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PpsnVerificationOutstandingEvent;
import ie.calronia.api.models.responses.CreditApplicationPreCheckResponse;
import ie.calronia.api.models.responses.CreditCardApplicationResponse;
import ie.calronia.api.models.responses.CurrentCreditCardApplicationResponse;
import ie.calronia.api.models.responses.FeesResponse;
import ie.calronia.api.models.responses.OverdraftPreCheckResponse;

import app.bus.EventBus;
import app.network.converter.CreditApplicationPreCheckDeserializer;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.OverdraftPreCheckDeserializer;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Credit Card Application
 */

public class CreditApplicationService extends ApiClient {


    /**
     * The trailing slash matters because Retrofit requires a base URL ending in "/". Relative
     * paths such as "Api/Applications/fees" are then appended after "Applications.WebApi/".
     * baseUrl itself comes from ApiClient.
     */
    private static final String applicationsBaseUrl = baseUrl + "/Applications.WebApi/";
    /**
     * Null until getApi first runs, then reused by every fetch method in this class.
     */
    private static CreditApplicationApi api;

    /**
     * The naming policy maps Java field names to capitalised JSON keys, so a field feeAmount is
     * read from "FeeAmount". Adapters are registered by exact type, so only bodies declared as one
     * of these types go through them. Any other type is read by Gson's reflection with the same
     * naming policy.
     */
    private static Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        builder.registerTypeAdapter(Boolean.class, new GenericDataDeserializer<Boolean>());
        builder.registerTypeAdapter(FeesResponse.class, new GenericDataDeserializer<FeesResponse>());
        builder.registerTypeAdapter(
                CurrentCreditCardApplicationResponse.class,
                new GenericDataDeserializer<CurrentCreditCardApplicationResponse>()
        );
        builder.registerTypeAdapter(
                OverdraftPreCheckResponse.class,
                new OverdraftPreCheckDeserializer()
        );
        builder.registerTypeAdapter(
                CreditApplicationPreCheckResponse.class,
                new CreditApplicationPreCheckDeserializer()
        );
        // The TypeToken keeps the generic argument, because Gson matches a registered adapter
        // against the exact declared type. Registering List.class would not match a
        // List<EligibleAccount> return type.
        builder.registerTypeAdapter(
                new TypeToken<List<EligibleAccount>>() {}.getType(),
                new GenericDataDeserializer<List<EligibleAccount>>()
        );
        return builder.create();
    }


    /**
     * Both status outcomes reach the same event. A 2xx carries the decoded body, and a non-2xx
     * carries null because Retrofit leaves body() null for unsuccessful responses, so subscribers
     * must check the status code stored in the event.
     */
    public static void fetchCreditPreCheck(
            String sourceAction,
            String destinationAction,
            String twoFactorChallengeId,
            final int requestId
    ) {

        Call<CreditApplicationPreCheckResponse> request = getApi().getCreditCardPreCheck(
                sourceAction,
                destinationAction,
                twoFactorChallengeId
        );

        request.enqueue(new Callback<CreditApplicationPreCheckResponse>() {
            @Override
            public void onResponse(
                    Call<CreditApplicationPreCheckResponse> call,
                    Response<CreditApplicationPreCheckResponse> response
            ) {
                // response.code() is passed alongside the whole Response, so the event holds both
                // the raw response and its status.
                EventBus.getBus().post(produceCreditPreCheckEvent(response, response.code(), requestId));
            }

            @Override
            public void onFailure(Call<CreditApplicationPreCheckResponse> call, Throwable t) {
                // Reached when no HTTP response arrived or the body could not be converted; the
                // Throwable is passed on unchanged.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });


    }

    /**
     * Differs from fetchCurrentOverdraftApplication only in the productType query value sent.
     */
    public static void fetchCurrentCreditCardApplication(
            String sourceAction,
            String destinationAction,
            final int requestId
    ) {
        // The declared result is an untyped JsonElement, so the Gson converter only parses the
        // JSON tree and the decoding into an application object is done by hand below.
        Call<JsonElement> request = getApi().getCurrentApplication(sourceAction, destinationAction, 1);
        request.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(
                    Call<JsonElement> call,
                    Response<JsonElement> response
            ) {
                Log.d("TAG", "onResponse:" + response.isSuccessful());
                if (response.isSuccessful()) {
                    // The deserializer is called directly with a null context, so this path only
                    // works as long as GenericDataDeserializer does not use its context argument.
                    GenericDataDeserializer<CreditCardApplicationResponse> deserializer =
                            new GenericDataDeserializer<>();
                    CreditCardApplicationResponse data =
                            deserializer.deserialize(
                                    response.body(),
                                    CurrentCreditCardApplicationResponse.class,
                                    null
                            );
                    EventBus.getBus().post(new CreditCardApplicationEvent(data, requestId));
                } else {
                    // Non-2xx codes carry the raw Response so subscribers can read its status and
                    // error body themselves.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    public static void fetchCurrentOverdraftApplication(
            String sourceAction,
            String destinationAction,
            final int requestId
    ) {
        // Decoded and posted exactly like the credit card call, with the same
        // CreditCardApplicationEvent class, so subscribers tell the two results apart by
        // requestId.
        Call<JsonElement> request = getApi().getCurrentApplication(sourceAction, destinationAction, 2);
        request.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(
                    Call<JsonElement> call,
                    Response<JsonElement> response
            ) {
                Log.d("TAG", "onResponse:" + response.isSuccessful());
                if (response.isSuccessful()) {
                    GenericDataDeserializer<CreditCardApplicationResponse> deserializer =
                            new GenericDataDeserializer<>();
                    CreditCardApplicationResponse data =
                            deserializer.deserialize(
                                    response.body(),
                                    CurrentCreditCardApplicationResponse.class,
                                    null
                            );
                    EventBus.getBus().post(new CreditCardApplicationEvent(data, requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    public static void fetchFees(
            String sourceAction,
            String destinationAction,
            final int requestId
    ) {
        // FeesResponse is decoded through the GenericDataDeserializer registered for it in
        // buildGson.
        Call<FeesResponse> request = getApi().getFees(sourceAction, destinationAction);
        request.enqueue(new Callback<FeesResponse>() {
            @Override
            public void onResponse(Call<FeesResponse> call, Response<FeesResponse> response) {
                if (response.isSuccessful()) {
                    // FeesEvent receives the whole Response rather than its body, so subscribers
                    // call body() themselves.
                    EventBus.getBus().post(new FeesEvent(response, requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));

                }
            }

            @Override
            public void onFailure(Call<FeesResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));

            }
        });

    }

    public static void fetchPpsnVerificationOutstanding(
            String sourceAction,
            String destinationAction,
            final int requestId
    ) {
        // The Boolean body is decoded through the GenericDataDeserializer<Boolean> registered in
        // buildGson.
        Call<Boolean> request = getApi().getPpsnVerification(sourceAction, destinationAction);
        request.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Log.d("TAG", "onResponse:" + response.isSuccessful());
                // body() is unboxed into the producer's boolean parameter, so a successful
                // response with a null body throws a NullPointerException here instead of posting.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(
                            producePpsnVerificationOutstandingEvent(response.body(), requestId)
                    );
                } else {
                    // Non-2xx codes report false and put the REQUEST_UNSUCCESSFUL constant where
                    // the requestId goes. Subscribers recognise this outcome by that value, not by
                    // the caller's requestId.
                    EventBus.getBus().post(
                            producePpsnVerificationOutstandingEvent(
                                    false,
                                    PpsnVerificationOutstandingEvent.REQUEST_UNSUCCESSFUL
                            )
                    );
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // Transport failures do the same with REQUEST_FAILED, so all three outcomes arrive
                // as PpsnVerificationOutstandingEvent and no generic error event is posted.
                EventBus.getBus().post(
                        producePpsnVerificationOutstandingEvent(
                                false,
                                PpsnVerificationOutstandingEvent.REQUEST_FAILED
                        )
                );
            }
        });

    }

    public static void fetchOverdraftPreCheck(
            String sourceAction,
            String destinationAction,
            String twoFactorChallengeId,
            final int requestId
    ) {

        Call<OverdraftPreCheckResponse> request = getApi().getOverdraftPreCheck(
                sourceAction,
                destinationAction,
                twoFactorChallengeId
        );


        request.enqueue(new Callback<OverdraftPreCheckResponse>() {
            @Override
            public void onResponse(
                    Call<OverdraftPreCheckResponse> call,
                    Response<OverdraftPreCheckResponse> response
            ) {
                // Stays null if the error body cannot be read or parsed, and the event is then
                // posted with null data.
                OverdraftPreCheckResponse data = null;

                if (response.isSuccessful()) {
                    data = response.body();
                } else {
                    // Retrofit does not run the converter on error responses, so the error body is
                    // parsed here. It goes through the same OverdraftPreCheckDeserializer that
                    // Gson uses for success bodies.
                    JsonParser parser = new JsonParser();
                    //noinspection deprecation
                    try {
                        // string() reads the whole error body stream, which can be consumed only
                        // once, so errorBody() cannot be read again later from this response.
                        JsonElement json = parser.parse(response.errorBody().string());

                        OverdraftPreCheckDeserializer deserializer = new OverdraftPreCheckDeserializer();
                        data = deserializer.deserialize(json, OverdraftPreCheckResponse.class, null);
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }

                }

                // Posted for success and error alike. Unlike fetchCreditPreCheck, an error status
                // can still carry pre-check data parsed from the error body, so subscribers check
                // statusCode before using data.
                EventBus.getBus().post(
                        produceOverdraftPreCheckEvent(
                                response,
                                data,
                                response.code(),
                                requestId
                        )
                );

            }

            @Override
            public void onFailure(Call<OverdraftPreCheckResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });

    }

    /**
     * The first call builds the proxy; later calls return the same instance.
     */
    public static CreditApplicationApi getApi() {
        if (api == null) {
            api = createApi();
        }

        return api;
    }

    /**
     * createDefaultClient is inherited from ApiClient, so these calls use the HTTP client setup
     * that ApiClient provides.
     */
    private static CreditApplicationApi createApi() {
        Gson gson = buildGson();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(applicationsBaseUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit retrofit = builder.build();

        return retrofit.create(CreditApplicationApi.class);
    }

    // Events produced
    @Produce
    public static EligibleAccountsEvent produceEligibleAccountsEvent(
            List<EligibleAccount> eligibleAccounts,
            int requestId
    ) {
        return new EligibleAccountsEvent(eligibleAccounts, requestId);
    }

    @Produce
    public static CreditApplicationPreCheckEvent produceOverdraftPreCheckEvent(
            Response response,
            OverdraftPreCheckResponse data,
            int statusCode,
            int requestId
    ) {
        // Both pre-checks build this same event class. The Response is a raw type here because
        // data may come from the error body rather than from response.body().
        return new CreditApplicationPreCheckEvent<>(response, data, statusCode, requestId);
    }

    @Produce
    public static CreditApplicationPreCheckEvent produceCreditPreCheckEvent(
            Response<CreditApplicationPreCheckResponse> response,
            int statusCode,
            int requestId
    ) {
        // For a non-2xx response body() is null, so the event carries null data together with the
        // error status code.
        return new CreditApplicationPreCheckEvent<>(response, response.body(), statusCode, requestId);
    }

    @Produce
    public static PpsnVerificationOutstandingEvent producePpsnVerificationOutstandingEvent(
            boolean verificationOutstanding,
            int requestId
    ) {
        Log.d("TAG", "producePpsnVerificationOutstandingEvent");
        return new PpsnVerificationOutstandingEvent(verificationOutstanding, requestId);
    }

    /**
     * Every endpoint sends the caller's Source-Action and Destination-Action headers, and all
     * paths are relative to applicationsBaseUrl.
     */
    private interface CreditApplicationApi {

        @GET("Api/Applications/CreditCardPreCheck")
        @Headers("Content-Type: application/json")
        Call<CreditApplicationPreCheckResponse> getCreditCardPreCheck(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("TwoFactorChallengeId") String twoFactorChallengeId
        );

        @GET("Api/Applications/OverdraftPreCheck")
        @Headers("Content-Type: application/json")
        Call<OverdraftPreCheckResponse> getOverdraftPreCheck(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("TwoFactorChallengeId") String twoFactorChallengeId
        );

        /**
         * productType goes out as a query parameter; for example, the credit card fetch requests
         * "Api/Applications/GetCurrentApplication?productType=1".
         */
        @GET("Api/Applications/GetCurrentApplication")
        @Headers("Content-Type: application/json")
        Call<JsonElement> getCurrentApplication(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Query("productType") int productType
        );


        @GET("Api/Applications/fees")
        @Headers("Content-Type: application/json")
        Call<FeesResponse> getFees(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );

        /**
         * The PPSN check is answered from the collection root path, with the Boolean result
         * unwrapped by the adapter registered for Boolean.
         */
        @GET("Api/Applications")
        @Headers("Content-Type: application/json")
        Call<Boolean> getPpsnVerification(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction
        );
    }
}

/*
 * Provides two Retrofit proxies for the FX margin calculator: one posts rate requests to the
 * calculators API, and the other fetches page content from the content API. Both are built eagerly
 * when the class loads, through createRetrofit. createRetrofit gives each proxy its own Gson with
 * UPPER_CAMEL_CASE naming and a custom deserializer for the content response. It also adds
 * ResultCallAdapterFactory so the endpoints return ApiResult. The endpoint methods take a kotlin
 * Continuation as their last argument and are called as suspending functions.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.converter.FxMarginCalculatorDeserializer;
import app.network.result.ApiResult;
import app.network.result.ResultCallAdapterFactory;

import ie.calronia.api.models.requests.FxMarginCalculatorRatesRequest;
import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse;
import ie.calronia.api.models.responses.FxMarginCalculatorRatesResponse;

import kotlin.coroutines.Continuation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public final class FxMarginCalculatorService extends ApiClient {

    ///////////////////////////////////////////////
    // API Interface Definitions
    ///////////////////////////////////////////////

    public interface FxCalculatorRatesEndpoints {
        /**
         * Posts to FxGetRatesMarkup relative to ratesBaseUrl, that is, to
         * .../api/calculators/v1.0/FxGetRatesMarkup.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("FxGetRatesMarkup")
        Object getCalculatorRates(@Body FxMarginCalculatorRatesRequest requestBody, Continuation<? super ApiResult<FxMarginCalculatorRatesResponse>> continuation);
    }

    public interface FxCalculatorContentEndpoints {
        /**
         * contentType fills the path segment under contentBaseUrl, and expand=* is always added;
         * for example, "fx" requests .../content/fx?expand=*. Retrofit percent-encodes a slash
         * inside contentType by default, so the argument cannot add extra segments.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("{contentType}?expand=*")
        Object getCalculatorContent(@Path("contentType") String contentType, Continuation<? super ApiResult<FxMarginCalculatorContentResponse>> continuation);
    }

    ///////////////////////////////////////////////
    // Private Properties
    ///////////////////////////////////////////////

    private static final String contentBaseUrl = "https://www.bank.example/api/episerver/v2.0/content/";
    /**
     * Both base URLs end in a slash, so relative endpoint paths are appended to them instead of
     * replacing their last segment.
     */
    private static final String ratesBaseUrl = "https://www.bank.example/api/calculators/v1.0/";

    ///////////////////////////////////////////////
    // Public
    ///////////////////////////////////////////////

    public static final FxMarginCalculatorService INSTANCE = new FxMarginCalculatorService();

    /**
     * Initialised after INSTANCE, in declaration order. createRetrofit reads only its argument and
     * compile-time constants, so it depends on nothing else being set during class load.
     */
    private static FxCalculatorContentEndpoints contentApi = INSTANCE.createContentApi();
    private static FxCalculatorRatesEndpoints ratesApi = INSTANCE.createRatesApi();

    ///////////////////////////////////////////////
    // API Accessors
    ///////////////////////////////////////////////

    public final FxCalculatorRatesEndpoints getRatesApi() {
        return FxMarginCalculatorService.ratesApi;
    }

    public final FxCalculatorContentEndpoints getContentApi() {
        return FxMarginCalculatorService.contentApi;
    }

    ///////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////

    private final Retrofit createRetrofit(String baseUrl) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // The custom deserializer handles FxMarginCalculatorContentResponse. A new Gson is created
        // for each Retrofit instance, so the two proxies do not share one.
        Gson gson = gsonBuilder.registerTypeAdapter(FxMarginCalculatorContentResponse.class, new FxMarginCalculatorDeserializer()).create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(createDefaultClient());
        // ResultCallAdapterFactory lets the endpoints return ApiResult.
        builder.addCallAdapterFactory(new ResultCallAdapterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit retrofit = builder.build();

        return retrofit;
    }

    /**
     * Private; the single instance is INSTANCE.
     */
    private FxMarginCalculatorService() {
    }

    private final FxCalculatorContentEndpoints createContentApi() {

        Retrofit restAdapter = createRetrofit(contentBaseUrl);

        return restAdapter.create(FxCalculatorContentEndpoints.class);
    }

    private final FxCalculatorRatesEndpoints createRatesApi() {

        Retrofit restAdapter = createRetrofit(ratesBaseUrl);

        return restAdapter.create(FxCalculatorRatesEndpoints.class);
    }
}

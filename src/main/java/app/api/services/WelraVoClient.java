/*
 * Provides a single Retrofit service that requests Open24 user session tokens, exposed to Kotlin
 * coroutines as a suspend method returning an ApiResult. INSTANCE is created at class
 * initialisation, and its service field initializer builds the Retrofit stack before the private
 * constructor body runs, so getService returns that one prebuilt service. The HTTP client comes
 * from ApiClient.createDefaultClient rather than from BaseApiClient's companion.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.requests.WelraVoAccessTokenRequest;
import ie.calronia.api.models.responses.WelraVoAccessTokenResponse;

import app.network.result.ApiResult;
import app.network.result.ResultCallAdapterFactory;
import kotlin.coroutines.Continuation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public final class WelraVoClient {
    public interface WelraVoApi {

        /**
         * Source and destination actions travel as headers, and the request model is serialised as
         * the JSON body.
         */
        @POST("api/v1/DpGetOpen24UserSessionTokens")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Object getOpen24UserSessionTokens(
                @Header("Source-Action") String src,
                @Header("Destination-Action") String dest,
                @Body WelraVoAccessTokenRequest request,
                Continuation<? super ApiResult<WelraVoAccessTokenResponse>> continuation
        );

    }



    public static final  WelraVoClient INSTANCE = new WelraVoClient();

    private WelraVoApi service = createService();

    private WelraVoClient() {
    }

    /**
     * Registers no custom type adapters, so request and response models are mapped reflectively
     * with capitalised JSON keys.
     */
    private final WelraVoApi createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        Gson gson = gsonBuilder.create();

        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        // The trailing slash keeps "api/v1/..." under the WelraVoImport.WebApi segment.
        restAdapterBuilder.baseUrl("https://api.platform.example/WelraVoImport.WebApi/");

        restAdapterBuilder.client(ApiClient.createDefaultClient());
        // Lets Retrofit produce the ApiResult-wrapped return type declared in WelraVoApi.
        restAdapterBuilder.addCallAdapterFactory(new ResultCallAdapterFactory());
        restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(gson)); // This can have multiple JSON adapters attached to it
        Retrofit restAdapter = restAdapterBuilder.build();

        return restAdapter.create(WelraVoApi.class);
    }

    public final WelraVoApi getService() {
        return service;
    }

}

/*
 * Defines the card list and PIN image endpoints as suspend-style calls and exposes one shared
 * proxy through a singleton. Each service method takes a Continuation as its last parameter, which
 * Retrofit treats as a Kotlin suspend function. ResultCallAdapterFactory wraps each reply in the
 * ApiResult the signature declares. The proxy is built while the class initializes, so the first
 * use of PinRevealApi pays the setup cost.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.Card;
import ie.calronia.api.models.general.EmptyDataArrayResponse;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;

import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.network.result.ApiResult;
import app.network.result.ResultCallAdapterFactory;

import java.util.List;

import kotlin.coroutines.Continuation;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/*
 * This class is a static singleton class used for defining and fetching the Card PIN image
 */
public final class PinRevealApi extends ApiClient {

    /**
     * Must stay declared before api: static fields initialize in text order, and api is computed
     * by calling createApi on this instance.
     */
    public static final PinRevealApi instance = new PinRevealApi();

    private PinRevealApi() {}

    //Define the methods used to handle the PinReveal API request types
    public interface PinRevealService {

        @Headers({"Content-Type: application/json"})
        @GET("cards")
        Object getCards(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, Continuation<? super ApiResult<? extends List<Card>>> cont);

        /**
         * Returns the raw ResponseBody, so the image bytes bypass the Gson converter; the three
         * ints go in the query string, e.g. fontSize 12, width 200, height 80 give
         * ?fontSize=12&width=200&height=80.
         */
        @GET("PinImage")
        Object getPinImage(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, @Header("CardIdentifier") String cardNum, @Query("fontSize") int fontSize, @Query("width") int width, @Query("height") int height, Continuation<? super ApiResult<? extends ResponseBody>> cont);
    }

    //The base URL for the API service we are using
    private static final String baseUrl = baseApiUrl + "/PinReveal.WebApi/v2/PinReveal/";
    /**
     * Built once during class initialization and never replaced.
     */
    private static PinRevealService api = instance.createApi();

    //Create the PinReveal service
    private final PinRevealService createApi() {

        GsonBuilder gson = new GsonBuilder();
        gson.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        //Configure the deserializers for the classes
        gson.registerTypeAdapter(EmptyDataArrayResponse.class, new GenericResponseDeserializer<>());
        // CardListTypeToken captures List<Card>, so this adapter matches the list type inside the
        // getCards result.
        gson.registerTypeAdapter(new CardListTypeToken().getType(), new GenericDataDeserializer<>());
        gson.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>());

        gson.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<>());
        gson.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<>());
        Gson gsonConverter = gson.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(createDefaultClient());
        // Lets each suspend call complete with an ApiResult rather than a plain body.
        builder.addCallAdapterFactory(new ResultCallAdapterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(gsonConverter));
        Retrofit retrofit = builder.build();

        return retrofit.create(PinRevealService.class);
    }

    /**
     * An instance method over the static proxy, so callers reach the service through
     * instance.getApi().
     */
    public final PinRevealService getApi() {
        return api;
    }
}

/*
 * Reads, adds and deletes travel notes and fetches a country list, against the Help.WebApi path
 * under the inherited baseUrl. Each public method enqueues one asynchronous call and then posts
 * one event on the app bus, always carrying the caller's requestId. That event is a result event
 * on a 2xx status, ApiErrorResponseReceivedEvent for any other status, or
 * NetworkErrorResponseReceivedEvent when no response arrives. getApi builds the proxy lazily, with
 * a Gson whose custom deserializers handle list, string and error bodies.
 */
package app.api.services;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import ie.calronia.api.models.TravelNote;
import ie.calronia.api.models.TravelNoteCountry;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.events.TravelNoteCountryListEvent;
import ie.calronia.api.models.events.TravelNoteListEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TravelNoteService extends ApiClient {
    /**
     * Endpoints return plain Retrofit Call objects, because createApi adds no call adapter
     * factory.
     */
    private interface TravelNoteEndpoints {
        /**
         * Every endpoint takes Source-Action then Destination-Action headers; the public methods
         * pass sourceAction and destinationAction in that order.
         */
        @GET("travelnotes/getcountries?filter=travelnote")
        @Headers("Content-Type: application/json")
        Call<List<TravelNoteCountry>> getTravelNoteCountries(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction);

        /**
         * Adding a note answers with a list of notes, parsed through the same List<TravelNote>
         * adapter as getTravelNotes.
         */
        @POST("travelnotes/addtravelnote")
        @Headers("Content-Type: application/json")
        Call<List<TravelNote>> addTravelNote(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, @Body TravelNote requestTravelNote);

        /**
         * id goes out as the id query parameter of the delete request, and the reply is parsed as
         * a StringOnlyResponse.
         */
        @DELETE("travelnotes/deletetravelnote?")
        @Headers("Content-Type: application/json")
        Call<StringOnlyResponse> deleteTravelNote(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction, @Query("id") String id);

        /**
         * Sends the same header pair as the other endpoints; the response is parsed by the
         * List<TravelNote> adapter.
         */
        @GET("travelnotes/gettravelnotes")
        @Headers("Content-Type: application/json")
        Call<List<TravelNote>> getTravelNotes(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction);
    }

    ///////////////////////////////////////////////
    // API Accessor
    ///////////////////////////////////////////////

    private static TravelNoteEndpoints api;
    /**
     * Creates the proxy on first use and returns the cached one afterwards.
     */
    public static TravelNoteEndpoints getApi() {
        if (api == null) api = createApi();
        return api;
    }
    /**
     * Built from the inherited baseUrl; the trailing slash lets relative paths such as
     * travelnotes/gettravelnotes resolve under Help.WebApi.
     */
    private static final String helpBaseUrl = baseUrl + "/Help.WebApi/";

    private static TravelNoteEndpoints createApi() {
        // Lists of TravelNote get a GenericDataDeserializer built with "TravelNotesList", while
        // other lists, such as the country list, use the one built without an argument.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(List.class, new GenericDataDeserializer<>())
                .registerTypeAdapter(new TypeToken<List<TravelNote>>(){}.getType(), new GenericDataDeserializer<>("TravelNotesList"))
                .registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>())
                .registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<>())
                .registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<>())
                .create();
        // No call adapter is added, so endpoints keep Retrofit's plain Call return type; the HTTP
        // client comes from the inherited createDefaultClient.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(helpBaseUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return restAdapter.create(TravelNoteEndpoints.class);
    }

    ///////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////

    public static void fetchTravelNotes(String sourceAction, String destinationAction, final int requestId) {
        // sourceAction is sent as Source-Action and destinationAction as Destination-Action;
        // swapping the arguments swaps the headers.
        Call<List<TravelNote>> call = getApi().getTravelNotes(sourceAction, destinationAction);
        // Asynchronous; on Android, Retrofit runs these callbacks on the main thread, so the bus
        // posts happen there.
        call.enqueue(new Callback<List<TravelNote>>() {
            @Override
            public void onFailure(Call<List<TravelNote>> call, Throwable t) {
                // Any failure without an HTTP response, such as a timeout or a lost connection, is
                // reported as NetworkErrorResponseReceivedEvent.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<TravelNote>> call, Response<List<TravelNote>> response) {
                // Only a 2xx status posts the note list; any other status posts the raw response
                // in ApiErrorResponseReceivedEvent.
                if (response.isSuccessful()) EventBus.getBus().post(produceTravelNoteListEvent(response.body(), requestId));
                else EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
            }
        });
    }

    public static void fetchTravelNoteCountries(String sourceAction, String destinationAction, final int requestId) {
        Log.d("tag", "HERE 1 " + requestId);
        Call<List<TravelNoteCountry>> call = getApi().getTravelNoteCountries(sourceAction, destinationAction);
        call.enqueue(new Callback<List<TravelNoteCountry>>() {
            @Override
            public void onFailure(Call<List<TravelNoteCountry>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<TravelNoteCountry>> call, Response<List<TravelNoteCountry>> response) {
                // Success posts a TravelNoteCountryListEvent, a different event type from the note
                // list events.
                if (response.isSuccessful()) EventBus.getBus().post(produceTravelNoteCountryListEvent(response.body(), requestId));
                else EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
            }
        });
    }

    /**
     * On success it posts a TravelNoteListEvent, the same event type as fetchTravelNotes, so
     * subscribers can tell the two apart only by requestId.
     */
    public static void addTravelNote(String sourceAction, String destinationAction, TravelNote requestTravelNote, final int requestId) {
        Call<List<TravelNote>> call = getApi().addTravelNote(sourceAction, destinationAction, requestTravelNote);
        call.enqueue(new Callback<List<TravelNote>>() {
            @Override
            public void onFailure(Call<List<TravelNote>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<TravelNote>> call, Response<List<TravelNote>> response) {
                if (response.isSuccessful()) EventBus.getBus().post(produceTravelNoteListEvent(response.body(), requestId));
                else EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
            }
        });
    }

    /**
     * Success posts a StringOnlyResponseEvent wrapping the server's reply; this method does not
     * refetch the note list.
     */
    public static void deleteTravelNote(String sourceAction, String destinationAction, String id, final int requestId) {
        Call<StringOnlyResponse> call = getApi().deleteTravelNote(sourceAction, destinationAction, id);
        call.enqueue(new Callback<StringOnlyResponse>() {
            @Override
            public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                if (response.isSuccessful()) EventBus.getBus().post(produceStringOnlyResponse(response.body(), requestId));
                else EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
            }
        });
    }

    ///////////////////////////////////////////////
    // Otto Event Producers
    ///////////////////////////////////////////////

    @Produce
    public static TravelNoteListEvent produceTravelNoteListEvent(List<TravelNote> travelNotes, int requestId) {
        // Called directly by the callbacks as well as being marked @Produce; it only pairs the
        // note list with requestId.
        return new TravelNoteListEvent(travelNotes, requestId);
    }

    @Produce
    public static TravelNoteCountryListEvent produceTravelNoteCountryListEvent(List<TravelNoteCountry> travelNotes, int requestId) {
        // Pairs the country list with requestId for the fetchTravelNoteCountries callback.
        return new TravelNoteCountryListEvent(travelNotes, requestId);
    }

    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponse(StringOnlyResponse response, int requestId) {
        // Pairs the delete reply with requestId for the deleteTravelNote callback.
        return new StringOnlyResponseEvent(response, requestId);
    }
}

/*
 * Downloads a currency list as XML from a fixed data file, parses it with the Simple XML converter
 * and reports the outcome on the app's event bus. getApi creates the endpoint proxy on first use
 * and reuses it after that. fetchCurrencyList enqueues the request, and one event is posted per
 * call, tagged with the caller's requestId.
 */
package app.api.services;

import com.squareup.otto.Produce;

import app.bus.EventBus;

import ie.calronia.api.models.FxCurrencyList;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.FxCurrencyListEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public class FxCurrencyService extends ApiClient {
    private interface FxCurrencyEndpoints {
        @GET("Calculators/datafiles/FX.xml")
        @Headers({"Content-Type: text/xml; charset=utf-8", "DeviceInfo: Android Emulator"})
        Call<FxCurrencyList> getFxCurrencyList();
    }

    ///////////////////////////////////////////////
    // API Accessor
    ///////////////////////////////////////////////

    private static FxCurrencyEndpoints api;
    /**
     * Builds the proxy on the first call and returns the cached one afterwards.
     */
    public static FxCurrencyEndpoints getApi() {
        if (api == null) api = createApi();
        return api;
    }
    /**
     * Uses SimpleXmlConverterFactory rather than Gson, because the response body is the FX.xml
     * data file.
     */
    private static FxCurrencyEndpoints createApi() {
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl("https://www.bank.example")
                .client(createDefaultClient())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        return restAdapter.create(FxCurrencyEndpoints.class);
    }

    ///////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////

    public static void fetchCurrencyList(final int requestId) {
        // Returns immediately; the result arrives in one of the callbacks below.
        Call<FxCurrencyList> call = getApi().getFxCurrencyList();
        call.enqueue(new Callback<FxCurrencyList>() {
            @Override
            public void onFailure(Call<FxCurrencyList> call, Throwable t) {
                // Transport failures, where no HTTP response exists, become a
                // NetworkErrorResponseReceivedEvent.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<FxCurrencyList> call, Response<FxCurrencyList> response) {
                // A 2xx status posts the parsed list; any other status posts
                // ApiErrorResponseReceivedEvent carrying the raw response.
                if (response.isSuccessful()) EventBus.getBus().post(produceFxCurrencyListEvent(response.body(), requestId));
                else EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
            }
        });
    }

    ///////////////////////////////////////////////
    // Otto Event Producers
    ///////////////////////////////////////////////

    @Produce
    public static FxCurrencyListEvent produceFxCurrencyListEvent(FxCurrencyList fxCurrencyList, int requestId) {
        // Wraps the list together with requestId so subscribers can match the event to the request
        // that caused it.
        return new FxCurrencyListEvent(fxCurrencyList, requestId);
    }
}

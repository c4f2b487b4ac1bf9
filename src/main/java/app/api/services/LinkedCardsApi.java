/*
 * Fetches the B24 cards associated with a card number from the MAS gateway host and reports the
 * result as org.json objects on the event bus. Unlike the payment services, it uses default Gson,
 * receives the reply as a raw JsonObject, and treats a reply as successful only when the HTTP
 * status is 2xx and the body's "ApiSuccess" flag is true. The request codes in the posted events
 * are fixed values or the HTTP status, not values supplied by the caller.
 */
package app.api.services;

import com.ca.mas.foundation.MASConfiguration;
import com.google.gson.JsonObject;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.LinkedB24CardsErrorEvent;
import ie.calronia.api.models.events.LinkedB24CardsEvent;

import app.bus.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public class LinkedCardsApi extends ApiClient {

    /**
     * Evaluated once, when the class is first initialised. A MAS configuration must therefore be
     * current before LinkedCardsApi is touched, and a later change of gateway host is not picked
     * up. Only the host is kept, with https and /v1.0/ added around it.
     */
    private static final String serviceUrl = "https://" + MASConfiguration.getCurrentConfiguration().getGatewayUrl().getHost() + "/v1.0/";
    public static LinkedCardsService service;

    /**
     * All four arguments are sent as request headers. The result arrives only as an event on the
     * bus.
     */
    public static void loadAssociatedCards(String cardNo, String associatedAccounts, String bearerToken, String deviceToken) {
        getService().fetchAssociatedCards(cardNo, associatedAccounts, bearerToken, deviceToken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call posts ApiErrorResponseReceivedEvent with the Throwable and request
                // code 1, not a NetworkErrorResponseReceivedEvent.
                EventBus.getBus().post(new ApiErrorResponseReceivedEvent(t, 1));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The && short-circuits, so the body is read only for a 2xx reply. A 2xx reply
                // with ApiSuccess false falls through to the error branch.
                if(response.isSuccessful() && response.body().get("ApiSuccess").getAsBoolean()){//ApiSuccess == true
                    try {
                        // The Gson JsonObject is re-serialised and parsed into an org.json
                        // JSONObject, which is the type the event carries.
                        EventBus.getBus().post(produceAssociatedCardsEvent(1, new JSONObject(response.body().toString())));
                    } catch (JSONException e) {
                        // If parsing fails, only the stack trace is printed and no event is
                        // posted.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        int code = response.code();
                        // 403 Forbidden and 502 Bad Gateway both post a single error event with
                        // request code 3 and a null JSON payload.
                        if(code == 403 || code == 502) {
                            EventBus.getBus().post(produceAssociatedCardsErrorEvent(3, null));
                        } else {
                            // A non-2xx reply carries its JSON in the error body; body() holds it
                            // only for a 2xx reply with "ApiSuccess" false.
                            String error = response.body() != null ? response.body().toString() : response.errorBody().string();
                            // Here the HTTP status itself becomes the event's request code. For
                            // example, a 200 reply whose ApiSuccess is false posts code 200 with
                            // that body.
                            EventBus.getBus().post(produceAssociatedCardsErrorEvent(response.code(), new JSONObject(error)));
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static LinkedCardsService getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }

    private static LinkedCardsService buildService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serviceUrl);
        builder.client(createDefaultClient());
        // Default Gson with no naming policy is enough, because the reply is kept as a generic
        // JsonObject.
        builder.addConverterFactory(GsonConverterFactory.create());

        return builder.build().create(LinkedCardsService.class);
    }

    // Event producers
    @Produce
    public static LinkedB24CardsErrorEvent produceAssociatedCardsErrorEvent(int requestCode, JSONObject error) {
        return new LinkedB24CardsErrorEvent(requestCode, error);
    }

    @Produce
    public static LinkedB24CardsEvent produceAssociatedCardsEvent(int requestCode, JSONObject body) {
        return new LinkedB24CardsEvent(requestCode, body);
    }


    private interface LinkedCardsService {
        /**
         * Each of the four parameters becomes the header named in its annotation. Content-Type is
         * fixed by the annotation.
         */
        @GET("associated-b24-cards")
        @Headers({"Content-Type: application/json"})
        Call<JsonObject>
        fetchAssociatedCards(@Header("CardNo") String cardNo,
                             @Header("associated-accounts") String associatedAccounts,
                             @Header("O24BearerToken") String bearerToken,
                             @Header("externalDeviceIdentifier") String deviceToken);

    }

}

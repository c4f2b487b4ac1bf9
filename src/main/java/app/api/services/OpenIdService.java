/*
 * Fetches the OpenID Connect discovery document and a JSON Web Key Set over Retrofit and posts
 * each result to the shared EventBus. The default proxy points at the host of the current MAS
 * gateway configuration and is built once by getApi. fetchOpenIdConfigurationFrom can target
 * another base URL with a fresh proxy. Both fetches take the raw ResponseBody and parse it with
 * org.json, and the key set is cut down before it is posted as a JSON string.
 */
package app.api.services;

import android.util.Log;

import com.ca.mas.foundation.MASConfiguration;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.JwksKeyErrorEvent;
import ie.calronia.api.models.events.JwksKeyEvent;
import ie.calronia.api.models.events.OpenIdConfigurationEvent;

import app.bus.EventBus;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class OpenIdService extends ApiClient {
    /**
     * Public and shared; null until getApi first runs. Only the gateway proxy is stored here, and
     * proxies for other URLs are not cached.
     */
    public static OpenIdApi api;
    private static final String gatewayBaseUrl = "https://" + MASConfiguration.getCurrentConfiguration().getGatewayUrl().getHost() + "/";

    public static void fetchJwksKeys(String url) {
        // With @Url an absolute string replaces the base URL, so the key set can be fetched from
        // any host.
        Call<ResponseBody> request = getApi().getFromUrl(url);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful response or null body posts nothing, so subscribers hear only
                // about transport failures and parse errors.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseString = response.body().string();
                        JSONObject json = new JSONObject(responseString);
                        // Each JWK is reduced to its kid and first x5c certificate, and all other
                        // fields are dropped. For example,
                        // {"kid":"a","x5c":["C1","C2"],"kty":"RSA"} becomes
                        // {"kid":"a","x5c":"C1"}, with x5c now a plain string. A key without kid
                        // or with an empty x5c throws into the catch below, and an error event is
                        // posted for that fetch.
                        JSONArray keys = new JSONArray(json.getJSONArray("keys").toString());

                        JSONArray keyArray = new JSONArray();
                        for (int i = 0; i < keys.length(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("kid", keys.getJSONObject(i).getString("kid"));
                            jsonObject.put("x5c", keys.getJSONObject(i).getJSONArray("x5c").get(0).toString());
                            keyArray.put(i, jsonObject);
                        }
                        // post to bus
                        EventBus.getBus().post(produceJwksKeyEvent(keyArray.toString()));

                    } catch (Throwable t) {
                        // The catch is on Throwable, so a failure to read the body and a key
                        // missing kid or x5c both end here as a JwksKeyErrorEvent.
                        Log.e(this.getClass().getSimpleName(), "Error parsing string to Json object");
                        EventBus.getBus().post(produceJwksKeyErrorEvent(t));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getBus().post(produceJwksKeyErrorEvent(t));
            }
        });
    }

    public static void fetchOpenIdConfiguration() {
        fetchOpenIdConfigurationFrom(null);
    }

    /**
     * A non-null mobileURL builds a new proxy on every call and leaves the cached api untouched.
     * The URL must end in "/", or Retrofit rejects it when the base URL is set.
     */
    public static void fetchOpenIdConfigurationFrom(String mobileURL) {

        Call<ResponseBody> request;
        if (mobileURL == null) {
            request = getApi().getConfiguration();
        } else {
            request = createApiForUrl(mobileURL).getConfiguration();
        }

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // As with the keys, an unsuccessful response or null body posts no event at all.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseString = response.body().string();
                        JSONObject json = new JSONObject(responseString);

                        // post to bus
                        EventBus.getBus().post(produceOpenIdConfigurationEvent(json));
                    } catch (JSONException e) {
                        // Read and parse failures here are only logged, so no event is posted and
                        // subscribers waiting for the configuration receive nothing.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Throwable t) {
                        Log.e(this.getClass().getSimpleName(), "Error parsing string to Json object");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is reported with the JWKS error event, so that event also
                // covers failed configuration fetches.
                EventBus.getBus().post(produceJwksKeyErrorEvent(t));
            }
        });
    }


    // Events produced
    @Produce
    public static JwksKeyEvent produceJwksKeyEvent(String jsonArray) {
        return new JwksKeyEvent(jsonArray);
    }

    @Produce
    public static JwksKeyErrorEvent produceJwksKeyErrorEvent(Throwable error) {
        return new JwksKeyErrorEvent(error);
    }


    @Produce
    public static OpenIdConfigurationEvent produceOpenIdConfigurationEvent(JSONObject jsonObject) {
        return new OpenIdConfigurationEvent(jsonObject);
    }


    public static OpenIdApi getApi() {
        if (api == null) {
            api = createApi();
        }

        return api;
    }

    public static OpenIdApi createApiForUrl(String baseUrl) {
        return buildApi(baseUrl);
    }

    private static OpenIdApi createApi() {
        return buildApi(gatewayBaseUrl);
    }

    /**
     * Uses a default Gson with no adapters; both endpoints return ResponseBody and the callers
     * parse the JSON themselves.
     */
    private static OpenIdApi buildApi(String localBaseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(localBaseUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();

        return retrofit.create(OpenIdApi.class);
    }

    private interface OpenIdApi {
        @GET
        @Headers("Content-Type: application/json")
        Call<ResponseBody> getFromUrl(@Url String url);

        @GET(".well-known/openid-configuration")
        @Headers("Content-Type: application/json")
        Call<ResponseBody> getConfiguration();
        
    }

}

/*
 * Fetches the list of bank branches as XML from a fixed host and reports it on the event bus,
 * using the same success, HTTP error and network failure events as the other service wrappers.
 * fetchBranches goes through getApi, which builds the BranchApi proxy once and then reuses it.
 * createApi assembles a dedicated OkHttp client: it starts from createHttpClientBuilder's TLS
 * socket factory and adds interceptors, certificate pinning, timeouts and a host check. Replies
 * are parsed with the SimpleXML converter rather than Gson.
 */
package app.api.services;

import android.util.Log;

import com.squareup.otto.Produce;

import ie.calronia.api.models.BranchInfoList;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BranchInfoListEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;

import app.bus.EventBus;
import app.net.tls.TlsSocketFactory;
import app.network.interceptor.AuthChallengeInterceptor;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public class BranchInfoApi extends ApiClient {
    private static BranchApi api;

    public BranchInfoApi() {
    }

    /**
     * Parsing into BranchInfoList happens before the callback runs; if the XML cannot be
     * converted, Retrofit reports that through onFailure, so it surfaces as a network error event,
     * not an API error.
     */
    public static void fetchBranches(final int requestId) {
        Call<BranchInfoList> call = getApi().getBranches();
        call.enqueue(new Callback<BranchInfoList>() {
            public void onResponse(Call<BranchInfoList> call, Response<BranchInfoList> response) {
                if (response.isSuccessful()) {
                    //Success response
                    BranchInfoList body = response.body();
                    EventBus.getBus().post(produceBranchInfoListEvent(body, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<BranchInfoList> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    @Produce
    public static BranchInfoListEvent produceBranchInfoListEvent(BranchInfoList list, int requestId) {
        return new BranchInfoListEvent(list, requestId);
    }

    private interface BranchApi {
        @GET("api/BranchFinder/GetBranches")
        @Headers({"Accept: application/xml"})
        Call<BranchInfoList> getBranches();
    }

    public static BranchApi getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    /**
     * If any of the three caught exceptions occurs, the error is logged and the builder keeps
     * OkHttp's default socket factory. Any other exception is rethrown wrapped in a
     * RuntimeException.
     */
    public static OkHttpClient.Builder createHttpClientBuilder() {
        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                X509TrustManager trustManager = getSystemTrustManager();
                TrustManager[] trustManagers = new TrustManager[]{trustManager};
                TlsSocketFactory sslSocketFactory = new TlsSocketFactory(trustManagers);
                // OkHttp is given the trust manager together with the factory that was built from
                // it.
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            } catch (KeyManagementException e) {
                Log.e("TLSSocketFactoryCompat", "KeyManagementException Error:" + e, e);
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                Log.e("TLSSocketFactoryCompat", "NoSuchAlgorithmException Error:" + e, e);
                e.printStackTrace();
            } catch (KeyStoreException e) {
                Log.e("X509TrustManager", "KeyStoreException Error:" + e, e);
                e.printStackTrace();
            }
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    String host = "https://www.bank.example/".replace("https://", "");
                    return s.equals(host);
                }
            });
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static BranchApi createApi() {
        OkHttpClient.Builder client = createHttpClientBuilder();
        // Application interceptors run in the order added, so AuthChallengeInterceptor handles
        // each request before the logging interceptor does.
        client.interceptors().add(new AuthChallengeInterceptor());
        client.interceptors().add(createLoggingInterceptor());
        client.certificatePinner(getCertificatePinner());

        // Both read and connect use the inherited timeoutSeconds value.
        client.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        client.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);

        // With no cache, every fetch goes to the network.
        client.cache(null);
        // Setting a verifier again replaces the one from createHttpClientBuilder; the builder
        // keeps only the last one.
        client.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                return hostnameVerifier.verify("www.bank.example", session);
            }
        });
        Retrofit.Builder builder = new Retrofit.Builder();
        // A fixed host rather than baseApiUrl, so this service does not follow the base URL shared
        // by the other wrappers.
        builder.baseUrl("https://www.bank.example/");
        builder.client(client.build());
        // Matches the Accept: application/xml header on getBranches; both sides expect XML.
        builder.addConverterFactory(SimpleXmlConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(BranchApi.class);
    }
}

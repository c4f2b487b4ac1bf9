package app.api.services;

import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.bus.EventBus;
import app.net.tls.TlsSocketFactory;
import app.network.interceptor.AuthChallengeInterceptor;
import app.network.interceptor.HeaderInterceptor;
import ie.calronia.api.models.events.LoggedInStatusChangedEvent;
import ie.calronia.ptsbandroid.BuildConfig;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Base of the Retrofit clients. It holds the main API base URL, builds the OkHttp clients they
 * share settings through, and keeps the session (session id and auth token) that every client
 * sends with its requests.
 */
public class ApiClient {

    /**
     * The main API base from the build settings, without a trailing slash. Each client appends its
     * own service path, e.g. BASE_URL + "/Login.v2.WebApi/".
     */
    public static final String BASE_URL = BuildConfig.BASE_URL;

    /** The same base under the name most clients use. */
    public static final String baseUrl = BASE_URL;

    /** The same base under the name the v2 clients use. */
    public static final String baseApiUrl = BASE_URL;

    /** Read and connect timeout of the default client, in seconds. */
    protected static int timeoutSeconds = 30;

    /**
     * The session shared by every client built here: it adds the stored SessionId and
     * Authorization headers to each request. AuthChallengeInterceptor stores the token the server
     * hands out in WWW-Authenticate.
     */
    private static final HeaderInterceptor sessionManager = new HeaderInterceptor();

    public static HeaderInterceptor getSessionManager() {
        return sessionManager;
    }

    /**
     * The user counts as logged in while the session holds an auth token; logging out clears it.
     */
    public static boolean isLoggedIn() {
        return sessionManager.getAuthToken() != null;
    }

    /**
     * Ends the local session and tells subscribers the user is logged out. statusCode is passed on
     * in the event.
     */
    protected static void notifyLoggedOut(int statusCode) {
        sessionManager.clearAuthToken();
        sessionManager.clearSessionId();
        EventBus.getBus().post(new LoggedInStatusChangedEvent(statusCode, false));
    }

    /** A client with the default timeoutSeconds. */
    public static OkHttpClient createDefaultClient() {
        return createClient(timeoutSeconds);
    }

    /**
     * Builds a client whose read and connect timeouts are both timeoutSecs seconds. Interceptors
     * run in the order added: the session headers go on first, then AuthChallengeInterceptor keeps
     * any new token from the response, and logging sees the request as it is sent.
     */
    public static OkHttpClient createClient(int timeoutSecs) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As in BaseApiClient, a failing TLS setup is only logged and the builder keeps its
        // default socket factory.
        try {
            X509TrustManager trustManager = getSystemTrustManager();
            TlsSocketFactory sslSocketFactory = new TlsSocketFactory(new TrustManager[]{trustManager});
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (KeyManagementException e) {
            Log.e("TLSSocketFactoryCompat", "KeyManagementException Error:" + e, e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("TLSSocketFactoryCompat", "NoSuchAlgorithmException Error:" + e, e);
        } catch (KeyStoreException e) {
            Log.e("X509TrustManager", "KeyStoreException Error:" + e, e);
        }
        builder.interceptors().add(sessionManager);
        builder.interceptors().add(new AuthChallengeInterceptor());
        builder.interceptors().add(createLoggingInterceptor());
        // No HTTP response cache is kept.
        builder.cache(null);
        builder.certificatePinner(getCertificatePinner());
        builder.readTimeout(timeoutSecs, TimeUnit.SECONDS).connectTimeout(timeoutSecs, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * The pinner every client uses. No pins are configured, so it adds no check beyond normal TLS
     * validation.
     */
    public static CertificatePinner getCertificatePinner() {
        return CertificatePinner.DEFAULT;
    }

    /** In debug builds, logs each request and response line with its headers; release builds log nothing. */
    protected static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * The platform's default X509 trust manager, i.e. the trust store the system (or the
     * javax.net.ssl.trustStore setting) provides.
     */
    protected static X509TrustManager getSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new KeyStoreException("No X509TrustManager in the default trust managers");
    }

    /**
     * The object as JSON in the API's naming (e.g. accountNumber as AccountNumber), Base64-encoded
     * without line breaks. The API takes records it handed out back in this form.
     */
    public static String encodeToBase64(Object object) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        byte[] json = gson.toJson(object).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(json, Base64.NO_WRAP);
    }

    /** The date in the API's format, e.g. 2024-03-01T00:00:00, in the device's time zone. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK).format(date);
    }
}

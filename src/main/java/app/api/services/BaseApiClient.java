/*
 * Holds one process-wide AuthorizationInterceptor and builds OkHttp clients around it through the
 * nested Companion. createHttpClient asks getOrCreateAuthInterceptor for the shared interceptor,
 * so every client it builds reuses the object stored in the static authInterceptor field.
 * setAuthInterceptor can replace that object, but this affects only clients built afterwards,
 * because each builder adds the instance that is current at build time.
 */
package app.api.services;

import android.content.Context;
import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import app.network.interceptor.auth.AuthorizationInterceptor;
import app.net.tls.TlsSocketFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.OkHttpClient;

public abstract class BaseApiClient extends ApiClient {
    /**
     * Static, so one value is shared by all subclasses and callers; it stays null until
     * getOrCreateAuthInterceptor or setAuthInterceptor assigns it.
     */
    private static AuthorizationInterceptor authInterceptor;

    public static final Companion companion = new Companion(null);

    public static final AuthorizationInterceptor getAuthorizationInterceptor() {
        return authInterceptor;
    }

    public static final void setAuthInterceptor(AuthorizationInterceptor authorizationInterceptor) {
        authInterceptor = authorizationInterceptor;
    }

    public static final void setupContext(Context context) {
    }

    public static final class Companion {
        /**
         * Takes the Kotlin default-constructor marker and ignores it; the static companion field
         * passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        protected final void configureContext(Context context) {
            BaseApiClient.setupContext(context);
        }

        /**
         * Creates the interceptor on the first call and returns that same object afterwards; if
         * setAuthInterceptor already stored one, that one is returned and no new one is made.
         */
        public final AuthorizationInterceptor getOrCreateAuthInterceptor() {
            if (BaseApiClient.getAuthorizationInterceptor() == null) {
                setAuthInterceptor(new AuthorizationInterceptor());
            }
            return BaseApiClient.getAuthorizationInterceptor();
        }

        public final void attachContext(Context context) {
            configureContext(context);
        }

        /**
         * Builds a new client on each call, with timeoutSecs applied to both read and connect
         * timeouts. For example, 30 gives 30 seconds for each, while the write timeout keeps
         * OkHttp's default.
         */
        public final OkHttpClient createHttpClient(int timeoutSecs) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // If creating the TlsSocketFactory or the trust manager throws, the error is only
            // logged and the builder keeps OkHttp's default socket factory, so a client is still
            // returned.
            try {
                TlsSocketFactory sslSocketFactory = new TlsSocketFactory();
                builder.sslSocketFactory(sslSocketFactory, getSystemTrustManager());
            } catch (KeyManagementException e2) {
                Log.e("TLSSocketFactoryCompat", "KeyManagementException Error:" + e2, e2);
                e2.printStackTrace();
            } catch (NoSuchAlgorithmException e3) {
                Log.e("TLSSocketFactoryCompat", "NoSuchAlgorithmException Error:" + e3, e3);
                e3.printStackTrace();
            } catch (KeyStoreException e4) {
                Log.e("X509TrustManager", "KeyStoreException Error:" + e4, e4);
                e4.printStackTrace();
            }
            // Application interceptors run in the order added, so the logging interceptor sees the
            // request after the authorization interceptor has processed it.
            builder.interceptors().add(getOrCreateAuthInterceptor());
            builder.interceptors().add(createLoggingInterceptor());
            // No response cache is used, so every call goes to the network.
            builder.cache(null);
            builder.certificatePinner(ApiClient.getCertificatePinner());
            builder.readTimeout(timeoutSecs, TimeUnit.SECONDS).connectTimeout(timeoutSecs, TimeUnit.SECONDS);
            return builder.build();
        }
    }
}

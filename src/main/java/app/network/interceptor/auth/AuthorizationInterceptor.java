package app.network.interceptor.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor used to add an Authorization header to outgoing requests.
 * <p/>
 * The Authorization header will always have the "Bearer " prefix followed by the stored token.
 *
 */
public final class AuthorizationInterceptor implements Interceptor {

    /**
     * Null means no header is added. setBearerToken(null) has the same effect as clearBearerToken.
     */
    private String bearerToken;

    /**
     * Adds an Authorization header to outgoing requests that have none yet, if a Bearer token is
     * set.
     * <p/>
     * The Authorization header will always have the "Bearer " prefix followed by the stored token.
     *
     * @param   chain   The chain of the intercepted request.
     * @return  The response received for a request.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // An Authorization header already on the request takes precedence and is never replaced.
        if (!request.headers().names().contains("Authorization") &&
                !request.headers().names().contains("authorization")) {

            if (bearerToken != null) {
                // An empty token still adds a Bearer header with no token, even though
                // hasBearerToken reports false for it.
                requestBuilder.addHeader("Authorization", "Bearer " + bearerToken);
            }
        }

        // The request is rebuilt and forwarded even when no header was added.
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Clears the stored Bearer token so that consecutive network requests do not receive the
     * Authorization header.
     */
    public final void clearBearerToken() {
        bearerToken = null;
    }

    /**
     * Indicates if the Interceptor holds a Bearer token for use in the Authorization header.
     *
     * @return  Whether or not a Bearer token exists
     */
    public final boolean hasBearerToken() {
        CharSequence token = bearerToken;
        return !(token == null || token.length() == 0);
    }

    /**
     * Sets the bearer token used for authorization.
     *
     * @param   bearerToken The bearer token
     */
    public final void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }
}

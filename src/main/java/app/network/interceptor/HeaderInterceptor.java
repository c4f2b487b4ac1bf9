/*
 * Holds session values and stamps outgoing requests with them. intercept adds a SessionId header
 * and an Authorization header, each only when set. csrfToken and userId are stored and returned,
 * but intercept never sends them.
 */
package app.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private String csrfToken;

    private String sessionId;

    private String authToken;

    private String userId;

    /**
     * Forgets the whole session, as at logout.
     */
    public void clear() {
        csrfToken = null;
        sessionId = null;
        authToken = null;
        userId = null;
    }

    /**
     * Drops only the session id; the auth token keeps being sent.
     */
    public void clearSessionId() {
        sessionId = null;
    }

    public void clearAuthToken() {
        authToken = null;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * The logged-in customer's id.
     */
    public String getUserId() {
        return userId;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Set at login to the customer's card number.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The builder is a copy, so headers already on the request are carried over.
        Request.Builder request = chain.request().newBuilder();

        if (sessionId != null) {
            // addHeader appends, so a request that already has a SessionId header ends up sending
            // two.
            request.addHeader("SessionId", sessionId);
        }
        if (authToken != null) {
            // Sent exactly as stored, with no "Bearer " prefix added.
            request.addHeader("Authorization", authToken);
        }
        return chain.proceed(request.build());
    }
}

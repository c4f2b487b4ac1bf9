/*
 * Immutable holder for an API call's success flag, session id and auth token, all fixed at
 * construction; it has no equals or hashCode, so instances compare by identity.
 */
package ie.calronia.api.models.general;

public class ApiResponse {

    private final boolean apiSuccess;
    private final String sessionId;
    private final String authToken;

    public ApiResponse(boolean apiSuccess, String sessionId, String authToken) {
        this.apiSuccess = apiSuccess;
        this.sessionId = sessionId;
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }
}

package app.api.services;

import com.ca.mas.core.error.TargetApiException;
import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASConfiguration;
import com.ca.mas.foundation.MASException;
import com.ca.mas.foundation.MASResponse;

import app.bus.EventBus;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.MasUnregisterDeviceEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.general.ApiResponse;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

// Helper to parse MASExceptions and convert them to Retrofit Response's
class MasErrorHandler {

    private static final String GATEWAY_URL = "https://" + MASConfiguration.getCurrentConfiguration().getGatewayUrl().getHost();

    // Cancel all active MAS requests and receivers
    public static void cancelRequests() {
        MAS.cancelAllRequests();
    }

    // Convert MASExceptions to ApiErrorResponseEvents
    public static <T> void handleError(Throwable error, Class<T> model) {

        // Constants
        final int NETWORKERROR = 0;

        // Errors reported this way use requestId 0, and the x-ca-err check is skipped.
        MasErrorHandler.handleMasError(error, model, NETWORKERROR, false);
    }

    /**
     * Turns a failed MAS call into a bus event. An error that is not a MASException with a
     * TargetApiException root cause fails the casts and lands in the catch, where it is reported
     * as a network error.
     */
    public static <T> void handleMasError(Throwable error, Class<T> model, int requestId, boolean checkMas) {

        try {
            // use the response from the MAS exception to build the retrofit response
            MASResponse response = ((TargetApiException) ((MASException) error).getRootCause()).getResponse();

            // Map to retrofit Response code
            int code = response.getResponseCode();

            // The x-ca-err header is inspected only when checkMas is true. With checkMas false,
            // every target error is forwarded as an ApiErrorResponseReceivedEvent carrying the
            // original status code and body.
            if (response.getHeaders().containsKey("x-ca-err") && checkMas) {

                // Keeps only the digits of the header value before comparing, so any brackets or
                // text added by toString() do not affect the match.
                String header = response.getHeaders().get("x-ca-err").toString().replaceAll("[^0-9]", "");

                boolean match = header.equals("3003107");
                int result = match ? 0 : -1;
                switch(result) {
                    case 0:
                        EventBus.getBus().post(new MasUnregisterDeviceEvent(match));
                        break;
                    default:
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(Response.error(code, ResponseBody.create(response.getBody().getContent().toString(), MediaType.parse("application/json"))), requestId));
                        break;
                }

            } else {

                // Map to retrofit response body
                ResponseBody body = ResponseBody.create(((TargetApiException) ((MASException) error).getRootCause()).getResponse().getBody().getContent().toString(), MediaType.parse("application/json"));

                // Build retrofit response
                Response errorResponse = Response.error(code, body);

                // Send ApiErrorEvent to the eventbus
                EventBus.getBus().post(new ApiErrorResponseReceivedEvent(errorResponse, requestId));

            }

        } catch (Exception e) {

            // Not a MAS target error: report it as a network error
            EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(error, requestId));
        }
    }

    /**
     * Copies the session id and auth token from the response into the shared session manager.
     */
    public static void saveSession(ApiResponse event) {
        ApiClient.getSessionManager().setSessionId(event.getSessionId());
        ApiClient.getSessionManager().setAuthToken(event.getAuthToken());
    }
}

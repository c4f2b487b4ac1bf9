/*
 * Runs after each response returns. It picks a WWW-Authenticate value to store as the session's
 * auth token, then posts an event with the response status code.
 */
package app.network.interceptor;

import android.text.TextUtils;

import app.bus.EventBus;

import app.api.services.ApiClient;

import ie.calronia.api.models.events.ApiResponseReceivedEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AuthChallengeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        String authToken = response.header("WWW-Authenticate");
        // The first header wins if it starts with Bearer. Otherwise every header is scanned and
        // the last Bearer one is kept. With none, the first value stays and is still stored if
        // non-empty.
        if (TextUtils.isEmpty(authToken) || !authToken.startsWith("Bearer")) {
            for (String s : response.headers("WWW-Authenticate")) {
                if (s.startsWith("Bearer")) {
                    authToken = s;
                }
            }
        }
        if (!TextUtils.isEmpty(authToken)) {
            ApiClient.getSessionManager().setAuthToken(authToken);
        }
        // Posted for every response, whatever its status code.
        EventBus.getBus().post(new ApiResponseReceivedEvent(response.code()));
        return response;
    }
}

/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ca.mas.core.error.TargetApiException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Entry point of the SDK: {@link #start(Context)} once with the app's context, then
 * {@link #invoke} to send requests to the gateway over HTTPS.
 */
public class MAS {

    /** Name of the preferences that keep the device registration and the logged-in user. */
    private static final String PREFERENCES_NAME = "com.ca.mas.foundation";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static Context context;
    private static Handler mainHandler;

    private MAS() {
    }

    /**
     * Starts the SDK with the app's context, which gives the configuration asset (see
     * {@link MASConfiguration}) and the preferences that keep the device's state.
     *
     * @param context any context of the app; its application context is kept
     */
    public static synchronized void start(Context context) {
        Context applicationContext = context.getApplicationContext();
        MAS.context = applicationContext != null ? applicationContext : context;
    }

    /**
     * Sets the grant flow used to obtain tokens (1: client credentials, 2: password). The
     * stand-in ignores it: its requests send the logged-in user's token either way.
     *
     * @param flow the grant flow
     */
    public static void setGrantFlow(int flow) {
    }

    /**
     * Sends a request and hands the response to the callback, on a thread of its own (not the
     * main thread). A 2xx response goes to {@link MASCallback#onSuccess}; any other status goes
     * to {@link MASCallback#onError} as a {@link MASException} caused by a
     * {@link TargetApiException} holding the response, and a failed connection as a
     * {@link MASException} caused by the I/O exception. Unless the request was built with
     * {@code clientCredential()}, the logged-in user's access token is sent as
     * {@code Authorization: Bearer …}; a registered device sends its {@code mag-identifier}.
     *
     * @param request the request
     * @param callback receives the response, its body parsed as described in
     *                 {@link MASResponseBody}
     * @param <T> the type of the response body's content
     */
    public static <T> void invoke(MASRequest request, final MASCallback<MASResponse<T>> callback) {
        Request.Builder builder = new Request.Builder().url(request.getURL());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        String magIdentifier = MASDevice.getCurrentDevice().getMagIdentifier();
        if (magIdentifier != null) {
            builder.header("mag-identifier", magIdentifier);
        }
        MASUser user = MASUser.getCurrentUser();
        if (!request.isClientCredential() && user != null && !request.getHeaders().containsKey("Authorization")) {
            builder.header("Authorization", "Bearer " + user.getAccessToken());
        }
        MASRequestBody body = request.getBody();
        builder.method(request.getMethod(), body == null ? null
                : RequestBody.create(body.getContent(), MediaType.parse(body.getContentType())));
        final Call call = CLIENT.newCall(builder.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MASResponse<T> response;
                try (Response httpResponse = call.execute()) {
                    response = MASResponse.from(httpResponse);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        callback.onError(new MASException(e));
                    }
                    return;
                }
                if (response.getResponseCode() >= 200 && response.getResponseCode() < 300) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(new MASException(new TargetApiException(response)));
                }
            }
        }, "MAS-invoke").start();
    }

    /**
     * Cancels every request in flight. A cancelled request calls back neither onSuccess nor
     * onError.
     */
    public static void cancelAllRequests() {
        CLIENT.dispatcher().cancelAll();
    }

    /**
     * @return the context given to {@link #start(Context)}
     * @throws IllegalStateException if the SDK has not been started
     */
    static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("MAS.start(context) has not been called");
        }
        return context;
    }

    /**
     * @return the preferences that keep the device registration and the logged-in user
     */
    static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the HTTP client all requests go through
     */
    static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * Runs a task on the main thread.
     *
     * @param task the task to run
     */
    static synchronized void runOnMainThread(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}

/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import android.content.SharedPreferences;

import com.ca.mas.core.error.MAGServerException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The user logged in on this device through the gateway, with the access token that
 * {@link MAS#invoke} sends. The user is kept in the app's preferences, so it lasts across
 * restarts until {@link #logout} or {@link MASDevice#resetLocally()}.
 */
public class MASUser {

    /** Path of the gateway's token endpoint. */
    private static final String TOKEN_PATH = "/auth/oauth/v2/token";

    private static final String KEY_USERNAME = "user.username";
    private static final String KEY_ACCESS_TOKEN = "user.access_token";

    private final String username;
    private final String accessToken;

    private MASUser(String username, String accessToken) {
        this.username = username;
        this.accessToken = accessToken;
    }

    /**
     * Logs in with a password grant: POSTs the form fields {@code grant_type=password},
     * {@code username} and {@code password} to the gateway's {@value #TOKEN_PATH}. A 2xx reply
     * with an {@code access_token} in its JSON makes the user current and registers the device
     * ({@link MASDevice#isRegistered()}). Any other status fails with a {@link MASException}
     * caused by a {@link MAGServerException} carrying the status and, as error code, the digits
     * of the reply's {@code x-ca-err} header (the status when there is none). The callback runs
     * on the main thread.
     *
     * @param username the user name
     * @param password the password
     * @param callback receives the logged-in user, or the failure
     */
    public static void login(final String username, char[] password, final MASCallback<MASUser> callback) {
        final Request request;
        try {
            request = new Request.Builder()
                    .url(new URL(MASConfiguration.getCurrentConfiguration().getGatewayUrl(), TOKEN_PATH))
                    .post(new FormBody.Builder()
                            .add("grant_type", "password")
                            .add("username", username)
                            .add("password", new String(password))
                            .build())
                    .build();
        } catch (IOException e) {
            deliverError(callback, e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MASUser user;
                try (Response response = MAS.getClient().newCall(request).execute()) {
                    MASResponse<Object> reply = MASResponse.from(response);
                    int status = reply.getResponseCode();
                    if (status < 200 || status >= 300) {
                        List<String> errorHeader = reply.getHeaders().get("x-ca-err");
                        String digits = errorHeader == null ? "" : errorHeader.get(0).replaceAll("[^0-9]", "");
                        int errorCode = digits.isEmpty() ? status : Integer.parseInt(digits);
                        deliverError(callback, new MAGServerException("Login refused: HTTP " + status, status, errorCode));
                        return;
                    }
                    String token = new JSONObject(String.valueOf(reply.getBody().getContent())).getString("access_token");
                    user = new MASUser(username, token);
                } catch (IOException | JSONException | RuntimeException e) {
                    deliverError(callback, e);
                    return;
                }
                MAS.getPreferences().edit()
                        .putString(KEY_USERNAME, user.username)
                        .putString(KEY_ACCESS_TOKEN, user.accessToken)
                        .apply();
                MASDevice.getCurrentDevice().setRegistered();
                MAS.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(user);
                    }
                });
            }
        }, "MAS-login").start();
    }

    /**
     * @return the logged-in user, or null when no one is logged in on this device
     */
    public static MASUser getCurrentUser() {
        SharedPreferences preferences = MAS.getPreferences();
        String token = preferences.getString(KEY_ACCESS_TOKEN, null);
        return token == null ? null : new MASUser(preferences.getString(KEY_USERNAME, null), token);
    }

    /**
     * Logs the user out on this device: the access token is dropped, so later requests go
     * without it. The device stays registered. The callback runs on the main thread.
     *
     * @param force whether to log out even if the gateway cannot be told; the stand-in keeps no
     *              session on the gateway, so the logout is always local
     * @param callback receives null once done
     */
    public void logout(boolean force, final MASCallback<Void> callback) {
        clear();
        MAS.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * @return the access token sent with requests
     */
    String getAccessToken() {
        return accessToken;
    }

    /**
     * Forgets the logged-in user.
     */
    static void clear() {
        MAS.getPreferences().edit().remove(KEY_USERNAME).remove(KEY_ACCESS_TOKEN).apply();
    }

    private static void deliverError(final MASCallback<MASUser> callback, Throwable cause) {
        final MASException error = new MASException(cause);
        MAS.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}

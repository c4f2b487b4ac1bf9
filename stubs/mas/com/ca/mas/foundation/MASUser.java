/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.ca.mas.core.error.MAGServerException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The user logged in on this device through the gateway, with the access token that
 * {@link MAS#invoke} sends. The user is kept in the app's preferences, so it lasts across
 * restarts until {@link #logout} or {@link MASDevice#resetLocally()}.
 */
public class MASUser {

    /** Path of the gateway's token endpoint. */
    private static final String TOKEN_PATH = "/auth/oauth/v2/token";

    /** Path of the gateway's device registration endpoint. */
    private static final String REGISTER_PATH = "/connect/device/register";

    private static final String KEY_USERNAME = "user.username";
    private static final String KEY_ACCESS_TOKEN = "user.access_token";

    private final String username;
    private final String accessToken;

    private MASUser(String username, String accessToken) {
        this.username = username;
        this.accessToken = accessToken;
    }

    /**
     * Logs in with a password grant. On a device not yet registered it first registers the
     * device with the gateway: a POST to {@value #REGISTER_PATH} with the credentials as
     * {@code Authorization: Basic base64(username:password)} and the headers {@code device-id}
     * (the device's ANDROID_ID) and {@code device-name}; a 2xx reply registers the device
     * ({@link MASDevice#isRegistered()}) with the {@code mag-identifier} of the reply's header,
     * which {@link MAS#invoke} then sends with every request. Then it POSTs the form fields
     * {@code grant_type=password}, {@code username} and {@code password} to the gateway's
     * {@value #TOKEN_PATH}; a 2xx reply with an {@code access_token} in its JSON makes the user
     * current. Any other status of either request fails with a {@link MASException} caused by a
     * {@link MAGServerException} carrying the status and, as error code, the digits of the
     * reply's {@code x-ca-err} header (the status when there is none). The callback runs on the
     * main thread.
     *
     * @param username the user name
     * @param password the password
     * @param callback receives the logged-in user, or the failure
     */
    public static void login(final String username, char[] password, final MASCallback<MASUser> callback) {
        final Request request;
        final Request registration;
        try {
            URL gateway = MASConfiguration.getCurrentConfiguration().getGatewayUrl();
            Request.Builder tokenRequest = new Request.Builder()
                    .url(new URL(gateway, TOKEN_PATH))
                    .post(new FormBody.Builder()
                            .add("grant_type", "password")
                            .add("username", username)
                            .add("password", new String(password))
                            .build());
            String magIdentifier = MASDevice.getCurrentDevice().getMagIdentifier();
            if (magIdentifier != null) {
                tokenRequest.header("mag-identifier", magIdentifier);
            }
            request = tokenRequest.build();
            String deviceId = Settings.Secure.getString(MAS.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            registration = MASDevice.getCurrentDevice().isRegistered() ? null : new Request.Builder()
                    .url(new URL(gateway, REGISTER_PATH))
                    .header("Authorization", Credentials.basic(username, new String(password), StandardCharsets.UTF_8))
                    .header("device-id", deviceId == null ? "" : deviceId)
                    .header("device-name", Build.MODEL == null ? "" : Build.MODEL)
                    .post(RequestBody.create(new byte[0], MediaType.parse("application/pkcs10")))
                    .build();
        } catch (IOException e) {
            deliverError(callback, e);
            return;
        }
        new Thread(new Runnable() {
            /**
             * Whether the reply is not a 2xx; if so the callback gets the MAGServerException.
             */
            private boolean refused(MASResponse<Object> reply, String what) {
                int status = reply.getResponseCode();
                if (status >= 200 && status < 300) {
                    return false;
                }
                List<String> errorHeader = reply.getHeaders().get("x-ca-err");
                String digits = errorHeader == null ? "" : errorHeader.get(0).replaceAll("[^0-9]", "");
                int errorCode = digits.isEmpty() ? status : Integer.parseInt(digits);
                deliverError(callback, new MAGServerException(what + " refused: HTTP " + status, status, errorCode));
                return true;
            }

            @Override
            public void run() {
                final MASUser user;
                try {
                    if (registration != null) {
                        try (Response response = MAS.getClient().newCall(registration).execute()) {
                            MASResponse<Object> reply = MASResponse.from(response);
                            if (refused(reply, "Device registration")) {
                                return;
                            }
                            MASDevice.getCurrentDevice().setRegistered(response.header("mag-identifier"));
                        }
                    }
                    try (Response response = MAS.getClient().newCall(request).execute()) {
                        MASResponse<Object> reply = MASResponse.from(response);
                        if (refused(reply, "Login")) {
                            return;
                        }
                        String token = new JSONObject(String.valueOf(reply.getBody().getContent())).getString("access_token");
                        user = new MASUser(username, token);
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    deliverError(callback, e);
                    return;
                }
                MAS.getPreferences().edit()
                        .putString(KEY_USERNAME, user.username)
                        .putString(KEY_ACCESS_TOKEN, user.accessToken)
                        .apply();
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

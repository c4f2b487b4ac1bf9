/*
 * Sends the login flow's HTTP calls (terms and conditions, login step 1, login step 2 and logout)
 * through one lazily built Retrofit service, and reports each outcome on the shared EventBus
 * instead of returning it. Each request method enqueues an asynchronous call. Its callback turns a
 * 2xx response into a typed event through the matching produce method, a non-2xx response into
 * ApiErrorResponseReceivedEvent, and a transport failure into NetworkErrorResponseReceivedEvent.
 * The service, its base URL and its Gson mapper are static state shared by all calls. Logout also
 * signs out the current MAS user and schedules notifyLoggedOut on the calling thread.
 */
package app.api.services;

import android.os.Handler;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.network.converter.LoginStep1Deserializer;
import app.network.converter.LoginStep2Deserializer;

import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASUser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.LoggedInStatusChangedEvent;
import ie.calronia.api.models.events.LoginStep1ResponseEvent;
import ie.calronia.api.models.events.LoginStep2ResponseEvent;
import ie.calronia.api.models.events.LogoutEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.TermsAndConditionsResponseEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.api.models.requests.LoginStep1Request;
import ie.calronia.api.models.requests.LoginStep2Request;
import ie.calronia.api.models.requests.LogoutRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.LoginStep1Response;
import ie.calronia.api.models.responses.LoginStep2Response;
import ie.calronia.api.models.responses.TermsAndConditionsResponse;
import ie.calronia.api.models.responses.ValidationError;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginApi extends ApiClient {

    /**
     * Cached Retrofit proxy, null until the first getService call; after that, every request
     * method reuses the same instance and its Gson mapper.
     */
    private static LoginService service;
    /**
     * The trailing slash is required: Retrofit rejects a base URL whose path does not end in a
     * slash, and relative paths such as login/step1 are appended after it, giving BASE_URL plus
     * /Login.v2.WebApi/login/step1.
     */
    private static final String loginBaseUrl = BASE_URL + "/Login.v2.WebApi/";

    /*** Request termsAndConditionsStep */
    public static void requestTermsAndConditions(String sourceAction, String destinationAction, EmptyBodyRequest emptyBodyRequest) {
        // The sourceAction argument is sent as the Source-Action header and destinationAction as
        // Destination-Action, following the parameter order of the service method.
        getService().termsAndConditions(sourceAction, destinationAction, emptyBodyRequest)
                .enqueue(new Callback<TermsAndConditionsResponse>() {
                    // Called when no HTTP response was obtained, for example on an I/O error or a
                    // cancelled call; the error event carries code 0 here.
                    @Override
                    public void onFailure(Call<TermsAndConditionsResponse> call, Throwable t) {
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, 0));

                    }

                    @Override
                    public void onResponse(Call<TermsAndConditionsResponse> call, Response<TermsAndConditionsResponse> response) {
                        // isSuccessful is true only for HTTP 200 to 299; any other status, such as
                        // 401, goes to the error event together with the raw Response.
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceTermsAndConditionsResponseEvent(response.body()));
                        } else {
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, 0));
                        }

                    }
                });
    }

    /**
     * Sends the first login step with device details as request headers; each String here becomes
     * one header, and Retrofit omits a header whose argument is null.
     */
    public static void requestLoginStep1(String sourceAction,
                                         String destinationAction,
                                         String deviceInfo,
                                         String DeviceLanguage,
                                         String DeviceType,
                                         String DeviceOS,
                                         String DeviceLocation,
                                         String extDevId, LoginStep1Request request) {

        // All header arguments are Strings, so the compiler cannot catch a swapped pair; the order
        // must match loginStep1's parameters exactly.
        getService().loginStep1(sourceAction, destinationAction, deviceInfo, DeviceLanguage, DeviceType, DeviceOS, DeviceLocation, extDevId, request)
                .enqueue(new Callback<LoginStep1Response>() {
                    @Override
                    public void onFailure(Call<LoginStep1Response> call, Throwable t) {
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, 0));
                    }

                    @Override
                    public void onResponse(Call<LoginStep1Response> call, Response<LoginStep1Response> response) {
                        if (response.isSuccessful()) {
                            // The parsed body is wrapped by produceLoginStep1Response and posted;
                            // subscribers receive it on the main thread because EventBus re-posts
                            // events sent from other threads.
                            EventBus.getBus().post(produceLoginStep1Response(response.body()));
                        } else {
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, 0));
                        }

                    }
                });
    }
  /**
   * Same flow as step 1, but against login/step2 and without the DeviceInfo header.
   */
  public static void requestLoginStep2(String sourceAction,
                                         String destinationAction,
                                         String DeviceLanguage,
                                         String DeviceType,
                                         String DeviceOS,
                                         String DeviceLocation,
                                         String extDevId, LoginStep2Request request) {

        getService().loginStep2(sourceAction, destinationAction, DeviceLanguage, DeviceType, DeviceOS, DeviceLocation, extDevId, request)
                .enqueue(new Callback<LoginStep2Response>() {
                    @Override
                    public void onFailure(Call<LoginStep2Response> call, Throwable t) {
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, 0));
                    }

                    @Override
                    public void onResponse(Call<LoginStep2Response> call, Response<LoginStep2Response> response) {
                        if (response.isSuccessful()) {
                            EventBus.getBus().post(produceLoginStep2Response(response.body()));
                        } else {
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, 0));
                        }

                    }
                });
    }

    /*** Request logout. */
    public static void logout(String sourceAction, String destinationAction, LogoutRequest logoutRequest) {
        // Uses code 0, so a network failure is reported with 0, an HTTP error with 54321, and
        // notifyLoggedOut receives 0.
        logoutWithCode(sourceAction, destinationAction, logoutRequest, 0);
    }

    /**
     * Request logout, also logging out the current MAS user, and notify the logged out state shortly after.
     */
    public static void logoutWithCode(String sourceAction, String destinationAction, LogoutRequest logoutRequest, final int statusCode) {
        // The MAS sign-out runs on its own and its callbacks are empty, so its success or failure
        // never holds back the server logout below or the delayed notification.
        if (MASUser.getCurrentUser() != null) {
            MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }

        // The server logout is enqueued even when no MAS user is signed in.
        getService().logout(sourceAction, destinationAction, logoutRequest)
                .enqueue(new Callback<StringOnlyResponse>() {
                    @Override
                    public void onFailure(Call<StringOnlyResponse> call, Throwable t) {
                        // Unlike the HTTP error branch, the code is passed through unchanged here,
                        // so a code of 0 stays 0.
                        EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, statusCode));
                    }

                    @Override
                    public void onResponse(Call<StringOnlyResponse> call, Response<StringOnlyResponse> response) {
                        if (response.isSuccessful()) {
                            // A 2xx reply posts LogoutEvent; the logged-out notification is sent
                            // separately by the delayed runnable below.
                            EventBus.getBus().post(produceLogoutEvent(response.body()));
                        } else {
                            // Non-positive codes are replaced by 54321, so logout (code 0)
                            // reports 54321 while a code of 7 is reported as 7.
                            EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, statusCode > 0 ? statusCode : 54321));
                        }

                    }
                });

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. The 50 ms delay is not tied to either request:
        // notifyLoggedOut fires whether or not the logout call has answered yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyLoggedOut(statusCode);
            }
        }, 50);
    }

    /*** Gets service. */
    public static LoginService getService() {
        // Created on first use; later calls return the cached proxy, so the base URL and mapper
        // are fixed after the first request.
        if (service == null) {
            service = createService();
        }

        return service;
    }

    /**
     * Produce logged in status changed event.
     *
     * @param isLoggedIn the is logged in
     * @return the logged in status changed event
     */
    @Produce
    public static LoggedInStatusChangedEvent produceLoggedInStatusChangedEvent(boolean isLoggedIn, int statusCode) {
        // The event constructor takes the status code first, so the two arguments are passed in
        // the reverse of this method's parameter order.
        return new LoggedInStatusChangedEvent(statusCode, isLoggedIn);
    }

    /**
     * Produce login step 1 response.
     *
     * @param response the response
     * @return the login step 1 response event
     */
    @Produce
    public static LoginStep1ResponseEvent produceLoginStep1Response(LoginStep1Response response) {
        return new LoginStep1ResponseEvent(response);
    }
   /**
     * Produce login step 2 response.
     *
     * @param response the response
     * @return the login step 2 response event
     */
    @Produce
    public static LoginStep2ResponseEvent produceLoginStep2Response(LoginStep2Response response) {
        return new LoginStep2ResponseEvent(response);
    }

    /**
     * Produce logout event.
     *
     * @param response the response
     * @return the logout event
     */
    @Produce
    public static LogoutEvent produceLogoutEvent(StringOnlyResponse response) {
        return new LogoutEvent(response);
    }

    /**
     * Produce terms and conditions response event.
     *
     * @param response the response
     * @return the terms and conditions response event
     */
    @Produce
    public static TermsAndConditionsResponseEvent produceTermsAndConditionsResponseEvent(TermsAndConditionsResponse response) {
        return new TermsAndConditionsResponseEvent(0, response);
    }


    private static LoginService createService() {
        Gson jsonMapper = createCustomJsonMapper();

        // GsonConverterFactory with the custom mapper handles both directions: it writes request
        // bodies and reads success bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(loginBaseUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create(jsonMapper))
                .build();

        // retrofit.create returns a proxy that builds each HTTP call from LoginService's
        // annotations when one of its methods is invoked.
        return retrofit.create(LoginService.class);
    }

    private static Gson createCustomJsonMapper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Fields without their own @SerializedName map to JSON names with an upper-case first
        // letter; for example, a field deviceId is read and written as DeviceId.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // These response and error types are parsed by their registered deserializers rather than
        // by plain reflective field mapping, and each registration applies only to the exact class
        // given.
        gsonBuilder.registerTypeAdapter(LoginStep1Response.class, new LoginStep1Deserializer());
        gsonBuilder.registerTypeAdapter(LoginStep2Response.class, new LoginStep2Deserializer());
        gsonBuilder.registerTypeAdapter(TermsAndConditionsResponse.class, new GenericDataDeserializer<>());
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>());
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());
        return gsonBuilder.create();
    }

    public enum LoginStatusCode {
        @SerializedName("0")
        LOGIN_SUCCESS(0),
        @SerializedName("10")
        TERMS_AND_CONDITIONS(10),
        @SerializedName("13")
        INVALID_CREDENTIALS(13),
        @SerializedName("14")
        GOTO_DESKTOP(14),
        @SerializedName("18")
        GOTO_STEP2(18);

        final int code;

        LoginStatusCode(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the five constants; a code with no constant, such as 11, returns null,
         * so callers must check for null.
         */
        public static LoginStatusCode fromCode(int code) {
            for (LoginStatusCode loginStatusCode : LoginStatusCode.values()) {
                if (loginStatusCode.getCode() == code) {
                    return loginStatusCode;
                }
            }

            return null;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Endpoint paths are relative and resolve against loginBaseUrl.
     */
    private interface LoginService {
        /**
         * Terms and conditions terms and conditions response.
         *
         * @param sourceAction      the source action
         * @param destinationAction the destination action
         * @param emptyBodyRequest  the empty body request
         * @return the terms and conditions response
         */
        @POST("login/termsconditions")
        Call<TermsAndConditionsResponse> termsAndConditions(@Header("Source-Action") String sourceAction,
                                                            @Header("Destination-Action") String destinationAction,
                                                            @Body EmptyBodyRequest emptyBodyRequest);

        @POST("login/step1")
        Call<LoginStep1Response> loginStep1(@Header("Source-Action") String sourceAction,
                                            @Header("Destination-Action") String destinationAction,
                                            @Header("DeviceInfo") String deviceInfo,
                                            @Header("DeviceLanguage") String deviceLanguage,
                                            @Header("DeviceType") String deviceType,
                                            @Header("DeviceOS") String deviceOS,
                                            @Header("DeviceLocation") String deviceLocation,
                                            @Header("ExternalDeviceIdentifier") String externalDeviceIdentifier,
                                            @Body LoginStep1Request request);

     @POST("login/step2")
        Call<LoginStep2Response> loginStep2(@Header("Source-Action") String sourceAction,
                                            @Header("Destination-Action") String destinationAction,
                                            @Header("DeviceLanguage") String deviceLanguage,
                                            @Header("DeviceType") String deviceType,
                                            @Header("DeviceOS") String deviceOS,
                                            @Header("DeviceLocation") String deviceLocation,
                                            @Header("ExternalDeviceIdentifier") String externalDeviceIdentifier,
                                            @Body LoginStep2Request request);

        /**
         * The reply is parsed as StringOnlyResponse through the GenericResponseDeserializer
         * registered for that class.
         */
        @POST("login/logout")
        Call<StringOnlyResponse> logout(@Header("Source-Action") String sourceAction,
                                         @Header("Destination-Action") String destinationAction,
                                         @Body LogoutRequest request);

    }
}

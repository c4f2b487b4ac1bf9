/*
 * Builds and holds the Retrofit client for the Finacle REST API at a fixed base URL, and exposes
 * it through the INSTANCE singleton. The static block runs after all field initializers, so
 * INSTANCE, the timeout fields and gson already exist when it calls createApi. gson must be
 * assigned first, because createApi hands it to the Gson converter. getApi returns the default
 * proxy, which is built once with timeoutSecs, while getApiForTimeout builds a fresh proxy on
 * every call. Every endpoint takes a kotlin Continuation as its last argument, so it is called as
 * a suspending function and its result arrives wrapped in FinApiResult.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.network.NetworkConfig;
import app.network.converter.GenericResponseDeserializer;
import app.network.result.body.FinApiResult;
import app.network.result.body.ResponseCallAdapterFactory;

import ie.calronia.api.models.general.EmptyDataArrayResponse;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.finacle.FinCreateECApplicationRequest;
import ie.calronia.api.models.requests.finacle.FinRegisterRequest;
import ie.calronia.api.models.requests.finacle.FinResetPanRequest;
import ie.calronia.api.models.requests.finacle.FinResetPanVerificationRequest;
import ie.calronia.api.models.requests.finacle.FinRetailApplicationRequest;
import ie.calronia.api.models.requests.finacle.FinSubmitApplication;
import ie.calronia.api.models.requests.finacle.FinUpdateMainApplicant;
import ie.calronia.api.models.responses.dp.OTKTokenResponse;
import ie.calronia.api.models.responses.dp.TwoFATokenResponse;
import ie.calronia.api.models.responses.finacle.FinCreateECApplicationResponse;
import ie.calronia.api.models.responses.finacle.FinLookupCode;
import ie.calronia.api.models.responses.finacle.FinMainApplicantResponse;
import ie.calronia.api.models.responses.finacle.FinRegisterResponse;
import ie.calronia.api.models.responses.finacle.FinResetPanVerificationResponse;
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse;
import ie.calronia.api.models.responses.finacle.FinRetailApplicationsResponse;
import ie.calronia.api.models.responses.finacle.FinRetailDocumentsResponse;
import ie.calronia.api.models.responses.finacle.FinRetailProductsResponse;
import ie.calronia.api.models.responses.finacle.FinSubmitResponse;

import java.util.List;

import kotlin.coroutines.Continuation;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class FinacleService extends BaseApiClient {

    ///////////////////////////////////////////////
    // Private Properties
    ///////////////////////////////////////////////

    private static final String baseUrl = "https://fs-api.bank.example/";
    /**
     * Shared by the Retrofit converter of every proxy and by toJson. It stays null until the
     * static block assigns it, so neither may be used during field initialization.
     */
    private static Gson gson;

    ///////////////////////////////////////////////
    // Public
    ///////////////////////////////////////////////

    public static final FinacleService INSTANCE = new FinacleService();
    /**
     * Read and connect timeout, in seconds, of an application submission (getApiForTimeout), which
     * takes longer than the other calls.
     */
    public static final long SUBMIT_TIMEOUT = 120L;
    /**
     * Timeout in seconds, read from NetworkConfig. It is a boxed Integer, so the static block
     * unboxes it with intValue when it creates the default proxy.
     */
    private static final Integer defaultTimeout = NetworkConfig.FINACLE_RESPONSE_TIMEOUT_SECS;
    /**
     * Holds the same value as defaultTimeout. It is the timeout the shared api proxy was built
     * with, and the value getTimeoutSecs reports.
     */
    private static final Integer timeoutSecs = defaultTimeout;
    /**
     * The default-timeout proxy, created once in the static block and handed out by getApi;
     * getApiForTimeout never replaces it.
     */
    private static FinacleEndpoints api;

    /**
     * Values are sent as the {code} path segment of getLookupCodes, so each constant name becomes
     * part of the URL; for example, RES requests codereferences/RES.
     */
    public enum LookupCode {
        CNTC,
        DSAL,
        GEN,
        OCP,
        DEMP,
        CNTB,
        RES,
        INDS,
        DMAR,
        DSIN,
        ROAO,
        IRDL,
        PASS,
        DRIV,
        LODG,
        NTNL
    }

    public interface FinacleEndpoints {
        /**
         * Creates an application with no user in the path, unlike createECApplication, which posts
         * to the user-scoped collection.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("dbms/rest/v2/banks/PTSB/retailapplications")
        Object createRetailApplication(@Body FinRetailApplicationRequest requestBody, Continuation<? super FinApiResult<FinRetailApplicationResponse>> continuation);

        /**
         * Form-encoded token request. The caller supplies the whole Authorization header value,
         * and when the call goes through DefaultImpls the grant_type and scope fields can fall
         * back to "password" and "openid".
         */
        @Headers({"Cache-Control: no-cache"})
        @FormUrlEncoded
        @POST("forte/auth/oauth/v1/token")
        Object getOAuthAccessToken(
                @Header("Authorization") String authToken,
                @Field("grant_type") String grantType,
                @Field("username") String username,
                @Field("password") String password,
                @Field("scope") String scope,
                Continuation<? super FinApiResult<OTKTokenResponse>> continuation);

        /**
         * Uses the same token endpoint and fields as getOAuthAccessToken; only the expected body
         * type differs, so the response is parsed as TwoFATokenResponse instead of
         * OTKTokenResponse.
         */
        @Headers({"Cache-Control: no-cache"})
        @FormUrlEncoded
        @POST("forte/auth/oauth/v1/token")
        Object getOAuthAccessToken2FA(
                @Header("Authorization") String authToken,
                @Field("grant_type") String grantType,
                @Field("username") String username,
                @Field("password") String password,
                @Field("scope") String scope,
                Continuation<? super FinApiResult<TwoFATokenResponse>> continuation);

        /**
         * Both userId and applicationId are path segments, so the application is reached under the
         * user given in the path.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("dbms/rest/v2/banks/PTSB/users/{userId}/retailapplications/{applicationId}")
        Object getRetailApplication(@Path("userId") String userId, @Path("applicationId") String applicationId, Continuation<? super FinApiResult<FinRetailApplicationResponse>> continuation);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("dbms/rest/v2/banks/PTSB/users/{userId}/retailapplications")
        Object createECApplication(@Path("userId") String userId, @Body FinCreateECApplicationRequest requestBody, Continuation<? super FinApiResult<FinCreateECApplicationResponse>> continuation);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("dbms/rest/v2/banks/PTSB/retailproducts")
        Object getRetailProducts(Continuation<? super FinApiResult<FinRetailProductsResponse>> continuation);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("dbms/rest/v2/banks/PTSB/users/{userId}/retailapplications")
        Object getRetailApplications(@Path("userId") String userId, Continuation<? super FinApiResult<FinRetailApplicationsResponse>> continuation);

        /**
         * productType goes out as a query parameter; for example, productType 6 yields
         * retaildocuments?productType=6, and 6 is also the value DefaultImpls fills in.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("dbms/rest/v2/banks/PTSB/retaildocuments")
        Object getRetailDocuments(@Query("productType") int productType, Continuation<? super FinApiResult<FinRetailDocumentsResponse>> continuation);

        /**
         * The ChannelContext header value comes from the caller and is sent as given; register,
         * submit and both main-applicant updates all take it.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("dbms/rest/v2/banks/PTSB/retailapplications/{applicationId}/register")
        Object registerApplication(@Header("ChannelContext") String channelContext, @Path("applicationId") String applicationId, @Body FinRegisterRequest requestBody, Continuation<? super FinApiResult<FinRegisterResponse>> continuation);

        /**
         * Submission is a PUT on the application's submit path. Callers can issue it on a proxy
         * from getApiForTimeout instead of getApi to get a different timeout.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("dbms/rest/v2/banks/PTSB/retailapplications/{applicationId}/submit")
        Object submitApplication(@Header("ChannelContext") String channelContext, @Path("applicationId") String applicationId, @Body FinSubmitApplication requestBody, Continuation<? super FinApiResult<FinSubmitResponse>> continuation);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("dbms/rest/v2/banks/PTSB/retailapplications/{applicationId}/mainapplicant")
        Object updateMainApplicant(@Header("ChannelContext") String channelContext, @Path("applicationId") String applicationId, @Body FinUpdateMainApplicant requestBody, Continuation<? super FinApiResult<FinMainApplicantResponse>> continuation);

        /**
         * User-scoped variant of updateMainApplicant, with the same body and header and with
         * userId placed ahead of applicationId in the path.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("dbms/rest/v2/banks/PTSB/users/{userId}/retailapplications/{applicationId}/mainapplicant")
        Object updateMainApplicantForUser(@Header("ChannelContext") String channelContext, @Path("userId") String userId, @Path("applicationId") String applicationId, @Body FinUpdateMainApplicant requestBody, Continuation<? super FinApiResult<FinMainApplicantResponse>> continuation);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("dbms/rest/v2/banks/PTSB/users/{userId}/retailapplications/{applicationId}/submit")
        Object submitApplicationForUser(@Header("ChannelContext") String channelContext, @Path("userId") String userId, @Path("applicationId") String applicationId, @Body FinSubmitApplication requestBody, Continuation<? super FinApiResult<FinSubmitResponse>> continuation);

        /**
         * The reply is typed as a list of FinLookupCode, and the shared Gson registers a
         * GenericResponseDeserializer for a List of FinLookupCode type.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("corp/rest/v1/banks/PTSB/codereferences/{code}")
        Object getLookupCodes(@Path("code") LookupCode lookupCode, Continuation<? super FinApiResult<? extends List<FinLookupCode>>> continuation);

        /**
         * Returns the raw ResponseBody, so no Gson conversion is applied and the caller reads the
         * body itself.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("corp/rest/v1/banks/PTSB/users/{userId}/logindisabled")
        Object disableLogin(@Path("userId") String userId, Continuation<? super FinApiResult<? extends ResponseBody>> continuation);

        /**
         * As with disableLogin, the result is an unparsed ResponseBody, whereas
         * verifyPasswordReset returns a typed response.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("corp/rest/v1/banks/PTSB/reset-password-request")
        Object requestPasswordReset(@Body FinResetPanRequest requestBody, Continuation<? super FinApiResult<? extends ResponseBody>> continuation);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("corp/rest/v1/banks/PTSB/reset-password-user-verification")
        Object verifyPasswordReset(@Body FinResetPanVerificationRequest requestBody, Continuation<? super FinApiResult<FinResetPanVerificationResponse>> continuation);

        // Default-argument helpers: bits in mask select which arguments fall back to their defaults
        public static final class DefaultImpls {
            /**
             * Each bit of mask marks one argument the caller left out, counting from authToken:
             * bit value 2 is grantType and 16 is scope. For example, mask 18 sends grant_type
             * "password" and scope "openid", while mask 0 passes every argument through unchanged.
             * A non-null handler throws before any request is made.
             */
            public static Object getOAuthAccessToken$default(FinacleEndpoints endpoints, String authToken, String grantType, String username, String password, String scope, Continuation continuation, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOAuthAccessToken");
                } else if ((mask & 2) != 0) {
                    grantType = "password";
                }
                if ((mask & 16) != 0) {
                    scope = "openid";
                }
                return endpoints.getOAuthAccessToken(authToken, grantType, username, password, scope, continuation);
            }

            /**
             * Follows the same mask rules as getOAuthAccessToken$default but forwards to
             * getOAuthAccessToken2FA, so the reply is parsed as TwoFATokenResponse.
             */
            public static Object getOAuthAccessToken2FA$default(FinacleEndpoints endpoints, String authToken, String grantType, String username, String password, String scope, Continuation continuation, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOAuthAccessToken2FA");
                } else if ((mask & 2) != 0) {
                    grantType = "password";
                }
                if ((mask & 16) != 0) {
                    scope = "openid";
                }
                return endpoints.getOAuthAccessToken2FA(authToken, grantType, username, password, scope, continuation);
            }

            /**
             * Bit value 1 of mask marks productType as omitted and replaces it with 6; with mask 0
             * the given productType is sent.
             */
            public static Object getRetailDocuments$default(FinacleEndpoints endpoints, int productType, Continuation continuation, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRetailDocuments");
                } else if ((mask & 1) != 0) {
                    productType = 6;
                }
                return endpoints.getRetailDocuments(productType, continuation);
            }
        }
    }

    ///////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////

    public final String toJson(Object request) {
        // Serialises with the shared gson, so field names follow UPPER_CAMEL_CASE; for example, a
        // field named applicationId is written as "ApplicationId", the same as in request bodies
        // the converter sends.
        return gson.toJson(request);
    }

    ///////////////////////////////////////////////
    // API Accessor
    ///////////////////////////////////////////////

    public final FinacleEndpoints getApi() {
        // Returns the proxy built with the default timeout; it is the same object on every call.
        return api;
    }

    ///////////////////////////////////////////////
    // Property Accessors
    ///////////////////////////////////////////////

    public final Gson getGson() {
        return gson;
    }

    /**
     * Reports the timeout of the default proxy, not of any proxy made by getApiForTimeout.
     */
    public final Integer getTimeoutSecs() {
        return timeoutSecs;
    }

    ///////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////

    static {
        // Runs once when the class loads, after every static field initializer above, so INSTANCE
        // is already constructed when createApi is called at the end.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // UPPER_CAMEL_CASE capitalises the first letter of each Java field name, so a JSON key
        // such as "ApplicationId" maps onto the field applicationId.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // Each type registered here is read through GenericResponseDeserializer instead of Gson's
        // reflective parsing; types not listed use default parsing.
        gsonBuilder.registerTypeAdapter(EmptyDataArrayResponse.class, new GenericResponseDeserializer<>());
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>());
        // The anonymous TypeToken subclass captures the generic list type, which a plain class
        // literal cannot express.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<? extends FinLookupCode>>() {
        }.getType(), new GenericResponseDeserializer<>());
        gsonBuilder.registerTypeAdapter(FinRetailProductsResponse.class, new GenericResponseDeserializer<>());
        gsonBuilder.registerTypeAdapter(FinRegisterResponse.class, new GenericResponseDeserializer<>());
        gsonBuilder.registerTypeAdapter(new TypeToken<FinRegisterResponse>() {
        }.getType(), new GenericResponseDeserializer<>());

        // gson must be assigned before the createApi call below, because createApi passes it to
        // GsonConverterFactory.
        gson = gsonBuilder.create();

        // Builds the default proxy with timeoutSecs unboxed to int; api is assigned only here.
        api = INSTANCE.createApi(timeoutSecs.intValue());
    }

    /**
     * Private, so the only instance is INSTANCE, on which createApi and getApiForTimeout run.
     */
    private FinacleService() {
    }

    /**
     * Each call creates a new OkHttpClient with the given timeout and a new Retrofit instance, so
     * proxies from different calls share only gson and baseUrl.
     */
    private final FinacleEndpoints createApi(int timeout) {

        // companion.createHttpClient comes from BaseApiClient and receives the timeout in seconds.
        OkHttpClient client = companion.createHttpClient(timeout);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        // This call adapter lets Retrofit return the FinApiResult types the endpoints declare.
        builder.addCallAdapterFactory(new ResponseCallAdapterFactory());
        // Uses the shared gson, so request and response bodies follow the naming policy and
        // deserializers set in the static block.
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit restAdapter = builder.build();
        return restAdapter.create(FinacleEndpoints.class);
    }

    /**
     * Nothing is cached: every call builds a new client and proxy, so repeated calls repeat that
     * cost. For example, getApiForTimeout((int) SUBMIT_TIMEOUT) yields a proxy with a 120-second
     * timeout; the cast is needed because SUBMIT_TIMEOUT is a long.
     */
    public final FinacleEndpoints getApiForTimeout(int timeout) {

        return createApi(timeout);
    }
}

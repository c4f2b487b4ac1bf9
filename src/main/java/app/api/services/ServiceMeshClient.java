/*
 * Exposes customer, compliance, address and OAuth token endpoints of a service-mesh gateway as a
 * Retrofit interface callable from Kotlin coroutines. A single ServiceMeshApi is built during
 * class initialisation with the configured response timeout and is returned by getApi, while
 * newApi builds a separate one with a timeout the caller chooses. Both paths go through createApi,
 * which combines BaseApiClient's HTTP client, and with it the shared authorization interceptor,
 * with ApiCallAdapterFactory and a Gson converter. Static initialisation order matters: gson must
 * be assigned before api is created.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.general.EmptyDataArrayResponse;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.servicemesh.SMAddressAutoCompleteRequest;
import ie.calronia.api.models.requests.servicemesh.SMAddressLookupRequest;
import ie.calronia.api.models.requests.servicemesh.SMDeviceRegistrationRequest;
import ie.calronia.api.models.requests.servicemesh.SMGetCustomerDetailsRequest;
import ie.calronia.api.models.requests.servicemesh.SMGetCustomerEligibilityRequest;
import ie.calronia.api.models.responses.dp.OTKTokenResponse;
import ie.calronia.api.models.responses.finacle.AutoCompleteAddressSearch;
import ie.calronia.api.models.responses.servicemesh.SMAddressLookupResponse;
import ie.calronia.api.models.responses.servicemesh.SMAddressVerificationResponse;
import ie.calronia.api.models.responses.servicemesh.SMDeviceRegistrationResponse;
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerDetailsResponse;
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerEligibilityResponse;
import ie.calronia.api.models.responses.servicemesh.SMIdVerificationResponse;
import ie.calronia.api.models.responses.servicemesh.SMSelfieVerificationResponse;

import app.core.api.ApiConfig;
import app.network.converter.GenericResponseDeserializer;
import app.net.adapter.ApiCallAdapterFactory;
import app.net.adapter.Result;
import kotlin.coroutines.Continuation;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public final class ServiceMeshClient extends BaseApiClient {
    /**
     * Created first during static initialisation. Its constructor does nothing, so when the api
     * initializer below uses it, only gson and BASE_URL need to be ready.
     */
    public static final ServiceMeshClient INSTANCE = new ServiceMeshClient();
    private static final String BASE_URL = "https://fs-api.service.example/";
    /**
     * Unboxed to int when passed to createApi during class initialisation, so a null value here
     * would make class initialisation fail with a NullPointerException.
     */
    private static final Integer RESPONSE_TIMEOUT_SECS = ApiConfig.RESPONSE_TIMEOUT_SECS;
    /**
     * Read and connect timeout, in seconds, of the document and selfie uploads (newApi), whose
     * bodies carry whole images.
     */
    public static final long DOCUMENT_UPLOAD_TIMEOUT = 120L;
    /**
     * Assigned in the static block and shared by every ServiceMeshApi built, whether through
     * getApi or newApi.
     */
    private static Gson gson;

    /**
     * Each method takes a trailing Continuation and returns Object, which is how a Kotlin suspend
     * function appears to Java: the result is either the value or a suspension marker. Most
     * endpoints send the same fixed channel and client headers plus a per-call correlation id and
     * transaction id.
     */
    public interface ServiceMeshApi {

        @POST("api/v1.0/finacle/exp/customers/deposit-origination")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object getCustomerDetails(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body SMGetCustomerDetailsRequest getDetailsRequest,
                Continuation<? super Result<SMGetCustomerDetailsResponse>> continuation
        );

        @POST("api/v1.0/regulatory-compliance/es/eligibility-check")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object checkEligibility(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body SMGetCustomerEligibilityRequest getEligibilityRequest,
                Continuation<? super Result<SMGetCustomerEligibilityResponse>> continuation
        );

        @POST("api/v1.0/issued-device-administration/es/update-device-registration")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object updateDeviceRegistration(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body SMDeviceRegistrationRequest deviceRegistrationRequest,
                Continuation<? super Result<SMDeviceRegistrationResponse>> continuation
        );

        /**
         * Takes a prebuilt RequestBody rather than a model, so the caller serialises the payload
         * and Gson is not used for this request body.
         */
        @POST("api/v1.0/regulatory-compliance/es/process-id-document")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object processIdDocument(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body RequestBody request,
                Continuation<? super Result<SMIdVerificationResponse>> continuation
        );

        @POST("api/v1.0/regulatory-compliance/es/process-address-document")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object processAddressDocument(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body RequestBody request,
                Continuation<? super Result<SMAddressVerificationResponse>> continuation
        );

        @POST("api/v1.0/regulatory-compliance/es/process-selfie1")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object processSelfie1(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body RequestBody request,
                Continuation<? super Result<SMSelfieVerificationResponse>> continuation
        );

        @POST("api/v1.0/regulatory-compliance/es/process-selfie2")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object processSelfie2(
                @Header("correlation-id") String correlationId,
                @Header("transaction-id") String transactionId,
                @Body RequestBody request,
                Continuation<? super Result<SMSelfieVerificationResponse>> continuation
        );

        /**
         * Address search and lookup send only a correlation-id; unlike the endpoints above, they
         * have no transaction-id header.
         */
        @POST("api/v1.0/party-data-management/es/reference-data/auto-complete")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object autoCompleteAddress(
                @Header("correlation-id") String correlationId,
                @Body SMAddressAutoCompleteRequest request,
                Continuation<? super Result<AutoCompleteAddressSearch>> continuation
        );

        @POST("api/v1.0/party-data-management/es/reference-data/address-lookup")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json",
                "channel-id: MOBILE",
                "client-id: CLIENT_ID"
        })
        Object lookupAddress(
                @Header("correlation-id") String correlationId,
                @Body SMAddressLookupRequest request,
                Continuation<? super Result<SMAddressLookupResponse>> continuation
        );

        /**
         * Form-encoded. The current access token is sent in the form field named access_token.
         */
        @FormUrlEncoded
        @Headers("Cache-Control: no-cache")
        @POST("forte/auth/oauth/v1/token")
        Object getOAuthRefreshToken(
                @Header("Authorization") String basicAuthHeader,
                @Field("grant_type") String grantType,
                @Field("access_token") String accessToken,
                Continuation<? super Result<OTKTokenResponse>> continuation
        );

        /**
         * token is the token to revoke, and tokenType its kind, e.g. "access_token".
         */
        @FormUrlEncoded
        @Headers("Cache-Control: no-cache")
        @POST("forte/auth/oauth/v1/token/revoke")
        Object revokeOAuthToken(
                @Header("Authorization") String basicAuthHeader,
                @Field("token") String token,
                @Field("token_type") String tokenType,
                Continuation<? super Result<kotlin.Unit>> continuation
        );

        // Default-argument helpers: a set bit in defaultMask selects the default value
        final class DefaultImpls {
            /**
             * For example, defaultMask 2 (the bit for the second parameter) sends grant_type
             * "refresh_token" whatever grantType holds, while mask 0 sends grantType unchanged.
             * Any non-null superCall is rejected before the request is built.
             */
            public static Object getOAuthRefreshToken$default(ServiceMeshApi api, String basicAuthHeader, String grantType,
                    String accessToken, Continuation continuation, int defaultMask, Object superCall) {
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOAuthRefreshToken");
                }
                return api.getOAuthRefreshToken(basicAuthHeader, (defaultMask & 2) != 0 ? "refresh_token" : grantType, accessToken, continuation);
            }

            /**
             * For example, defaultMask 4 (the third parameter) replaces tokenType with
             * "access_token". Other bits are ignored here, so mask 3 keeps the caller's tokenType.
             */
            public static Object revokeOAuthToken$default(ServiceMeshApi api, String basicAuthHeader, String token,
                    String tokenType, Continuation continuation, int defaultMask, Object superCall) {
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: revokeOAuthToken");
                }
                return api.revokeOAuthToken(basicAuthHeader, token, (defaultMask & 4) != 0 ? "access_token" : tokenType, continuation);
            }
        }
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ServiceMeshClient() {
    }

    static {
        // Runs after INSTANCE is assigned but before the api field initializer below, because Java
        // executes static initializers in textual order. Moving api above this block would reach
        // createApi while gson is still null.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // Only these two response types get GenericResponseDeserializer; the endpoint response
        // types are mapped reflectively with the naming policy.
        gsonBuilder.registerTypeAdapter(EmptyDataArrayResponse.class, new GenericResponseDeserializer<EmptyDataArrayResponse>());
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>());

        gson = gsonBuilder.create();
    }

    /**
     * Built once, when the class is first used, with RESPONSE_TIMEOUT_SECS as its read and connect
     * timeout.
     */
    private static ServiceMeshApi api = INSTANCE.createApi(RESPONSE_TIMEOUT_SECS);

    /**
     * Builds a fresh OkHttpClient and Retrofit on every call. The clients differ only in timeout,
     * and all share the authorization interceptor held by BaseApiClient.
     */
    private ServiceMeshApi createApi(int timeoutSecs) {
        OkHttpClient client = companion.createHttpClient(timeoutSecs);

        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        restAdapterBuilder.baseUrl(BASE_URL);
        restAdapterBuilder.client(client);
        // Registered so that Retrofit can produce the Result-wrapped return types declared in
        // ServiceMeshApi.
        restAdapterBuilder.addCallAdapterFactory(new ApiCallAdapterFactory());
        restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(gson)); // This can have multiple JSON adapters attached to it
        Retrofit restAdapter = restAdapterBuilder.build();

        return restAdapter.create(ServiceMeshApi.class);
    }

    public final ServiceMeshApi getApi() {
        return api;
    }

    /**
     * Not cached: each call creates a new HTTP client and Retrofit instance, for example
     * newApi(120) for a 120-second upload timeout.
     */
    public final ServiceMeshApi newApi(int timeoutSecs) {
        return createApi(timeoutSecs);
    }

    /**
     * Returns the boxed value read from ApiConfig at class initialisation, not a fresh read.
     */
    public final Integer getResponseTimeoutSecs() {
        return RESPONSE_TIMEOUT_SECS;
    }
}

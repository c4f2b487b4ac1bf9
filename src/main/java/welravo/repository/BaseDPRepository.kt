/*
 * Holds one DP OAuth session in the companion object: the auth provider, the access and refresh
 * tokens, the DEH username and password, and a cached Basic client header. Subclasses call suspend
 * functions to request, refresh or revoke tokens, and each path branches on the current provider.
 * For SYSTEM and DEH, a password grant goes to FinacleService, the ID and access tokens are
 * checked against a JWKS certificate, and only then is the token stored and handed to the
 * authorization interceptor. Callers must call setAuthProvider first, and setCredentials as well
 * for DEH. The three unwrap helpers turn each result type into its data or an exception.
 */
package welravo.repository

import android.content.Context
import android.content.Intent
import app.api.services.BaseApiClient
import app.api.services.WelraVoClient
import app.api.services.FinacleService
import app.api.services.ServiceMeshClient
import app.bus.EventBus
import app.net.adapter.Result
import app.network.error.ApiHttpException
import app.network.error.FinStatusException
import app.network.result.ApiResult
import app.network.result.ApiResultHandler
import app.network.result.body.FinApiResult
import com.nimbusds.jose.util.Base64
import ie.calronia.api.auth.CertVerifier
import ie.calronia.api.auth.CertificateLookup
import ie.calronia.api.auth.DPSessionManager
import ie.calronia.api.auth.JwtToken
import ie.calronia.api.auth.OpenIdService
import ie.calronia.api.auth.TokenCodec
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent
import ie.calronia.api.models.events.DPTokenExpiredEvent
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent
import ie.calronia.api.models.general.finacle.FinStatus
import ie.calronia.api.models.requests.WelraVoAccessTokenRequest
import ie.calronia.api.models.responses.WelraVoAccessTokenResponse
import ie.calronia.api.models.responses.dp.OTKTokenResponse
import ie.calronia.api.models.responses.dp.TwoFATokenResponse
import ie.calronia.ptsbandroid.base.utils.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import retrofit2.Response

/**
 * Every subclass instance reads and writes the same companion state, so a token obtained through
 * one repository is used by all of them.
 */
abstract class BaseDPRepository(context: Context) : ApiResultHandler() {

    companion object SessionHelper {

        /**
         * Null until setAuthProvider runs, and set back to null by clearTokens whenever a token
         * was held; every branching method treats null as "no provider".
         */
        private var authProvider: AuthProvider? = null

        /**
         * Built once when the companion loads. The two decoded parts are joined with a colon
         * before being passed to Base64.encode, and getAuthHeader places the result after "Basic ".
         */
        private val clientCredentials: Base64 = Base64.encode(
            TokenCodec.companion.decodeString("IwdWVlJ5Vn4cD0gLCkdrHEowYxFCDwhRHXQXCVxCaHtJaEwR") + ":" +
                    TokenCodec.companion.decodeString("elZRAQEoVXAcWhleDEdrH05lY0tFDAlRSnZAVFUUbX0ebU0Q")
        )

        /**
         * Built on the first getAuthHeader call and never reset, because clientCredentials does
         * not change after load.
         */
        private var authHeader: String? = null

        /**
         * Only the SYSTEM and DEH paths check expiry on this token; the O24 path sends it back to
         * WelraVoClient as plain text.
         */
        private var accessToken: JwtToken? = null
        private var refreshToken: String? = null
        /**
         * Written only by setCredentials and wiped by setAuthProvider when leaving DEH;
         * clearTokens keeps them.
         */
        private var username: String? = null
        private var password: String? = null

        private val tokenMutex = Mutex()

        /**
         * Kotlin's toString on a null reference returns the text "null", so callers that must not
         * send that text check accessToken for null first, as the O24 request does.
         */
        fun getAccessTokenString() = accessToken.toString()
        fun getRefreshTokenString() = refreshToken.toString()
        fun getAccessToken() = accessToken
        fun getAuthProvider() = authProvider

        fun getUsername(): String? = username

        /**
         * Lazy cache: the first call builds the header and later calls return the same string.
         */
        fun getAuthHeader(): String? {
            if (authHeader == null)
                authHeader = "Basic $clientCredentials"

            return authHeader
        }

        /**
         * Returns true only when an access token was held, and only then are the refresh token,
         * the provider and the interceptor's bearer cleared. With no access token, nothing is
         * touched and it returns false. An authorization interceptor must already exist, or the !!
         * throws.
         */
        fun clearTokens(): Boolean {
            if (accessToken != null) {
                Logger.d(this, "*= Resetting DP OAuth Token Access")
                accessToken = null
                refreshToken = null
                authProvider = null

                // Keeps the interceptor from attaching a bearer after the stored token is gone.
                BaseApiClient.getAuthorizationInterceptor()!!.clearBearerToken()
                return true
            }

            return false
        }

        /**
         * Starts DPSessionManager only for SYSTEM or DEH, only once a bearer is set, and only if
         * the service is not already running, so repeated calls do not start it again.
         */
        fun startSessionManager(context: Context) {
            if (authProvider == AuthProvider.DP_AUTH_USER_SYSTEM || authProvider == AuthProvider.DP_AUTH_USER_DEH) {
                if (BaseApiClient.getAuthorizationInterceptor()!!.hasBearerToken() && !DPSessionManager.companion.isRunning()) {
                    val service = Intent(context, DPSessionManager::class.java)
                    context.startService(service)
                }
            }
        }

        fun setAccessToken(token: String) {
            accessToken = JwtToken(token)
        }

        /**
         * Switching from DEH to any other provider drops the saved username and password;
         * switching to DEH again keeps them.
         */
        fun setAuthProvider(authProvider: AuthProvider) {
            this.authProvider?.let {
                if (it == AuthProvider.DP_AUTH_USER_DEH && authProvider != AuthProvider.DP_AUTH_USER_DEH) {
                    username = null
                    password = null
                }
            }

            // Must run before the assignment below: clearTokens nulls authProvider when a token is
            // held, so assigning afterwards keeps the new provider. Tokens are cleared even when
            // the same provider is set again.
            clearTokens()
            SessionHelper.authProvider = authProvider
        }

        fun setCredentials(username: String, password: String) {
            this.username = username
            this.password = password
        }

        fun setRefreshToken(token: String) {
            refreshToken = token
        }

        /**
         * Drops the tokens held for the given provider, so its next request fetches new ones
         * instead of reusing those of an earlier user. Another provider's tokens are kept.
         */
        fun invalidateCache(provider: AuthProvider) {
            if (authProvider == provider) {
                accessToken = null
                refreshToken = null
            }
        }
    }



    /**
     * O24 gets tokens from WelraVoClient, SYSTEM uses a fixed userName and passCode decoded by
     * TokenCodec, and DEH uses the values from setCredentials.
     */
    enum class AuthProvider {
        DP_AUTH_USER_O24, DP_AUTH_USER_SYSTEM, DP_AUTH_USER_DEH
    }

    /**
     * Passed to OpenIdService.getJwksKey to get the key set in which the signing certificate of
     * each received token is looked up.
     */
    private val jwksPath = "openid/connect/jwks.json"

    /**
     * Kept so startSessionManager can build its Intent after a new token arrives.
     */
    private val appContext = context
    val context get() = appContext

    /**
     * Serialises token requests, refreshes and revocation across all repository instances. Mutex
     * is not reentrant, so code holding it must not call anything that locks it again.
     */
    val mutex = tokenMutex

    /**
     * Requests an access token for the current auth provider.
     */
    suspend fun ensureAccessToken() {
        requestAccessToken()
    }

    /**
     * Refreshes the access token for the current auth provider; system and DEH users only
     * while a token is held.
     */
    suspend fun refreshAccessToken() {
        when (authProvider) {
            AuthProvider.DP_AUTH_USER_O24 -> {

                // All three request fields are empty strings here, so no held token goes with this
                // call.
                val refreshResult: ApiResult<WelraVoAccessTokenResponse> =
                    WelraVoClient.INSTANCE.getService().getOpen24UserSessionTokens(
                        "MP-not-set",
                        "MP-not-set",
                        WelraVoAccessTokenRequest(
                            "",
                            "",
                            ""
                        )
                    )

                // unwrapResult throws on failure or network error, so only a successful response
                // reaches let.
                unwrapResult(refreshResult)?.let {
                    setAccessToken(it.data.accessToken)
                    setRefreshToken(it.data.refreshToken)
                }
                // getOrCreate ensures an interceptor exists on the O24 path, which does not rely
                // on one already being set.
                BaseApiClient.companion.getOrCreateAuthInterceptor()
                    .setBearerToken(getAccessTokenString())
            }


            AuthProvider.DP_AUTH_USER_SYSTEM -> {
                val userName = TokenCodec.companion.decodeString("MRBXT1cuDGpEVQBtIDkaOi4BCzc")
                val passCode = TokenCodec.companion.decodeString("JTEGWFUfUGZedh9TIVgB")

                // Does nothing unless a token is already held; a first token must come from
                // requestAccessToken.
                mutex.withLock {
                    if (null != accessToken) {
                        Logger.d("Bankapp", "*= Refreshing OAuth access token for $authProvider")

                        // SYSTEM has no refresh grant here: a new token comes from the same
                        // password grant with the decoded userName and passCode.
                        val response: FinApiResult<OTKTokenResponse> = FinacleService.INSTANCE.getApi().getOAuthAccessToken(
                            getAuthHeader()!!,
                            "password", // grant_type and scope: the endpoint's defaults
                            userName,
                            passCode,
                            "openid"
                        )

                        unwrapApiResult(response)?.let {
                            // An expired ID token is only logged; rejection depends on the
                            // signature check below.
                            val idToken = JwtToken(it.idToken).also {
                                if (it.isExpired()) Logger.e("Bankapp", "Expired ID token received!")
                            }
                            val cert_lookup_id = CertificateLookup(idToken)
                            val jwksKey = OpenIdService.getJwksKey(jwksPath)
                            // The !! operators make a missing JWKS key or a missing matching
                            // certificate throw NullPointerException while the lock is held;
                            // withLock still releases it.
                            val isIdTokenValid = CertVerifier.instance.verify(idToken.toString(), cert_lookup_id.findCertificate(jwksKey!!)!!)

                            if (!isIdTokenValid) {
                                Logger.e("Bankapp", "ID token validation failed!")
                                // Leaving the let here keeps the old token in the session and in
                                // the interceptor.
                                return@let
                            }

                            // This local shadows the companion field, which is why the assignment
                            // below names SessionHelper explicitly.
                            val accessToken = JwtToken(it.accessToken)
                            if (accessToken.isExpired()) Logger.e("Bankapp", "Expired Accesstoken received!")
                            val cert_lookup_access = CertificateLookup(accessToken)
                            val isAccessTokenValid = CertVerifier.instance.verify(accessToken.toString(), cert_lookup_access.findCertificate(jwksKey)!!)

                            if (isAccessTokenValid) {
                                SessionHelper.accessToken = accessToken
                            }
                            else {
                                Logger.e("Bankapp", "Access token validation failed!")
                                return@let
                            }

                            // The bearer changes only after both the ID token and the access token
                            // have been verified.
                            BaseApiClient.getAuthorizationInterceptor()!!.setBearerToken(getAccessTokenString())
                        }
                    }
                }
            }

            AuthProvider.DP_AUTH_USER_DEH -> {
                mutex.withLock {
                    if (null != accessToken) {
                        // The held access token's text is sent as the third argument. The reply is
                        // stored without the JWKS check, and refreshToken is not updated.
                        val response: Result<OTKTokenResponse> = ServiceMeshClient.INSTANCE.getApi().getOAuthRefreshToken(
                            getAuthHeader()!!,
                            "refresh_token", // grant_type: the endpoint's default
                            accessToken.toString()
                        )

                        unwrapResponse(response)?.let {
                            Logger.d("bankapp", "Access token refreshed")
                            accessToken = JwtToken(it.accessToken)
                            BaseApiClient.getAuthorizationInterceptor()!!.setBearerToken(getAccessTokenString())
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Requests tokens for the current auth provider; system and DEH users only when no valid
     * token is held, refreshing one that expires soon.
     */
    suspend fun requestAccessToken() {
        when (authProvider) {
            AuthProvider.DP_AUTH_USER_O24 -> {

                // Empty strings instead of "null" text when no token is held, such as on the first
                // request after setAuthProvider.
                val requestFuel = WelraVoAccessTokenRequest(
                    if (accessToken == null) "" else getAccessTokenString(),
                    if (refreshToken == null) "" else getRefreshTokenString(),
                    ""
                )

                val requestResult: ApiResult<WelraVoAccessTokenResponse> =
                    WelraVoClient.INSTANCE.getService().getOpen24UserSessionTokens("MP-not-set", "MP-not-set", requestFuel)

                unwrapResult(requestResult)?.let {
                    setAccessToken(it.data.accessToken)
                    setRefreshToken(it.data.refreshToken)
                }
                BaseApiClient.companion.getOrCreateAuthInterceptor()
                    .setBearerToken(getAccessTokenString())
            }
            AuthProvider.DP_AUTH_USER_SYSTEM, AuthProvider.DP_AUTH_USER_DEH -> {
                // For DEH, userName and passCode come from setCredentials; the !! below throws if
                // it was never called.
                val userName = if (authProvider == AuthProvider.DP_AUTH_USER_SYSTEM) TokenCodec.companion.decodeString("MRBXT1cuDGpEVQBtIDkaOi4BCzc") else username
                val passCode = if (authProvider == AuthProvider.DP_AUTH_USER_SYSTEM) TokenCodec.companion.decodeString("JTEGWFUfUGZedh9TIVgB") else password

                // Set inside the lock but acted on after it is released, because
                // refreshAccessToken takes the same non-reentrant mutex and calling it inside
                // would deadlock.
                var shouldRequestRefreshToken = false

                mutex.withLock {
                    when {
                        // Cases are checked in order. If the token is missing or expired, a new
                        // password grant is made. If it is held but expiring soon, only the flag
                        // is set. A token that is held and not expiring soon leaves through
                        // return@withLock with no network call.
                        accessToken == null || accessToken?.isExpired() == true -> {
                            Logger.d("Bankapp", "*= Requesting OAuth access token for $authProvider")

                            val response: FinApiResult<OTKTokenResponse> = FinacleService.INSTANCE.getApi().getOAuthAccessToken(
                                getAuthHeader()!!,
                                "password", // grant_type and scope: the endpoint's defaults
                                userName!!,
                                passCode!!,
                                "openid"
                            )

                            unwrapApiResult(response)?.let {
                                val idToken = JwtToken(it.idToken).also {
                                    if (it.isExpired()) Logger.e("Bankapp", "Expired ID token received!")
                                }
                                val cert_lookup_id = CertificateLookup(idToken)
                                val jwksKey = OpenIdService.getJwksKey(jwksPath)
                                val isIdTokenValid = CertVerifier.instance.verify(idToken.toString(), cert_lookup_id.findCertificate(jwksKey!!)!!)

                                if (!isIdTokenValid) {
                                    Logger.e("Bankapp", "ID token validation failed!")
                                    return@let
                                }

                                val accessToken = JwtToken(it.accessToken)
                                if (accessToken.isExpired()) Logger.e("Bankapp", "Expired Accesstoken received!")
                                val cert_lookup_access = CertificateLookup(accessToken)
                                val isAccessTokenValid = CertVerifier.instance.verify(accessToken.toString(), cert_lookup_access.findCertificate(jwksKey)!!)

                                if (isAccessTokenValid) {
                                    SessionHelper.accessToken = accessToken
                                }
                                else {
                                    Logger.e("Bankapp", "Access token validation failed!")
                                    return@let
                                }

                                BaseApiClient.getAuthorizationInterceptor()!!.setBearerToken(getAccessTokenString())
                                // Runs after setBearerToken, so startSessionManager's
                                // hasBearerToken check passes and the service starts after the
                                // first successful token.
                                startSessionManager(context)
                            }
                        }
                        accessToken != null && accessToken?.isExpiringSoon() == true -> {
                            shouldRequestRefreshToken = true
                        }
                        else -> return@withLock
                    }
                }

                if (shouldRequestRefreshToken) {
                    refreshAccessToken()
                }
            }
            else -> {
                // Also reached when authProvider is null, for example after clearTokens; no
                // request is made.
                Logger.e("Bankapp", "AuthProvider has not been set for an Authenticated Request!")
            }
        }
    }

    /**
     * Takes no lock and stores no token: it returns only the response's uniqueId. The username and
     * password from setCredentials must be set, or the !! throws.
     */
    suspend fun requestAccessToken2FA(): String {
        val authToken = getAuthHeader()!!

        val usrname = username!!
        val password = password!!

        val response: FinApiResult<TwoFATokenResponse> = FinacleService.INSTANCE.getApi().getOAuthAccessToken2FA(
            authToken,
            "password", // grant_type and scope: the endpoint's defaults
            usrname,
            password,
            "openid"
        )

        // A success whose data is null throws here through the !!.
        val res = unwrapApiResult(response)!!
        return res.uniqueId
    }

    /**
     * Holds the mutex for the whole call, so a revoke cannot interleave with a request or refresh.
     * Without a token, or for O24, it returns without a network call.
     */
    suspend fun revokeAccessToken() {

        mutex.withLock {

            if (null == accessToken) {
                return
            }

            if (authProvider != AuthProvider.DP_AUTH_USER_SYSTEM && authProvider != AuthProvider.DP_AUTH_USER_DEH) {
                Logger.w("Bankapp", "RevokeAccessToken called for AuthProvider that doesn't support it!")
                return
            }

            Logger.d("bankapp", "Revoking access token")

            // Because of the finally block, local tokens are cleared even when the revoke call
            // throws, and the exception still reaches the caller. clearTokens also nulls the
            // provider, so setAuthProvider is needed before the next request.
            try {
                val response: Result<Unit> = ServiceMeshClient.INSTANCE.getApi().revokeOAuthToken(
                    getAuthHeader()!!,
                    getAccessTokenString(),
                    "access_token" // token_type: the endpoint's default
                )

                unwrapResponse(response)
            } finally {
                clearTokens()
            }
        }
    }

    /**
     * Success returns the data. A failure or network error posts an event on EventBus and then
     * throws ApiHttpException, so callers never see a null caused by failure.
     */
    private fun <T> unwrapResult(result: ApiResult<T>): T? {
        return when (result) {
            is ApiResult.Success -> {
                Logger.d(toString(), "Success")
                result.data
            }
            is ApiResult.Failure -> {
                Logger.w(toString(), "Failure: {$result.errorResponse}")
                EventBus.getBus().post(ApiErrorResponseReceivedEvent(result.response, 9090))
                throw ApiHttpException(result.response, true)
            }
            is ApiResult.NetworkError -> {
                Logger.e(toString(), "NetworkError", result.throwable)
                EventBus.getBus().post(NetworkErrorResponseReceivedEvent(result.throwable, 9090))
                throw ApiHttpException(null, true)
            }
        }
    }

    /**
     * Returns the data on success. A failure with status message code "100203" posts
     * DPTokenExpiredEvent and throws a FinStatusException marked retryable. Every other failure
     * throws a non-retryable FinStatusException.
     */
    fun <T> unwrapApiResult(apiResult: FinApiResult<T>): T? {
        return when (apiResult) {
            is FinApiResult.FinSuccess -> {
                Logger.d(toString(), "Success")
                apiResult.data
            }
            is FinApiResult.FinFailure -> {
                Logger.w(toString(), "Failure: {$apiResult.errorResponse}")

                if (apiResult.context != null && apiResult.context.status.error != null) {
                    val error: FinStatus.FinStatusMessage? = apiResult.context.status.error

                    if (error!!.messageCode == "100203") {
                        // Post an event here so that we can catch that the Token has expired!
                        EventBus.getBus().post(DPTokenExpiredEvent())

                        throw FinStatusException(apiResult.response, apiResult.context.status).apply {
                            isRetryable = true
                        }
                    }
                }

                // When the failure carries no context, the exception is built with a null status.
                throw FinStatusException(apiResult.response, apiResult.context?.status)
            }
            is FinApiResult.FinNetworkError -> {
                Logger.e(toString(), "NetworkError", apiResult.throwable)
                // The original throwable is rethrown unchanged, so callers see the network
                // exception itself.
                throw apiResult.throwable
            }
        }
    }

    /**
     * Turns a Result into its data. A failure becomes a retrofit HttpException and a network error
     * rethrows its throwable.
     */
    fun <T> unwrapResponse(apiResult: Result<T>): T? {
        return when (apiResult) {
            is Result.Success -> {
                Logger.d(toString(), "Success")
                apiResult.data
            }
            is Result.Failure -> {
                Logger.w(toString(), "Failure: {$apiResult.errorResponse}")
                // The cast throws ClassCastException if errorResponse is not a retrofit Response.
                throw HttpException(apiResult.errorResponse as Response<*>)
            }
            is Result.NetworkError -> {
                Logger.e(toString(), "NetworkError", apiResult.throwable)
                throw apiResult.throwable
            }
        }
    }
}

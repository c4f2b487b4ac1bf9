package app.api.services

import android.net.Uri
import android.util.Base64
import android.util.Log

import app.network.result.ApiResult
import app.bus.EventBus

import com.ca.mas.foundation.MAS
import com.ca.mas.foundation.MASRequest
import com.ca.mas.foundation.MASRequestBody
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.otto.Subscribe

import ie.calronia.api.models.events.JwksKeyErrorEvent
import ie.calronia.api.models.events.JwksKeyEvent
import ie.calronia.api.models.events.OpenIdConfigurationEvent
import ie.calronia.api.models.responses.app2app.AccountListResponse
import ie.calronia.api.models.responses.app2app.AuthorizeResponse
import ie.calronia.api.models.responses.app2app.CISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.ScaAuthenticateResponse
import ie.calronia.api.models.responses.app2app.ScaCompleteResponse
import ie.calronia.api.models.responses.app2app.ScaGenerateResponse

import io.jsonwebtoken.io.IOException

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory

import kotlinx.coroutines.channels.Channel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Process-wide singleton that registers itself on the event bus when first used. The JWKS cache
 * and both channels are shared by every request method.
 */
object App2AppService {

    private val x5cKey = "x5c"
    private val kidKey = "kid"
    private const val jwksUriKey = "jwks_uri"

    /**
     * Stays empty until a JwksKeyEvent arrives. Each request method treats an empty array as the
     * trigger to fetch the OpenID configuration before sending.
     */
    var jwksKeys: JSONArray
        private set

    private val gson: Gson

    /**
     * CONFLATED keeps only the latest value, so a newer send replaces one that was never read. It
     * is replaced at the start of each request so that a result left from an earlier call is not
     * returned.
     */
    private var responseChannel: Channel<ApiResult<*>>

    /**
     * Completes the wait in the request methods. It carries true on a key-set event and false on
     * either error path. The request methods do not inspect the boolean, so the request proceeds
     * after either outcome.
     */
    private var jwksReadyChannel: Channel<Boolean>

    init {
        jwksKeys = JSONArray()
        EventBus.getBus().register(this)

        gson = GsonBuilder().apply {
            // UPPER_CAMEL_CASE maps a field named accountId to the JSON key AccountId, in both
            // directions.
            setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            // Timestamps are parsed with seconds and no fraction or zone.
            setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // Null fields are written as explicit nulls instead of being left out.
            serializeNulls()
        }.create()

        responseChannel = Channel(Channel.CONFLATED)
        jwksReadyChannel = Channel(Channel.CONFLATED)
    }

    @Subscribe fun onOpenIdConfigurationEvent(event: OpenIdConfigurationEvent) {
        Log.d("App2AppService", "*= ${event.openIdConfig}")
        try {
            // A missing jwks_uri raises JSONException. Sending false then releases a request that
            // is waiting on the JWKS channel.
            OpenIdService.fetchJwksKeys(event.openIdConfig.get(jwksUriKey).toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            jwksReadyChannel.offer(false)
        }
    }

    @Subscribe fun onJwksKeyEvent(event: JwksKeyEvent) {
        // Replaces the whole cached key set, so every later request skips the fetch.
        jwksKeys = JSONArray(event.jwksKey)
        jwksReadyChannel.offer(true)
    }

    @Subscribe fun onJwksKeyErrorEvent(error: JwksKeyErrorEvent) {
        jwksReadyChannel.offer(false)
    }

    fun getGsonMapper(): Gson {
        return gson
    }

    /*****************************************************************************************
     * PUBLIC KEY OPERATIONS
     ****************************************************************************************/

    @Throws(CertificateException::class)
    private fun createPublicKey(encoded: ByteArray): PublicKey {
        // Throws CertificateException if the bytes are not an X.509 certificate.
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val inputStream = ByteArrayInputStream(encoded)
        val certificate = certificateFactory.generateCertificate(inputStream)

        return certificate.publicKey
    }

    @Throws(JSONException::class)
    private fun parseJwtPayload(jwt: String): JSONObject? {
        // URL_SAFE expects the '-' and '_' alphabet of base64url. The input must be a single token
        // segment, because a '.' separator is not valid Base64.
        return JSONObject(String(android.util.Base64.decode(jwt, android.util.Base64.URL_SAFE), StandardCharsets.UTF_8))
    }

    @Throws(IOException::class)
    private fun decodePemBytes(key:String): ByteArray {
        return Base64.decode(key.stripPemArmor(), Base64.DEFAULT)
    }

    /**
     * Leaves only the Base64 body. The BEGIN/END lines and all line breaks and spaces are removed
     * before decoding.
     */
    private fun String.stripPemArmor(): String {
        return this.replace("-----BEGIN (.*)-----".toRegex(), "")
            .replace("-----END (.*)----".toRegex(), "")
            .replace("\r\n".toRegex(), "")
            .replace("\n".toRegex(), "")
            .replace(" ".toRegex(), "")
            .trim { it <= ' ' }
    }

    private fun resetJwksReadyChannel() {
        // A fresh channel means a signal left over from an earlier fetch cannot satisfy this wait.
        jwksReadyChannel =
            Channel(Channel.CONFLATED)
    }

    private fun resetResponseChannel() {
        responseChannel =
            Channel(Channel.CONFLATED)
    }

    suspend fun getAccountList(
            consentId: String,
            messageId: String
    ) : ApiResult<AccountListResponse?> {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }

            // Only the path is given here. The built request carries an absolute URL, and its host
            // is used below to locate the OpenID configuration.
            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/accountList").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                    .post(MASRequestBody.jsonBody(json))
                    .sign()
                    .build()

            // The keys are fetched once, lazily. receive() suspends until one of the JWKS event
            // handlers sends on the channel.
            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, AccountListCallback(null))
            // The channel is typed ApiResult<*>, so this cast is unchecked and is only correct if
            // the value sent matches this endpoint.
            return responseChannel.receive() as ApiResult<AccountListResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Any exception thrown above ends here, so callers get Failure(null) rather than an
        // exception.
        return ApiResult.Failure(null)
    }

    suspend fun authorize(
        redirectUri: String,
        clientId: String,
        scope: String,
        responseMode: String,
        responseType: String,
        nonce: String,
        pkceCodeVerifier: String,
        pkceCodeChallengeMethod: String,
        requestUri: String,
        stepupMode: String,
        requestJwt: String
    ) : ApiResult<AuthorizeResponse?> {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                // Fixed value that marks this authorize call as the app2app flow.
                put("auth_flow", "app2app")
                put("redirect_uri", redirectUri)
                put("client_id", clientId)
                put("scope", scope)
                put("response_mode", responseMode)
                put("response_type", responseType)
                put("nonce", nonce)
                put("code_challenge", "")
                put("code_challenge_method", "")
                put("request_uri", requestUri)
                put("stepup_mode", stepupMode)
                put("request", requestJwt)
            }

            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/authorize").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                .post(MASRequestBody.jsonBody(json))
                .sign()
                .build()

            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, AuthorizeCallback(null))
            return responseChannel.receive() as ApiResult<AuthorizeResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
    }

    suspend fun getCispConsentInfo(consentId: String, messageId: String, accounts: Array<String>?): ApiResult<CISPConsentInfoResponse?> {
        // Parses the response body with the shared mapper, which expects upper-camel-case keys.
        val mappingDelegate: (String) -> CISPConsentInfoResponse = { body ->
            getGsonMapper().fromJson(body, CISPConsentInfoResponse::class.java)
        }
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }
            JSONArray().apply {
                // accountSelected is always sent. A null accounts array produces an empty JSON
                // array, not a missing key.
                if (accounts != null) for (account in accounts) {
                    put(account)
                }
                // The array is attached after it is filled. Attaching a JSONArray adds a reference
                // to it rather than a copy.
                json.put("accountSelected", this)
            }

            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/consentInfo").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                .post(MASRequestBody.jsonBody(json))
                .sign()
                .build()

            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, CispConsentCallback(mappingDelegate))
            return responseChannel.receive() as ApiResult<CISPConsentInfoResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
    }

    suspend fun getPispConsentInfo(consentId: String, messageId: String, accounts: Array<String>?): ApiResult<PISPConsentInfoResponse?> {
        // Same mapping as the CISP variant, but for the payment consent response type.
        val mappingDelegate: (String) -> PISPConsentInfoResponse = { body ->
            getGsonMapper().fromJson(body, PISPConsentInfoResponse::class.java)
        }
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }
            JSONArray().apply {
                if (accounts != null) for (account in accounts) {
                    put(account)
                }
                json.put("accountSelected", this)
            }

            // Shares the consentInfo endpoint with getCispConsentInfo. Only the callback and
            // response type differ.
            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/consentInfo").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                .post(MASRequestBody.jsonBody(json))
                .sign()
                .build()

            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, PispConsentCallback(mappingDelegate))
            return responseChannel.receive() as ApiResult<PISPConsentInfoResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
    }

    suspend fun scaGenerate(consentId: String, messageId: String): ApiResult<ScaGenerateResponse?> {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }

            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/sca").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                .post(MASRequestBody.jsonBody(json))
                .sign()
                .build()

            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, ScaGenerateCallback(null))
            return responseChannel.receive() as ApiResult<ScaGenerateResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
    }

    suspend fun scaAuthenticate(consentId: String, messageId: String, panDigit1: String, panDigit2: String, panDigit3: String): ApiResult<ScaAuthenticateResponse?> {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }
            // The three digits are sent as a nested PANDigits object with keys Digit1 to Digit3,
            // alongside consentId and MessageId.
            JSONObject().apply {
                put("Digit1", panDigit1)
                put("Digit2", panDigit2)
                put("Digit3", panDigit3)
                json.put("PANDigits", this)
            }

            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/sca/authenticate").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                .post(MASRequestBody.jsonBody(json))
                .sign()
                .build()

            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, ScaAuthenticateCallback(null))
            return responseChannel.receive() as ApiResult<ScaAuthenticateResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
    }

    suspend fun scaComplete(consentId: String, messageId: String): ApiResult<ScaCompleteResponse?> {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }

            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/sca/complete").build()
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                .post(MASRequestBody.jsonBody(json))
                .sign()
                .build()

            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            MAS.invoke(masRequest, ScaCompleteCallback(null))
            return responseChannel.receive() as ApiResult<ScaCompleteResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
    }
}

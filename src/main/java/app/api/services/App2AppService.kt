/*
 * Sends signed app-to-app requests through the MAS SDK and turns each reply into an ApiResult
 * after checking the JWS signature of its payload against the server's JWKS keys. Each suspend
 * method takes a mutex, swaps in a fresh response channel, builds a JSON body and a signed POST,
 * and, while no keys are cached, first starts an OpenID configuration fetch and waits on a second
 * channel that the bus handlers signal. It then hands the request to MAS with a callback and
 * suspends until that callback sends a result. The callbacks pick the certificate whose kid
 * matches the token header, verify the signature, decode the middle token segment and parse it
 * with the shared Gson, reporting any failure as NetworkError. Callbacks write to whatever channel
 * the object holds at that moment, so the mutex keeps requests one at a time.
 */
package app.api.services

import android.net.Uri
import android.util.Base64
import android.util.Log
import app.bus.EventBus
import app.network.error.ErrorResponseException
import app.network.result.ApiResult
import com.ca.mas.core.error.TargetApiException
import com.ca.mas.foundation.MAS
import com.ca.mas.foundation.MASCallback
import com.ca.mas.foundation.MASException
import com.ca.mas.foundation.MASRequest
import com.ca.mas.foundation.MASRequestBody
import com.ca.mas.foundation.MASResponse
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.otto.Subscribe
import ie.calronia.api.models.events.JwksKeyErrorEvent
import ie.calronia.api.models.events.JwksKeyEvent
import ie.calronia.api.models.events.OpenIdConfigurationEvent
import ie.calronia.api.models.responses.ApiErrorResponse
import ie.calronia.api.models.responses.ApiPayloadResponse
import ie.calronia.api.models.responses.app2app.AccountListResponse
import ie.calronia.api.models.responses.app2app.AuthorizeResponse
import ie.calronia.api.models.responses.app2app.CISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.ScaAuthenticateResponse
import ie.calronia.api.models.responses.app2app.ScaCompleteResponse
import ie.calronia.api.models.responses.app2app.ScaGenerateResponse
import io.jsonwebtoken.Jws
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.io.IOException
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.ByteString.Companion.decodeBase64
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Process-wide singleton that registers itself on the event bus when first used. The JWKS cache
 * and both channels are shared by every request method.
 *
 * Holds one callback per endpoint. The four callbacks run the same steps and differ only in the
 * model the verified payload is read into, so a change to one usually belongs in all four.
 */
object App2AppService : ApiService() {

    /**
     * JWKS member holding the certificate text; each callback reads it as a string from the entry
     * whose kid matched and passes it to decodeKeyBytes.
     */
    internal val x5cKey = "x5c"
    /**
     * Name of the key id in both the JWS header and each JWKS entry; the callbacks compare the two
     * values ignoring case, so "Ab" matches "aB".
     */
    internal val kidKey = "kid"
    /**
     * Member of the OpenID configuration whose value is the JWKS URL handed to
     * OpenIdService.fetchJwksKeys.
     */
    private const val jwksUriKey = "jwks_uri"

    /**
     * Starts empty, and while it is empty every request method fetches the OpenID configuration
     * first. Only onJwksKeyEvent replaces it and nothing here clears it, so once a non-empty set
     * arrives the fetch is skipped for the rest of the process.
     */
    var jwksKeys: JSONArray
        private set

    /**
     * Shared by the callbacks and getGsonMapper, so its naming policy applies to every model
     * parsed here.
     */
    internal val gson: Gson

    /**
     * Carries one ApiResult from a MAS callback back to the suspended request method. Replaced at
     * the start of each request; callbacks send to whichever channel the field holds when they
     * finish.
     */
    internal var responseChannel: Channel<ApiResult<*>>

    /**
     * Signalled by the bus handlers once a JWKS fetch ends, true on success and false on failure.
     * A request waits on it only when jwksKeys is empty.
     */
    private var jwksReadyChannel: Channel<Boolean>

    /**
     * Serialises the request methods. Both channels are single fields, so without the lock two
     * overlapping requests would reset and read each other's channels.
     */
    private val requestMutex = Mutex()

    init {
        jwksKeys = JSONArray()
        EventBus.getBus().register(this)

        gson = GsonBuilder().apply {
            // UPPER_CAMEL_CASE maps a Kotlin field such as consentId to the JSON key ConsentId,
            // both when parsing and when writing models.
            setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            // Date fields of the models are read and written with this pattern, which carries no
            // time zone.
            setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // Makes this Gson write null fields as explicit JSON nulls when serialising a model;
            // parsing is not affected.
            serializeNulls()
        }.create()

        // CONFLATED keeps only the latest element, so trySend from a callback never fails for lack
        // of space, and a second send replaces an unread first one.
        responseChannel = Channel(Channel.CONFLATED)
        jwksReadyChannel = Channel(Channel.CONFLATED)
    }

    /**
     * Starts the JWKS fetch from the configuration's jwks_uri; the outcome of that fetch returns
     * as JwksKeyEvent or JwksKeyErrorEvent. If reading jwks_uri throws JSONException, the waiting
     * request is released with false instead.
     */
    @Subscribe fun onOpenIdConfigurationEvent(event: OpenIdConfigurationEvent) {
        Log.d("App2AppService", "*= ${event.openIdConfig}")
        try {
            OpenIdService.fetchJwksKeys(event.openIdConfig.get(jwksUriKey).toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            jwksReadyChannel.trySend(false)
        }
    }

    @Subscribe fun onJwksKeyEvent(event: JwksKeyEvent) {
        // Replaces the cache with the parsed key set and wakes a request waiting in the fetch
        // branch. An empty set still has length zero, so the next request fetches again.
        jwksKeys = JSONArray(event.jwksKey)
        jwksReadyChannel.trySend(true)
    }

    @Subscribe fun onJwksKeyErrorEvent(error: JwksKeyErrorEvent) {
        // Releases a waiting request with false; jwksKeys keeps whatever it held before.
        jwksReadyChannel.trySend(false)
    }

    /**
     * Exposes the same Gson the callbacks use, so a mapping delegate handed to a callback parses
     * with the same naming policy.
     */
    fun getGsonMapper(): Gson {
        return gson
    }

    /*****************************************************************************************
     * PUBLIC KEY OPERATIONS
     ****************************************************************************************/

    @Throws(CertificateException::class)
    internal fun ByteArray.parsePublicKey(): PublicKey {
        // Reads one X.509 certificate from the bytes and returns its public key, which the
        // callbacks hand to Jwts.parser as the signing key. Bytes that do not form a certificate
        // raise CertificateException.
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val inputStream = ByteArrayInputStream(this)
        val certificate = certificateFactory.generateCertificate(inputStream)

        return certificate.publicKey
    }

    /**
     * Returns the header as a JSONObject or throws, never null. Bad Base64 surfaces as
     * IllegalArgumentException and non-JSON text as JSONException; in the callbacks both end in
     * NetworkError.
     */
    @Throws(JSONException::class)
    internal fun decodeJwtPayload(jwt: String): JSONObject? {
        // URL_SAFE expects the '-' and '_' alphabet of base64url. The input must be a single token
        // segment, because a '.' separator is not valid Base64: the callers hand the whole token, so
        // its first segment (the JWS header, which names the kid) is the one read.
        return JSONObject(String(android.util.Base64.decode(jwt.substringBefore('.'), android.util.Base64.URL_SAFE), StandardCharsets.UTF_8))
    }

    @Throws(IOException::class)
    internal fun decodeKeyBytes(key:String): ByteArray {
        // Armour and whitespace are stripped first, so a bare Base64 body and a full PEM block
        // give the same DER bytes. Invalid Base64 makes android.util.Base64 throw
        // IllegalArgumentException.
        return Base64.decode(key.stripPemArmor(), Base64.DEFAULT)
    }

    /**
     * Removes the BEGIN and END marker lines, CRLF and LF breaks and spaces, then trims control
     * characters at both ends. Example: "-----BEGIN CERTIFICATE-----\nMIIB\nAAA=\n-----END
     * CERTIFICATE-----" becomes "MIIBAAA="; the greedy END pattern with four closing dashes still
     * consumes the whole marker.
     */
    private fun String.stripPemArmor(): String {
        return this.replace("-----BEGIN (.*)-----".toRegex(), "")
            .replace("-----END (.*)----".toRegex(), "")
            .replace("\r\n".toRegex(), "")
            .replace("\n".toRegex(), "")
            .replace(" ".toRegex(), "")
            .trim { it <= ' ' }
    }

    /**
     * Drops a true or false left over from an earlier fetch, so the wait that follows only sees
     * the result of the fetch started next.
     */
    private fun resetJwksReadyChannel() {
        jwksReadyChannel =
            Channel(Channel.CONFLATED)
    }

    /**
     * Gives the next request an empty channel, so a result left unread by an earlier request is
     * not returned as this one's.
     */
    private fun resetResponseChannel() {
        responseChannel =
            Channel(Channel.CONFLATED)
    }

    /**
     * Posts consentId and MessageId to the account-list endpoint and suspends until
     * AccountListCallback reports. Returns that callback's ApiResult, or Failure(null) when
     * building the request fails; cancellation of the caller propagates.
     */
    suspend fun getAccountList(
            consentId: String,
            messageId: String
    ) : ApiResult<AccountListResponse?> {
        // The return inside withLock leaves getAccountList itself, because withLock is inline, and
        // the mutex is unlocked on every exit, whether by return or by exception.
        return requestMutex.withLock {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                // The key casing, lower consentId and capitalised MessageId, is sent exactly as
                // written; the Gson naming policy does not touch JSONObject bodies.
                put("MessageId", messageId)
            }

            val requestUrl = Uri.Builder().encodedPath("/v1.0/app2app/accountList").build()
            // The request is built before the JWKS check because the configuration URL below is
            // taken from masRequest.url.host.
            val masRequest = MASRequest.MASRequestBuilder(requestUrl)
                    .post(MASRequestBody.jsonBody(json))
                    .sign()
                    .build()

            // The Boolean received is not checked: after false the request still goes out, and a
            // signed reply then fails in the callback because no certificate is found. If no
            // handler ever sends, this waits until the caller is cancelled.
            if (jwksKeys.length() == 0) {
                resetJwksReadyChannel()
                // Only the host of the built request is kept, so the configuration is requested
                // from the https root of that host whatever the endpoint path.
                OpenIdService.fetchOpenIdConfigurationFrom("https://" + masRequest.url.host)
                jwksReadyChannel.receive()
            }

            Log.d("App2App", "MAS Request: $json")
            // With a null delegate the callback returns the AccountListResponse parsed by Gson.
            MAS.invoke(masRequest, AccountListCallback(null))
            // Unchecked cast: the channel is typed ApiResult<*> and the callback paired with this
            // endpoint decides the payload type; a NetworkError passes through unchanged.
            return responseChannel.receive() as ApiResult<AccountListResponse?>
        } catch (me: JSONException) {
            // A JSONException from building the body is logged here and falls through to
            // Failure(null).
            Log.i("App2AppService", me.message!!)
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the caller, including while it is suspended on either
            // channel, cancels it instead of becoming Failure(null); this catch must stay ahead of
            // the Exception catch, which would otherwise take it.
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Any other exception thrown above ends here, so callers get Failure(null) rather than an
        // exception.
        return ApiResult.Failure(null)
        }
    }

    /**
     * Posts the app-to-app authorization parameters to the authorize endpoint and returns what
     * AuthorizeCallback reports, with the same locking, key fetch and failure handling as
     * getAccountList.
     */
    suspend fun authorize(
        redirectUri: String?,
        clientId: String?,
        scope: String?,
        responseMode: String?,
        responseType: String?,
        nonce: String?,
        pkceCodeChallenge: String?,
        pkceCodeChallengeMethod: String?,
        requestUri: String?,
        stepupMode: String?,
        requestJwt: String?
    ) : ApiResult<AuthorizeResponse?> {
        return requestMutex.withLock {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("auth_flow", "app2app")
                // org.json removes the key when put is given null, so any null parameter is left
                // out of the body rather than sent as a JSON null.
                put("redirect_uri", redirectUri)
                put("client_id", clientId)
                put("scope", scope)
                put("response_mode", responseMode)
                put("response_type", responseType)
                put("nonce", nonce)
                put("code_challenge", pkceCodeChallenge)
                put("code_challenge_method", pkceCodeChallengeMethod)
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
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
        }
    }

    /**
     * Posts the consent, message id and selected accounts to the consentInfo endpoint;
     * CispConsentCallback verifies the reply and hands the payload to the delegate below.
     */
    suspend fun getCispConsentInfo(consentId: String, messageId: String, accounts: Array<String>?): ApiResult<CISPConsentInfoResponse?> {
        // Parses with the same Gson and type as the callback's default, so the delegate and the
        // default give equal models.
        val mappingDelegate: (String) -> CISPConsentInfoResponse = { body ->
            getGsonMapper().fromJson(body, CISPConsentInfoResponse::class.java)
        }
        return requestMutex.withLock {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }
            // accountSelected is always present: a null or empty accounts array sends an empty
            // JSON array instead of omitting the key.
            JSONArray().apply {
                if (accounts != null) for (account in accounts) {
                    put(account)
                }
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
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
        }
    }

    /**
     * Builds the same body and posts to the same consentInfo endpoint as getCispConsentInfo; only
     * the callback and the model it returns differ.
     */
    suspend fun getPispConsentInfo(consentId: String, messageId: String, accounts: Array<String>?): ApiResult<PISPConsentInfoResponse?> {
        // Same shared mapper as the CISP variant, but the payment consent is read into the
        // subtype its paymentType names (ConsentInfoMapper). An unknown type gives null, which
        // keeps the PISPConsentInfoResponse the callback parses by default.
        val mappingDelegate: (String) -> PISPConsentInfoResponse? = ConsentInfoMapper
        return requestMutex.withLock {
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
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
        }
    }

    /**
     * Posts consentId and MessageId to the sca endpoint and returns the ApiResult sent by
     * ScaGenerateCallback, with locking, key fetch and failures handled as in getAccountList.
     */
    suspend fun scaGenerate(consentId: String, messageId: String): ApiResult<ScaGenerateResponse?> {
        return requestMutex.withLock {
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
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
        }
    }

    /**
     * Same request shape as scaGenerate, plus the three PAN digits nested under PANDigits as
     * Digit1 to Digit3, sent to the sca/authenticate endpoint.
     */
    suspend fun scaAuthenticate(consentId: String, messageId: String, panDigit1: String, panDigit2: String, panDigit3: String): ApiResult<ScaAuthenticateResponse?> {
        return requestMutex.withLock {
        resetResponseChannel()
        MAS.setGrantFlow(1)
        try {
            val json = JSONObject().apply {
                put("consentId", consentId)
                put("MessageId", messageId)
            }
            // The digits object is attached to json inside apply, so json already carries
            // PANDigits when the request body is built below.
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

            // Logs a copy parsed from json's text with PANDigits removed, so the digits stay out
            // of the log while json itself keeps them.
            Log.d("App2App", "MAS Request: ${JSONObject(json.toString()).apply { remove("PANDigits") }}")
            MAS.invoke(masRequest, ScaAuthenticateCallback(null))
            return responseChannel.receive() as ApiResult<ScaAuthenticateResponse?>
        } catch (me: JSONException) {
            Log.i("App2AppService", me.message!!)
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
        }
    }

    /**
     * Posts consentId and MessageId to sca/complete; flow and failures as in getAccountList.
     */
    suspend fun scaComplete(consentId: String, messageId: String): ApiResult<ScaCompleteResponse?> {
        return requestMutex.withLock {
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
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ApiResult.Failure(null)
        }
    }

    /**
     * Turns one MAS reply into one ApiResult on responseChannel. onParsed, when given and when its
     * result is non-null, replaces the AuthorizeResponse parsed from the verified payload.
     */
    class AuthorizeCallback(private val onParsed: ((String) -> Any?)?)
        : MASCallback<MASResponse<JSONObject>>() {

        override fun onSuccess(response: MASResponse<JSONObject>?) {
            // lastPayload first holds the whole envelope text and is later overwritten with the
            // decoded token payload.
            var lastPayload = response!!.body.content!!.toString()
            // The envelope is read as ApiPayloadResponse; its isApiSuccess picks the branch and
            // data.signedPayload holds the compact JWS.
            val model = gson.fromJson(lastPayload, ApiPayloadResponse::class.java)!!
            var responseData: Any? = null

            if (model.isApiSuccess) {
                // A successful envelope without signedPayload skips verification and ends in
                // Success(null), so callers must accept a null body.
                if (model.data?.signedPayload != null) {
                    try {
                        val signedPayload: String = model.data?.signedPayload!!
                        var _certBase64: String? = ""
                        // Every entry is compared and the loop has no break, so the last match
                        // wins. Example: entries with kid "K1" and "k1" both match a header kid
                        // "K1", and the second entry's x5c is used. With an empty key set the loop
                        // never runs and the blank check below throws.
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            // The header is decoded again on each pass; a header or entry without
                            // a kid makes getString throw JSONException, which ends in
                            // NetworkError.
                            if (payload.getString(kidKey)
                                    .equals(jwksKeys.getJSONObject(index).getString(kidKey), true)
                            )
                                _certBase64 = jwksKeys.getJSONObject(index).getString(x5cKey)
                        }
                        // Catches both cases: no entry matched, or the matching entry's x5c is
                        // blank.
                        if (_certBase64.isNullOrBlank()) {
                            throw IllegalAccessException("Response Signature Validation Failed - No Certificate Available")
                        }

                        // The "x5c" element from the JWKS API response is used for signature validation.
                        // _certBase64 is a string that needs to be converted into a Certificate object, then into a PublicKey object.
                        // This conversion process is used to extract the public key needed for the validation operation
                        val certificate = decodeKeyBytes(_certBase64)!!

                        // The validation operation is performed.
                        // If the signature is valid, then a model object is generated with the payload.
                        // If not, an exception is thrown and reported through the response channel
                        val parsedToken = Jwts.parser().setSigningKey(certificate.parsePublicKey())
                            .parse(signedPayload)
                        // jjwt's parse throws on a signature that does not match the key, and
                        // returns a plain Jwt rather than a Jws for an unsigned token; this check
                        // rejects that second case.
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        // The compact JWS splits into header, payload and signature; only the
                        // payload is read, and only after the signature check above has passed.
                        val messages = signedPayload.split(".").toTypedArray()
                        // okio's decodeBase64 accepts both the standard and URL-safe alphabets and
                        // returns null on invalid input, which the !! turns into an exception
                        // caught below.
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, AuthorizeResponse::class.java)
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        // Only models that are ApiErrorResponse instances get setApiSuccess; any
                        // other model is sent as parsed.
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        // Any failure on the verification path, from a missing kid to a bad
                        // certificate, is sent as NetworkError carrying the original exception;
                        // the return keeps the Success send below from also running.
                        responseChannel.trySend(ApiResult.NetworkError(e))
                        return
                    }
                }
                responseChannel.trySend(ApiResult.Success(responseData))
            } else {
                // An envelope whose isApiSuccess is false is reported with a generic exception, so
                // none of its own fields reach the caller.
                responseChannel.trySend(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        /**
         * Unwraps a MASException caused by TargetApiException and parses the server's error body
         * into ApiErrorResponse, sent as NetworkError wrapping ErrorResponseException. Any other
         * error, or a failure while parsing that body, is sent as NetworkError with the original
         * throwable.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    // A missing body, or one that is not a JSONObject, fails this cast and lands
                    // in the catch below, as does a null Gson result at errorResponse!!.
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.trySend(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.trySend(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.trySend(ApiResult.NetworkError(e))
        }
    }

    /**
     * Same steps as AuthorizeCallback, parsing the verified payload into AccountListResponse;
     * getAccountList passes no delegate, so that model is what the caller receives.
     */
    class AccountListCallback(private val onParsed: ((String) -> Any?)?)
        : MASCallback<MASResponse<JSONObject>>() {

        override fun onSuccess(response: MASResponse<JSONObject>?) {
            var lastPayload = response!!.body.content!!.toString()
            val model = gson.fromJson(lastPayload, ApiPayloadResponse::class.java)!!
            var responseData: Any? = null

            if (model.isApiSuccess) {
                if (model.data?.signedPayload != null) {
                    try {
                        val signedPayload: String = model.data?.signedPayload!!
                        var _certBase64: String? = ""
                        // As in AuthorizeCallback, the last JWKS entry whose kid matches ignoring
                        // case supplies the certificate.
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            if (payload.getString(kidKey)
                                    .equals(jwksKeys.getJSONObject(index).getString(kidKey), true)
                            )
                                _certBase64 = jwksKeys.getJSONObject(index).getString(x5cKey)
                        }
                        if (_certBase64.isNullOrBlank()) {
                            throw IllegalAccessException("Response Signature Validation Failed - No Certificate Available")
                        }

                        // The "x5c" element from the JWKS API response is used for signature validation.
                        // _certBase64 is a string that needs to be converted into a Certificate object, then into a PublicKey object.
                        // This conversion process is used to extract the public key needed for the validation operation
                        val certificate = decodeKeyBytes(_certBase64)!!

                        // The validation operation is performed.
                        // If the signature is valid, then a model object is generated with the payload.
                        // If not, an exception is thrown and reported through the response channel
                        val parsedToken = Jwts.parser().setSigningKey(certificate.parsePublicKey())
                            .parse(signedPayload)
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        val messages = signedPayload.split(".").toTypedArray()
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, AccountListResponse::class.java)
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        responseChannel.trySend(ApiResult.NetworkError(e))
                        return
                    }
                }
                // Reached with responseData still null when the envelope carried no signedPayload.
                responseChannel.trySend(ApiResult.Success(responseData))
            } else {
                responseChannel.trySend(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.trySend(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.trySend(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.trySend(ApiResult.NetworkError(e))
        }
    }

    /**
     * Same steps as AuthorizeCallback with PISPConsentInfoResponse as the default model;
     * getPispConsentInfo supplies the delegate that may replace it.
     */
    class PispConsentCallback(private val onParsed: ((String) -> Any?)?)
        : MASCallback<MASResponse<JSONObject>>() {

        override fun onSuccess(response: MASResponse<JSONObject>?) {
            var lastPayload = response!!.body.content!!.toString()
            val model = gson.fromJson(lastPayload, ApiPayloadResponse::class.java)!!
            var responseData: Any? = null

            if (model.isApiSuccess) {
                if (model.data?.signedPayload != null) {
                    try {
                        val signedPayload: String = model.data?.signedPayload!!
                        var _certBase64: String? = ""
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            if (payload.getString(kidKey)
                                    .equals(jwksKeys.getJSONObject(index).getString(kidKey), true)
                            )
                                _certBase64 = jwksKeys.getJSONObject(index).getString(x5cKey)
                        }
                        if (_certBase64.isNullOrBlank()) {
                            throw IllegalAccessException("Response Signature Validation Failed - No Certificate Available")
                        }

                        // The "x5c" element from the JWKS API response is used for signature validation.
                        // _certBase64 is a string that needs to be converted into a Certificate object, then into a PublicKey object.
                        // This conversion process is used to extract the public key needed for the validation operation
                        val certificate = decodeKeyBytes(_certBase64)!!

                        // The validation operation is performed.
                        // If the signature is valid, then a model object is generated with the payload.
                        // If not, an exception is thrown and reported through the response channel
                        val parsedToken = Jwts.parser().setSigningKey(certificate.parsePublicKey())
                            .parse(signedPayload)
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        val messages = signedPayload.split(".").toTypedArray()
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, PISPConsentInfoResponse::class.java)
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        responseChannel.trySend(ApiResult.NetworkError(e))
                        return
                    }
                }
                // Sends whichever model survived the delegate step, or null when no signedPayload
                // was present.
                responseChannel.trySend(ApiResult.Success(responseData))
            } else {
                responseChannel.trySend(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    // Wrapping the parsed body in ErrorResponseException lets callers tell a
                    // server error reply apart from other failures, which carry the raw throwable.
                    responseChannel.trySend(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.trySend(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.trySend(ApiResult.NetworkError(e))
        }
    }

    /**
     * Same steps as AuthorizeCallback, parsing into CISPConsentInfoResponse; the delegate from
     * getCispConsentInfo parses the same text again, so its non-null result replaces an equal
     * model.
     */
    class CispConsentCallback(private val onParsed: ((String) -> Any?)?)
        : MASCallback<MASResponse<JSONObject>>() {

        override fun onSuccess(response: MASResponse<JSONObject>?) {
            var lastPayload = response!!.body.content!!.toString()
            val model = gson.fromJson(lastPayload, ApiPayloadResponse::class.java)!!
            var responseData: Any? = null

            if (model.isApiSuccess) {
                if (model.data?.signedPayload != null) {
                    try {
                        val signedPayload: String = model.data?.signedPayload!!
                        var _certBase64: String? = ""
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            if (payload.getString(kidKey)
                                    .equals(jwksKeys.getJSONObject(index).getString(kidKey), true)
                            )
                                _certBase64 = jwksKeys.getJSONObject(index).getString(x5cKey)
                        }
                        if (_certBase64.isNullOrBlank()) {
                            throw IllegalAccessException("Response Signature Validation Failed - No Certificate Available")
                        }

                        // The "x5c" element from the JWKS API response is used for signature validation.
                        // _certBase64 is a string that needs to be converted into a Certificate object, then into a PublicKey object.
                        // This conversion process is used to extract the public key needed for the validation operation
                        val certificate = decodeKeyBytes(_certBase64)!!

                        // The validation operation is performed.
                        // If the signature is valid, then a model object is generated with the payload.
                        // If not, an exception is thrown and reported through the response channel
                        val parsedToken = Jwts.parser().setSigningKey(certificate.parsePublicKey())
                            .parse(signedPayload)
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        val messages = signedPayload.split(".").toTypedArray()
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, CISPConsentInfoResponse::class.java)
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        responseChannel.trySend(ApiResult.NetworkError(e))
                        return
                    }
                }
                responseChannel.trySend(ApiResult.Success(responseData))
            } else {
                responseChannel.trySend(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.trySend(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.trySend(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.trySend(ApiResult.NetworkError(e))
        }
    }

    // Parses the decoded payload into a CISP consent info model
    private object CispConsentInfoParser : (String) -> CISPConsentInfoResponse {
        /**
         * Uses the shared gson, so field names follow the UPPER_CAMEL_CASE policy set in init.
         */
        override fun invoke(jsonString: String): CISPConsentInfoResponse {
            return gson.fromJson(jsonString, CISPConsentInfoResponse::class.java)
        }
    }
}

package app.api.services

import app.network.error.ErrorResponseException
import app.network.result.ApiResult
import com.ca.mas.core.error.TargetApiException
import com.ca.mas.foundation.MASCallback
import com.ca.mas.foundation.MASException
import com.ca.mas.foundation.MASResponse
import ie.calronia.api.models.responses.ApiErrorResponse
import ie.calronia.api.models.responses.ApiPayloadResponse
import ie.calronia.api.models.responses.app2app.AccountListResponse
import ie.calronia.api.models.responses.app2app.AuthorizeResponse
import ie.calronia.api.models.responses.app2app.CISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoResponse
import io.jsonwebtoken.Jws
import io.jsonwebtoken.Jwts
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

/**
 * Holds one callback per endpoint. The four callbacks run the same steps and differ only in the
 * model the verified payload is read into, so a change to one usually belongs in all four.
 */
object App2AppService : ApiService() {
    /**
     * onParsed, when given, parses the decoded payload itself and takes precedence over the
     * default model, unless it returns null.
     */
    class AuthorizeCallback(private val onParsed: ((String) -> Any?)?)
        : MASCallback<MASResponse<JSONObject>>() {

        /**
         * Only one result is sent to responseChannel per call: Success, or NetworkError for a
         * failed envelope, a failed signature check or a failed parse.
         */
        override fun onSuccess(response: MASResponse<JSONObject>?) {
            var lastPayload = response!!.body.content!!.toString()
            val model = gson.fromJson(lastPayload, ApiPayloadResponse::class.java)!!
            var responseData: Any? = null

            // A successful envelope with no signedPayload still gives Success, carrying null data.
            if (model.isApiSuccess) {
                if (model.data?.signedPayload != null) {
                    try {
                        val signedPayload: String = model.data?.signedPayload!!
                        var _certBase64: String? = ""
                        // With an empty jwksKeys the loop never runs, _certBase64 stays empty, and
                        // the blank check below rejects the payload.
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            // The kid match ignores case. The loop does not stop at the first
                            // match, so if several entries share a kid, the x5c of the last one
                            // wins. A missing kid or x5c throws JSONException, which the catch
                            // below reports as NetworkError.
                            if (payload.getString(kidKey)
                                    .equals(jwksKeys.getJSONObject(index).getString(kidKey), true)
                            )
                                _certBase64 = jwksKeys.getJSONObject(index).getString(x5cKey)
                        }
                        // Blank covers both "no kid matched" and "matched entry has an empty x5c".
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
                        // parse() returns a plain Jwt for a token with no signature. Only a Jws
                        // result shows the signature was checked against the key from x5c.
                        // Dropping this test would let unsigned payloads through.
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        // The payload is decoded again from the raw token only after validation
                        // has passed. Segment 1 is the claims part of header.payload.signature.
                        val messages = signedPayload.split(".").toTypedArray()
                        // decodeBase64 returns null for text it cannot decode, so the non-null
                        // assertion throws here and the failure is reported through the catch
                        // below.
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, AuthorizeResponse::class.java)
                        // With onParsed = { null }, the AuthorizeResponse parsed above is kept.
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        // An ApiErrorResponse model is flagged as successful here because the
                        // envelope reported success and the signature passed.
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        // Any failure from kid lookup to model parsing ends here. The early return
                        // keeps the Success below from also being sent.
                        responseChannel.offer(ApiResult.NetworkError(e))
                        return
                    }
                }
                responseChannel.offer(ApiResult.Success(responseData))
            } else {
                // An envelope that reports failure never reaches signature checking.
                responseChannel.offer(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        /**
         * Each error is reported once, either as the server's own error body or as the original
         * throwable.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            // Only a MASException caused by TargetApiException carries a server response body
            // worth parsing. Anything else is passed on unchanged.
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    // A null or non-JSONObject content makes this cast throw, which falls through
                    // to the catch and reports the original error.
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.offer(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Reports e, the original error, not ex, so callers still see the transport
                    // failure when the error body cannot be read.
                    responseChannel.offer(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.offer(ApiResult.NetworkError(e))
        }
    }

    /**
     * Same steps as AuthorizeCallback. A verified payload is read into AccountListResponse unless
     * onParsed returns non-null.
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
                        // An empty jwksKeys leaves _certBase64 empty and is rejected below.
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            // The kid comparison ignores case, and the last matching entry wins.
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
                        // Only a Jws result shows the signature was checked. An unsigned token
                        // comes back as a plain Jwt.
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        val messages = signedPayload.split(".").toTypedArray()
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, AccountListResponse::class.java)
                        // A null from onParsed keeps the AccountListResponse parsed above.
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        responseChannel.offer(ApiResult.NetworkError(e))
                        // The return keeps a Success from following this error.
                        return
                    }
                }
                responseChannel.offer(ApiResult.Success(responseData))
            } else {
                responseChannel.offer(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            // Only a MASException caused by TargetApiException carries a server error body to
            // parse.
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.offer(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.offer(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.offer(ApiResult.NetworkError(e))
        }
    }

    /**
     * Same steps as AuthorizeCallback. A verified payload is read into PISPConsentInfoResponse
     * unless onParsed returns non-null.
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
                        // An empty jwksKeys leaves _certBase64 empty and is rejected below.
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            // The kid comparison ignores case, and the last matching entry wins.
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
                        // Only a Jws result shows the signature was checked. An unsigned token
                        // comes back as a plain Jwt.
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        val messages = signedPayload.split(".").toTypedArray()
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, PISPConsentInfoResponse::class.java)
                        // A null from onParsed keeps the PISPConsentInfoResponse parsed above.
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        responseChannel.offer(ApiResult.NetworkError(e))
                        // The return keeps a Success from following this error.
                        return
                    }
                }
                responseChannel.offer(ApiResult.Success(responseData))
            } else {
                responseChannel.offer(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            // Only a MASException caused by TargetApiException carries a server error body to
            // parse.
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.offer(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.offer(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.offer(ApiResult.NetworkError(e))
        }
    }

    /**
     * Same steps as AuthorizeCallback. A verified payload is read into CISPConsentInfoResponse
     * unless onParsed returns non-null.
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
                        // An empty jwksKeys leaves _certBase64 empty and is rejected below.
                        for (index: Int in 0 until jwksKeys.length()) {
                            // If the kid from the kid field of the JWS header and the one available in the jwks call matches, then pick the certificate associated with the jwks kid element
                            val payload = decodeJwtPayload(signedPayload)!!
                            // The kid comparison ignores case, and the last matching entry wins.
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
                        // Only a Jws result shows the signature was checked. An unsigned token
                        // comes back as a plain Jwt.
                        if (parsedToken !is Jws<*>) {
                            throw IllegalAccessException("Response Signature Validation Failed - Unsigned Payload")
                        }

                        val messages = signedPayload.split(".").toTypedArray()
                        val decodedMessage = messages[1].decodeBase64()!! // index 0 is header(Encoding:base64(Header)), index 1 is the signed payload(Encoding:base64(SignedPayload)), index 2 is signature(base64(hash))
                        lastPayload = decodedMessage.string(Charsets.UTF_8)
                        responseData = gson.fromJson(lastPayload, CISPConsentInfoResponse::class.java)
                        // A null from onParsed keeps the CISPConsentInfoResponse parsed above.
                        responseData = onParsed?.invoke(lastPayload) ?: responseData
                        if (responseData is ApiErrorResponse) {
                            responseData.setApiSuccess()
                        }
                    } catch (e: Exception) {
                        responseChannel.offer(ApiResult.NetworkError(e))
                        // The return keeps a Success from following this error.
                        return
                    }
                }
                responseChannel.offer(ApiResult.Success(responseData))
            } else {
                responseChannel.offer(ApiResult.NetworkError(Exception("Unexpected error in response!")))
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            // Only a MASException caused by TargetApiException carries a server error body to
            // parse.
            if (e.cause != null && e is MASException && e.cause is TargetApiException) {
                try {
                    val tae = e.cause as TargetApiException
                    val json = tae.response?.body?.content as JSONObject
                    val errorResponse = gson.fromJson(
                        json.toString(),
                        ApiErrorResponse::class.java
                    )
                    responseChannel.offer(ApiResult.NetworkError(ErrorResponseException(errorResponse!!)))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseChannel.offer(ApiResult.NetworkError(e))
                }
            } else
                responseChannel.offer(ApiResult.NetworkError(e))
        }
    }

    // Parses the decoded payload into a CISP consent info model
    private object CispConsentInfoParser : (String) -> CISPConsentInfoResponse {
        /**
         * Fits the onParsed parameter type. It gives the same model CispConsentCallback already
         * parses by default, and it is only visible inside App2AppService.
         */
        override fun invoke(jsonString: String): CISPConsentInfoResponse {
            return gson.fromJson(jsonString, CISPConsentInfoResponse::class.java)
        }
    }
}

/*
 * Receives the outcome of an SCA authenticate request made through the MAS SDK and reports it as
 * an ApiResult on App2AppService's shared responseChannel. onSuccess reads the body as an
 * ApiPayloadResponse and checks the signed payload's signature against the jwksKeys certificate
 * whose kid matches the token. It then decodes the payload into a ScaAuthenticateResponse, or into
 * whatever the optional onResult mapper returns. onError unwraps a server error body into an
 * ErrorResponseException where it can, and otherwise forwards the throwable.
 */
package app.api.services

import android.util.Log
import app.api.services.App2AppService.decodeJwtPayload
import app.api.services.App2AppService.decodeKeyBytes
import app.api.services.App2AppService.gson
import app.api.services.App2AppService.jwksKeys
import app.api.services.App2AppService.kidKey
import app.api.services.App2AppService.parsePublicKey
import app.api.services.App2AppService.responseChannel
import app.api.services.App2AppService.x5cKey
import app.network.error.ErrorResponseException
import app.network.result.ApiResult
import com.ca.mas.core.error.TargetApiException
import com.ca.mas.foundation.MASCallback
import com.ca.mas.foundation.MASException
import com.ca.mas.foundation.MASResponse
import ie.calronia.api.models.responses.ApiErrorResponse
import ie.calronia.api.models.responses.ApiPayloadResponse
import ie.calronia.api.models.responses.app2app.ScaAuthenticateResponse
import io.jsonwebtoken.Jwts
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

class ScaAuthenticateCallback(
    private val onResult: ((String) -> Any?)?
) : MASCallback<MASResponse<JSONObject>>() {
    override fun onSuccess(result: MASResponse<JSONObject>?) {
        // A null result, content or envelope throws here, outside the try, so nothing reaches
        // responseChannel.
        val content = result!!.body.content!!
        val responseString = content.toString()
        val apiResponse = gson.fromJson(responseString, ApiPayloadResponse::class.java)!!
        if (apiResponse.isApiSuccess()) {
            // Left null when a successful envelope has no signedPayload, which posts
            // Success(null).
            var responseObject: Any? = null;
            if (apiResponse.data != null && apiResponse.data?.signedPayload != null) {
                try {
                    val signedPayload = apiResponse.data!!.signedPayload
                    var certificate = ""
                    // With no keys the loop is skipped, certificate stays blank and the check
                    // below rejects the payload.
                    val totalKeys = jwksKeys.length()
                    // Select the certificate of the key whose id matches the token's
                    for (j in 0 until totalKeys) {
                        val token = decodeJwtPayload(signedPayload!!)!!
                        if (token.getString(kidKey).equals(
                                jwksKeys.getJSONObject(j).getString(kidKey), ignoreCase = true
                            )
                        ) {
                            // Matching ignores case, and a later match overwrites an earlier one,
                            // so the last duplicate kid wins.
                            certificate = jwksKeys.getJSONObject(j).getString(x5cKey)
                        }
                    }
                    if (certificate.isNullOrBlank()) {
                        throw IllegalAccessException("Response Signature Validation Failed - No Certificate Available")
                    }
                    // parseClaimsJws throws on a bad signature or malformed token, and the catch
                    // turns that into NetworkError before any payload is read.
                    Jwts.parser()
                        .setSigningKey(
                            decodeKeyBytes(certificate)!!.parsePublicKey()
                        ).parseClaimsJws(signedPayload)
                    // The claims are taken again from the raw middle segment: for a token "h.p.s",
                    // parts[1] is "p", which is Base64-decoded to UTF-8 JSON.
                    val parts = signedPayload!!.split(".")
                    val decodedBytes = parts[1].decodeBase64()!!
                    val payloadJsonStr = decodedBytes.string(Charsets.UTF_8)
                    Log.d("App2AppService", payloadJsonStr)
                    responseObject =
                        gson.fromJson(payloadJsonStr, ScaAuthenticateResponse::class.java)
                    // A non-null mapper result replaces the parsed model, and a null one keeps it.
                    responseObject =
                        onResult?.invoke(payloadJsonStr) ?: responseObject
                    if (responseObject is ApiErrorResponse) {
                        responseObject.setApiSuccess()
                    }
                } catch (security: Exception) {
                    responseChannel.trySend(ApiResult.NetworkError(security))
                    // Only one result per call: the return keeps a Success from following.
                    return
                }
            }
            responseChannel.trySend(ApiResult.Success(responseObject))
        } else {
            // The envelope's own error details are not forwarded here, only a fixed message.
            responseChannel.trySend(ApiResult.NetworkError(Exception("Unexpected error in response!")))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (e.cause != null && e is MASException) {
            if (e.cause is TargetApiException) {
                try {
                    val json = (e.cause as TargetApiException).response?.body?.content
                    // A null or non-JSONObject body fails this cast, and a null parse fails the !!
                    // below. Either case lands in the catch and falls back to the plain throwable.
                    val responseString = (json as JSONObject).toString()
                    val apiErrorResponse =
                        gson.fromJson(responseString, ApiErrorResponse::class.java)
                    responseChannel.trySend(ApiResult.NetworkError(ErrorResponseException(apiErrorResponse!!)))
                    return
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        responseChannel.trySend(ApiResult.NetworkError(e))
    }
}

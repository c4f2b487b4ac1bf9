package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.util.Log
import app.api.services.FinacleService
import app.core.network.services.ServiceMeshService
import app.net.adapter.Result
import app.network.ProgressRequestBody
import app.network.ProgressRequestBody.ProgressListener
import app.network.error.ServiceMeshException
import welravo.repository.BaseDPRepository
import ie.calronia.api.models.general.servicemesh.SMCode
import ie.calronia.api.models.general.servicemesh.SMImageType
import ie.calronia.api.models.requests.servicemesh.SMAddressVerificationRequest
import ie.calronia.api.models.responses.servicemesh.SMAddressVerificationResponse
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import java.net.HttpURLConnection
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class ApplicationRepository: BaseDPRepository() {

    private lateinit var baseUrl: String
    private lateinit var userAgent: String


    @SuppressLint("LogNotTimber")
    suspend fun verifyAddressDocument(address: String, imageType: SMImageType, callback: ProgressListener): SMAddressVerificationResponse {
        ensureAccessToken()

        return try {
            // Create our API and json body
            val addressVerificationRequest = SMAddressVerificationRequest().apply {
                // These fields must be set on the form before upload. A missing value throws
                // NullPointerException, which is not an HttpException and so is never retried.
                productApplication.productApplicationId = FinApplicationForm.instance!!.applicationReference!!
                user.userId = FinApplicationForm.instance!!.userId!!
                channelContext = FinApplicationForm.instance!!.channelContextXml!!
                proofOfAddressDocument.documentImageType = imageType
                proofOfAddressDocument.documentImage = address
            }

            // Wrapping the JSON body lets the listener receive upload progress.
            val requestBody = ProgressRequestBody(
                FinacleService.toJson(addressVerificationRequest)
                    .toRequestBody("application/json; charset=utf-8".toMediaType()),
                callback
            )

            // Uses the document upload timeout instead of the default timeout, since the body
            // carries the whole image.
            val api = ServiceMeshService.newApi(ServiceMeshService.DOCUMENT_UPLOAD_TIMEOUT.toInt())

            when (val result = api.processAddressDocument(generateRandomNumber(), generateRandomNumber(), requestBody)) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    Log.w(toString(), "Failure: {$result.errorMessage}")
                    // CORE_SYSTEMS_002 is not thrown. It comes back as a normal response with the
                    // code in verificationResponseCode, so callers must check that field as well
                    // as handle exceptions.
                    if (result.errorObject!!.errorCode!! == SMCode.CORE_SYSTEMS_002) {
                        return SMAddressVerificationResponse().apply {
                            data.proofOfAddressDocument.partyAddressVerification.verificationResponseCode =
                                result.errorObject!!.errorCode!!
                        }
                    }
                    throw ServiceMeshException(
                        result.errorResponse,
                        result.errorObject
                    )
                }
                is Result.NetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    throw result.throwable
                }
            }
        } catch (e: HttpException) {
            // Only 401 and 403 lead to a single retry after a token refresh. An HttpException
            // thrown by the retry itself is not caught here, so a second 401 or 403 reaches the
            // caller.
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED || e.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                refreshAccessToken() // Refresh the access token, then retry once

                // Create our API and json body
                val addressVerificationRequest = SMAddressVerificationRequest().apply {
                    productApplication.productApplicationId = FinApplicationForm.instance!!.applicationReference!!
                    user.userId = FinApplicationForm.instance!!.userId!!
                    channelContext = FinApplicationForm.instance!!.channelContextXml!!
                    proofOfAddressDocument.documentImageType = imageType
                    proofOfAddressDocument.documentImage = address
                }

                val requestBody = ProgressRequestBody(
                    FinacleService.toJson(addressVerificationRequest)
                        .toRequestBody("application/json; charset=utf-8".toMediaType()),
                    callback
                )

                val api = ServiceMeshService.newApi(ServiceMeshService.DOCUMENT_UPLOAD_TIMEOUT.toInt())

                when (val result = api.processAddressDocument(generateRandomNumber(), generateRandomNumber(), requestBody)) {
                    is Result.Success -> result.data
                    is Result.Failure -> {
                        Log.w(toString(), "Failure: {$result.errorMessage}")
                        // The retry handles this code the same way: it comes back as a response,
                        // not an exception.
                        if (result.errorObject!!.errorCode!! == SMCode.CORE_SYSTEMS_002) {
                            return SMAddressVerificationResponse().apply {
                                data.proofOfAddressDocument.partyAddressVerification.verificationResponseCode =
                                    result.errorObject!!.errorCode!!
                            }
                        }
                        throw ServiceMeshException(
                            result.errorResponse,
                            result.errorObject
                        )
                    }
                    is Result.NetworkError -> {
                        Log.e(toString(), "NetworkError", result.throwable)
                        throw result.throwable
                    }
                }
            } else {
                // Any other HTTP status reaches the caller unchanged.
                throw e
            }
        }
    }

    /**
     * Gives a six-digit string from 100000 to 999998, because the upper bound of nextInt is
     * exclusive. Each call draws a new value, so the two arguments of one request usually differ.
     */
    private fun generateRandomNumber(): String = Random.nextInt(100000, 999999).toString()
}

package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.network.ProgressRequestBody
import app.net.adapter.Result
import welravo.repository.BaseDPRepository
import app.network.error.ServiceMeshException
import app.api.services.FinacleService
import app.common.core.services.ServiceMeshService
import ie.calronia.api.models.general.servicemesh.SMCode
import ie.calronia.api.models.general.servicemesh.SMImageType
import ie.calronia.api.models.requests.servicemesh.SMSelfieVerificationRequest
import ie.calronia.api.models.responses.servicemesh.SMSelfieVerificationResponse
import ie.calronia.ptsbandroid.BuildConfig
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.utils.AndroidUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class ApplicationRepository(context: Context): BaseDPRepository(context) {

    private val baseUrl: String = BuildConfig.SERVICE_MESH_URL
    private val userAgent: String = AndroidUtils.getUserAgent(context)

    /**
     * Uploads a selfie image for ID verification. When the call is refused with
     * 401 or 403, the access token is refreshed and the upload is sent once more.
     */
    @SuppressLint("LogNotTimber")
    suspend fun verifySelfieImage(image: String, selfieNumber: Int, listener: ProgressRequestBody.ProgressListener): SMSelfieVerificationResponse {

        // A token is obtained before the request is built, so the first attempt already carries
        // credentials. A refused token is handled by the 401/403 branch below.
        ensureAccessToken()

        try {
            val smSelfieVerificationRequest = SMSelfieVerificationRequest()
            smSelfieVerificationRequest.productApplication.productApplicationId =
                FinApplicationForm.instance!!.applicationReference!!
            smSelfieVerificationRequest.user.userId = FinApplicationForm.instance!!.userId!!
            smSelfieVerificationRequest.channelContext = FinApplicationForm.instance!!.channelContextXml!!
            smSelfieVerificationRequest.selfieProcessingForIdVerification
            // Only 1 and 2 fill in image fields. Any other value sends a request with no image,
            // and the call below routes it to processSelfie2.
            if (selfieNumber == 1) {
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1Image = image
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1ImageLiveness = true
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1ImageType = SMImageType.JPEG
            }
            if (selfieNumber == 2) {
                // For the second selfie, the first selfie's liveness flag is set to null. The
                // second flag is sent as the string "true", not a boolean.
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1ImageLiveness = null
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie2ImageLiveness = "true"
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie2Image = image
                smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie2ImageType = SMImageType.JPEG
            }
            val requestBody = FinacleService.toJson(smSelfieVerificationRequest).toRequestBody("application/json; charset=utf-8".toMediaType())
            // Wrapping the body lets the listener receive upload progress while the JSON is
            // written.
            val progressRequestBody = ProgressRequestBody(requestBody, listener)
            val timeout = ServiceMeshService.DOCUMENT_UPLOAD_TIMEOUT
            // A fresh API instance is built with the document-upload timeout instead of the
            // default one.
            val api = ServiceMeshService.newApi(timeout.toInt())
            val result = when (selfieNumber) {
                // Every call generates new idempotency and owner values. The retry after 401/403
                // therefore goes out under a different key from the first attempt.
                1 -> api.processSelfie1(
                    idempotencyKey = generateRandomNumber(),
                    ownerId = generateRandomNumber(),
                    request = progressRequestBody)
                else -> api.processSelfie2(
                    idempotencyKey = generateRandomNumber(),
                    ownerId = generateRandomNumber(),
                    request = progressRequestBody)
            }
            // Every branch returns or throws, so the loop body runs exactly once.
            results@ while (true) {
                when (result) {
                    is Result.Success -> {
                        return result.data
                    }
                    is Result.Failure -> {
                        Log.w(this.toString(), "Failure: {$result.errorResponse}")
                        // A Failure must carry an error object with an error code. Otherwise a
                        // NullPointerException is thrown here.
                        when (result.errorObject!!.errorCode!!) {
                            // This code is returned as a normal response, with both selfie
                            // response codes set to it, rather than thrown. Callers read the
                            // outcome from those fields.
                            SMCode.CORE_SYSTEMS_002 -> {
                                val smSelfieVerificationResponse = SMSelfieVerificationResponse()
                                smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie1ResponseCode = result.errorObject!!.errorCode!!
                                smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie2ResponseCode = result.errorObject!!.errorCode!!
                                return smSelfieVerificationResponse
                            }
                            else -> {
                                // A 422 is also returned as a response carrying the error code.
                                // Every other failure becomes a ServiceMeshException.
                                if (result.errorResponse!!.code() == 422) {
                                    try {
                                        val smSelfieVerificationResponse = SMSelfieVerificationResponse()
                                        smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie1ResponseCode = result.errorObject!!.errorCode!!
                                        smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie2ResponseCode = result.errorObject!!.errorCode!!
                                        return smSelfieVerificationResponse
                                    } catch (ex: Exception) {
                                        // Any exception while building the 422 response is
                                        // reported as the same ServiceMeshException as other
                                        // failures.
                                        throw ServiceMeshException(result.errorResponse, result.errorObject)
                                    }
                                }
                                throw ServiceMeshException(result.errorResponse, result.errorObject)
                            }
                        }
                    }
                    is Result.NetworkError -> {
                        Log.e(this.toString(), "NetworkError", result.throwable)
                        // The throwable is rethrown inside the try. If it is an HttpException, the
                        // 401/403 handler below still applies.
                        throw result.throwable
                    }
                }
            }
        } catch(h: HttpException) {
            // Only 401 and 403 get a second attempt. Any other HTTP status is rethrown unchanged.
            when (h.code()) {
                401,403 -> {
                    // The refresh must finish before the request is rebuilt, so the retry carries
                    // the new token.
                    refreshAccessToken()
                    // This rebuilds the same request as the first attempt, from the same form
                    // state and image.
                    val smSelfieVerificationRequest = SMSelfieVerificationRequest()
                    smSelfieVerificationRequest.productApplication.productApplicationId =
                        FinApplicationForm.instance!!.applicationReference!!
                    smSelfieVerificationRequest.user.userId = FinApplicationForm.instance!!.userId!!
                    smSelfieVerificationRequest.channelContext = FinApplicationForm.instance!!.channelContextXml!!
                    smSelfieVerificationRequest.selfieProcessingForIdVerification
                    if (selfieNumber == 1) {
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1Image = image
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1ImageLiveness = true
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1ImageType = SMImageType.JPEG
                    }
                    if (selfieNumber == 2) {
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie1ImageLiveness = null
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie2ImageLiveness = "true"
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie2Image = image
                        smSelfieVerificationRequest.selfieProcessingForIdVerification.selfie2ImageType = SMImageType.JPEG
                    }
                    val requestBody = FinacleService.toJson(smSelfieVerificationRequest).toRequestBody("application/json; charset=utf-8".toMediaType())
                    val progressRequestBody = ProgressRequestBody(requestBody, listener)
                    val timeout = ServiceMeshService.DOCUMENT_UPLOAD_TIMEOUT
                    val api = ServiceMeshService.newApi(timeout.toInt())
                    // The retry sits outside any try. An HttpException here goes straight to the
                    // caller, so there is at most one retry.
                    val result = when (selfieNumber) {
                        1 -> api.processSelfie1(
                            idempotencyKey = generateRandomNumber(),
                            ownerId = generateRandomNumber(),
                            request = progressRequestBody)
                        else -> api.processSelfie2(
                            idempotencyKey = generateRandomNumber(),
                            ownerId = generateRandomNumber(),
                            request = progressRequestBody)
                    }
                    results@ while (true) {
                        when (result) {
                            is Result.Success -> {
                                return result.data
                            }
                            is Result.Failure -> {
                                Log.w(this.toString(), "Failure: {$result.errorResponse}")
                                when (result.errorObject!!.errorCode!!) {
                                    SMCode.CORE_SYSTEMS_002 -> {
                                        val smSelfieVerificationResponse = SMSelfieVerificationResponse()
                                        smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie1ResponseCode = result.errorObject!!.errorCode!!
                                        smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie2ResponseCode = result.errorObject!!.errorCode!!
                                        return smSelfieVerificationResponse
                                    }
                                    else -> {
                                        if (result.errorResponse!!.code() == 422) {
                                            try {
                                                val smSelfieVerificationResponse = SMSelfieVerificationResponse()
                                                smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie1ResponseCode = result.errorObject!!.errorCode!!
                                                smSelfieVerificationResponse.data.selfieProcessingForIdVerification.selfie2ResponseCode = result.errorObject!!.errorCode!!
                                                return smSelfieVerificationResponse
                                            } catch (ex: Exception) {
                                                throw ServiceMeshException(result.errorResponse, result.errorObject)
                                            }
                                        }
                                        throw ServiceMeshException(result.errorResponse, result.errorObject)
                                    }
                                }
                            }
                            is Result.NetworkError -> {
                                Log.e(this.toString(), "NetworkError", result.throwable)
                                throw result.throwable
                            }
                        }
                    }
                }
                else -> {
                    throw h
                }
            }
        }

    }
}

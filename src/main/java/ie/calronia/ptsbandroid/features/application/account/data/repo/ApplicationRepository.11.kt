package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.api.services.FinacleService
import app.api.services.ServiceMeshService
import app.network.ProgressRequestBody
import app.network.error.ServiceMeshException
import app.net.adapter.Result
import welravo.repository.BaseDPRepository
import ie.calronia.api.models.general.servicemesh.SMCode
import ie.calronia.api.models.general.servicemesh.SMImageType
import ie.calronia.api.models.requests.servicemesh.SMIdVerificationRequest
import ie.calronia.api.models.responses.servicemesh.SMIdVerificationResponse
import ie.calronia.ptsbandroid.BuildConfig
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.DeviceInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class ApplicationRepository(context: Context) : BaseDPRepository() {
    private val baseUrl = BuildConfig.BASE_URL_DOC
    private val apiKey = BuildConfig.API_KEY_DOC
    private val userAgent = BuildConfig.USER_AGENT_DOC

    @SuppressLint("LogNotTimber")
    suspend fun verifyIdDocument(context: Context, frontImage: String, backImage: String?, type: String?, progressListener: ProgressRequestBody.ProgressListener): SMIdVerificationResponse {
        // Only the first attempt checks the token. The retry below refreshes it instead.
        checkAccessToken()
        return try {
            // set general info
            val smRequest = SMIdVerificationRequest()
            smRequest.productApplication.productApplicationId = FinApplicationForm.instance!!.applicationReference!!
            smRequest.user.userId = FinApplicationForm.instance!!.userId!!
            smRequest.channelContext = FinApplicationForm.instance!!.channelContextXml!!

            // set identity document data
            smRequest.identificationDocument.identificationDocumentType = type
            smRequest.identificationDocument.documentImageType = SMImageType.JPEG
            smRequest.identificationDocument.frontImage = frontImage
            // The back image is optional. When it is null, the request keeps its default
            // backImage.
            backImage?.let { smRequest.identificationDocument.backImage = it }

            // set party verification data
            val device = DeviceInfo.getDeviceDetails(context)
            smRequest.partyIdentityVerification.deviceLocation = device.deviceLocation
            smRequest.device.deviceLanguage = device.deviceLanguage
            smRequest.device.deviceOs = device.deviceOS
            smRequest.device.deviceType = device.deviceType
            smRequest.device.externalDeviceIdentifier = device.externalDeviceIdentifier
            val json = FinacleService.toJson(smRequest)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
            // Uses the document upload timeout because the body carries the full image data.
            val api = ServiceMeshService.create(ServiceMeshService.DOCUMENT_UPLOAD_TIMEOUT.toInt())
            // Both random values are drawn fresh on each call, so the retry sends new ones.
            val result = api.processIdDocument(
                    generateRandomNumber(),
                    generateRandomNumber(),
                    body = ProgressRequestBody(body, progressListener)
            )
            when (result) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    Log.w(toString(), "Failure: {$result.errorResponse}")
                    // Failure needs errorObject and errorCode set. A NullPointerException here is
                    // not an HttpException, so it never triggers the retry.
                    when (val errorCode = result.errorObject!!.errorCode!!) {
                        // This code becomes the verification result whatever the HTTP status.
                        SMCode.CORE_SYSTEMS_002 -> SMIdVerificationResponse().apply {
                            data.partyIdentityVerification.verificationResponseCode = errorCode
                        }
                        else -> {
                            when (result.errorResponse!!.code()) {
                                422 -> { // 422 (Unprocessable Entity): return the error code as the verification result
                                    try {
                                        SMIdVerificationResponse().apply {
                                            data.partyIdentityVerification.verificationResponseCode = errorCode
                                        }
                                    } catch (e: Exception) {
                                        throw ServiceMeshException(result.errorResponse, result.errorObject)
                                    }
                                }
                                else -> throw ServiceMeshException(result.errorResponse, result.errorObject)
                            }
                        }
                    }
                }
                is Result.NetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    // Rethrown inside the try, so an HttpException raised here also reaches the
                    // 401/403 retry below.
                    throw result.throwable
                }
            }
        } catch (e: HttpException) {
            // refresh token and retry once
            if (e.code() == 401 || e.code() == 403) {
                // Retries only once, only on 401 or 403. The retry sits in the catch block, so an
                // HttpException from the second attempt goes to the caller.
                refreshAccessToken()
                // set general info
                val smRequest = SMIdVerificationRequest()
                // Rebuilds the whole request exactly as the first attempt does. Keep both copies
                // in step.
                smRequest.productApplication.productApplicationId = FinApplicationForm.instance!!.applicationReference!!
                smRequest.user.userId = FinApplicationForm.instance!!.userId!!
                smRequest.channelContext = FinApplicationForm.instance!!.channelContextXml!!

                // set identity document data
                smRequest.identificationDocument.identificationDocumentType = type
                smRequest.identificationDocument.documentImageType = SMImageType.JPEG
                smRequest.identificationDocument.frontImage = frontImage
                backImage?.let { smRequest.identificationDocument.backImage = it }

                // set party verification data
                val device = DeviceInfo.getDeviceDetails(context)
                smRequest.partyIdentityVerification.deviceLocation = device.deviceLocation
                smRequest.device.deviceLanguage = device.deviceLanguage
                smRequest.device.deviceOs = device.deviceOS
                smRequest.device.deviceType = device.deviceType
                smRequest.device.externalDeviceIdentifier = device.externalDeviceIdentifier
                val json = FinacleService.toJson(smRequest)
                val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
                val api = ServiceMeshService.create(ServiceMeshService.DOCUMENT_UPLOAD_TIMEOUT.toInt())
                val result = api.processIdDocument(
                        generateRandomNumber(),
                        generateRandomNumber(),
                        body = ProgressRequestBody(body, progressListener)
                )
                when (result) {
                    is Result.Success -> result.data
                    is Result.Failure -> {
                        Log.w(toString(), "Failure: {$result.errorResponse}")
                        // Same failure mapping as the first attempt.
                        when (val errorCode = result.errorObject!!.errorCode!!) {
                            SMCode.CORE_SYSTEMS_002 -> SMIdVerificationResponse().apply {
                                data.partyIdentityVerification.verificationResponseCode = errorCode
                            }
                            else -> {
                                when (result.errorResponse!!.code()) {
                                    422 -> { // 422 (Unprocessable Entity): return the error code as the verification result
                                        try {
                                            SMIdVerificationResponse().apply {
                                                data.partyIdentityVerification.verificationResponseCode = errorCode
                                            }
                                        } catch (e: Exception) {
                                            throw ServiceMeshException(result.errorResponse, result.errorObject)
                                        }
                                    }
                                    else -> throw ServiceMeshException(result.errorResponse, result.errorObject)
                                }
                            }
                        }
                    }
                    is Result.NetworkError -> {
                        Log.e(toString(), "NetworkError", result.throwable)
                        throw result.throwable
                    }
                }
            }
            else throw e
        }
    }
}

package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.api.services.FinacleService
import app.network.error.FinStatusException
import welravo.repository.BaseDPRepository
import digital.platform.core.network.result.FinResult.FinFailure
import digital.platform.core.network.result.FinResult.FinNetworkError
import digital.platform.core.network.result.FinResult.FinSuccess
import ie.calronia.api.models.general.finacle.FinProductDetail
import ie.calronia.api.models.requests.finacle.FinResetPanVerificationRequest
import ie.calronia.api.models.requests.finacle.FinSubmitApplication
import ie.calronia.api.models.responses.finacle.FinResetPanVerificationResponse
import ie.calronia.api.models.responses.finacle.FinSubmitResponse
import ie.calronia.ptsbandroid.BuildConfig
import ie.calronia.ptsbandroid.base.utils.SecurePreferences
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import retrofit2.HttpException
import retrofit2.Response

class ApplicationRepository(context: Context) : BaseDPRepository(context) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var productDetail: FinProductDetail

    private val baseUrl: String = BuildConfig.BASE_URL
    private val apiKey: String = BuildConfig.API_KEY
    private val userAgent: String = BuildConfig.APPLICATION_ID

    @SuppressLint("LogNotTimber")
    suspend fun resetUserPanVerificationWithOTP(data: FinResetPanVerificationRequest): FinResetPanVerificationResponse {
        super.ensureAccessToken() // <- this will ensure we always have a token before making the api call
        return try {
            val response = FinacleService.api.verifyPasswordReset(data)
            when (response) {
                is FinSuccess -> response.data
                is FinFailure -> {
                    Log.w("$this", "Failure: {$response.errorResponse}")
                    // The failure is rethrown as an HttpException so the catch below can read its
                    // status code and decide whether to retry.
                    throw HttpException(response.response as Response<*>)
                }

                is FinNetworkError -> {
                    Log.e("$this", "NetworkError", response.throwable)
                    // The network error's own throwable is rethrown, so it reaches the retry only
                    // if it is itself an HttpException.
                    throw response.throwable
                }
            }
        } catch (e: HttpException) {
            // Only 401 and 403 lead to one token refresh and one repeat of the call. Any other
            // HTTP status is rethrown unchanged, and an HttpException from the repeated call is
            // not caught again.
            if (e.code() != 401 && e.code() != 403) throw e
            // retry the last req
            super.refreshAccessToken()
            val response = FinacleService.api.verifyPasswordReset(data)
            when (response) {
                is FinSuccess -> response.data
                is FinFailure -> {
                    Log.w("$this", "Failure: {$response.errorResponse}")
                    throw HttpException(response.response as Response<*>)
                }

                is FinNetworkError -> {
                    Log.e("$this", "NetworkError", response.throwable)
                    throw response.throwable
                }
            }
        }
    }

    fun saveCardNumber(cardNumber: String) {
        // A SecurePreferences instance is built on every call from the application ID and API key,
        // and the card number is saved under the BASE_URL value.
        val sp = SecurePreferences(context, userAgent, apiKey, true)
        sp.save(baseUrl, cardNumber)
    }

    @SuppressLint("LogNotTimber")
    suspend fun submitApplication(
        maskedPan: String,
        applicationData: FinApplicationForm
    ): FinSubmitResponse {
        // ensure we have a token before making the api call
        super.ensureAccessToken()
        try {
            val req = FinSubmitApplication()
            applicationData.fillSubmitRequest(req, applicationData.isDetailsLocked)
            // A null product throws NullPointerException here, which is not an HttpException, so
            // no retry follows.
            req.product = getProduct()!!


            // Loaded or details-locked forms go to the per-user endpoint, so userId must be
            // non-null then. channelContextXml must be non-null on both paths.
            val r = if (applicationData.isLoaded || applicationData.isDetailsLocked)
                FinacleService.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplicationForUser(
                        applicationData.channelContextXml!!,
                        applicationData.userId!!,
                        maskedPan,
                        req
                    )
            else
                FinacleService.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplication(applicationData.channelContextXml!!, maskedPan, req)
            return when (r) {
                is FinSuccess -> {
                    r.data
                }

                is FinFailure -> {
                    Log.w("$this", "Failure: {$r.errorResponse}")
                    // A failed submission surfaces as FinStatusException carrying the status from
                    // the response context, if there is one.
                    throw FinStatusException(r.response, r.context?.status)
                }

                is FinNetworkError -> {
                    Log.e("$this", "NetworkError", r.throwable)
                    throw r.throwable
                }
            }
        } catch (e: HttpException) {
            if (e.code() != 401 && e.code() != 403) throw e
            // retry the last req
            super.refreshAccessToken()

            // The request is rebuilt from the form with the same steps as the first attempt.
            val req = FinSubmitApplication()
            applicationData.fillSubmitRequest(req, applicationData.isDetailsLocked)
            req.product = getProduct()!!

            val r = if (applicationData.isLoaded || applicationData.isDetailsLocked)
                FinacleService.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplicationForUser(
                        applicationData.channelContextXml!!,
                        applicationData.userId!!,
                        maskedPan,
                        req
                    )
            else
                FinacleService.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplication(applicationData.channelContextXml!!, maskedPan, req)
            return when (r) {
                is FinSuccess -> {
                    r.data
                }

                is FinFailure -> {
                    Log.w("$this", "Failure: {$r.errorResponse}")
                    throw FinStatusException(r.response, r.context?.status)
                }

                is FinNetworkError -> {
                    Log.e("$this", "NetworkError", r.throwable)
                    throw r.throwable
                }
            }
        }
    }
}

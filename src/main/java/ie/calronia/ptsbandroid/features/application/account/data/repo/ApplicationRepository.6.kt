package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.util.Log
import app.api.services.FinacleService
import welravo.repository.BaseDPRepository
import welravo.repository.BaseDPRepository.AuthProvider.DP_AUTH_USER_DEH
import app.network.result.body.FinApiResult
import app.network.result.body.FinApiResult.FinFailure
import app.network.result.body.FinApiResult.FinNetworkError
import app.network.result.body.FinApiResult.FinSuccess
import app.network.error.FinStatusException
import ie.calronia.api.models.requests.finacle.FinRegisterRequest
import ie.calronia.api.models.requests.finacle.FinResetPanRequest
import ie.calronia.api.models.requests.finacle.FinResetPanVerificationRequest
import ie.calronia.api.models.responses.finacle.FinRegisterResponse
import ie.calronia.api.models.responses.finacle.FinResetPanVerificationResponse
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import retrofit2.HttpException

class ApplicationRepository : BaseDPRepository() {
    suspend fun authenticateUser(username: String, password: String): String {
        // The credentials and provider must be set before the token request reads them.
        helper.setCredentials(username, password)
        helper.setAuthProvider(DP_AUTH_USER_DEH)
        return requestAccessToken2FA()
    }

    suspend fun requestResumeAccessToken(username: String, password: String): Boolean {
        // The username already stored in the helper is kept, and the secret sent is both arguments
        // joined, so "ab" and "12" give "ab12". This throws if no username has been stored yet.
        helper.setCredentials(helper.getUsername()!!, "$username$password")
        helper.setAuthProvider(DP_AUTH_USER_DEH)
        // The token result is discarded, so this returns true whenever requestAccessToken does not
        // throw.
        return requestAccessToken().let { true }
    }

    @SuppressLint("LogNotTimber")
    suspend fun resendOTP(form: FinApplicationForm): Boolean {
        ensureAccessToken()
        return resendOTP(form, false)
    }

    // On a 401/403 the access token is refreshed and the call is made once more
    @SuppressLint("LogNotTimber")
    private suspend fun resendOTP(form: FinApplicationForm, isRetry: Boolean): Boolean {
        try {
            val request = FinRegisterRequest()
            form.fillRegisterRequest(request)
            // The pan comes from the shared form instance's application status, not from the form
            // passed in. This throws if either is null.
            request.pan = FinApplicationForm.getInstance()!!.applicationStatus!!

            return when (val result = FinacleService.api.registerApplication(form.channelContextXml!!, form.applicationReference!!, request)) {
                is FinSuccess -> {
                    // A plain success returns false. Only the 401 branch below returns true, after
                    // it has stored the login id.
                    false
                }
                is FinFailure -> {
                    // Here a 401 is an expected outcome: its body is parsed instead of being
                    // treated as an auth failure.
                    if (result.response!!.code() == 401) {
                        // A 401 failure still carries the register response body
                        val response = FinacleService.gson.fromJson(result.data!!, FinRegisterResponse::class.java)

                        form.userId = response.loginId
                        // The channel context is only replaced when the response carries one.
                        // Otherwise the earlier value stays.
                        result.context?.also { context ->
                            form.channelContext = context.getRequestContext(form.sectionId)
                        }

                        true
                    } else {
                        Log.w(this.toString(), "Failure: {$result.errorResponse}")
                        throw FinStatusException(result.response, result.context?.status)
                    }
                }
                is FinNetworkError -> {
                    Log.e(this.toString(), "NetworkError", result.throwable)
                    throw result.throwable
                }
            }

        } catch (e: HttpException) {
            // The retried call passes isRetry as true, so a second 401/403 is rethrown instead of
            // looping.
            if ((e.code() == 401 || e.code() == 403) && !isRetry) {
                refreshAccessToken()
                return resendOTP(form, true)
            } else {
                throw e
            }
        }
    }

    @SuppressLint("LogNotTimber")
    suspend fun resetUserPan(request: FinResetPanRequest): Boolean {
        ensureAccessToken()
        return resetUserPan(request, false)
    }

    // On a 401/403 the access token is refreshed and the call is made once more
    @SuppressLint("LogNotTimber")
    private suspend fun resetUserPan(request: FinResetPanRequest, isRetry: Boolean): Boolean {
        try {
            return when (val verificationContextResult = FinacleService.api.requestPasswordReset(request)) {
                is FinSuccess -> {
                    true
                }
                is FinFailure -> {
                    Log.w(this.toString(), "Failure: {$verificationContextResult.errorResponse}")
                    throw FinStatusException(verificationContextResult.response, verificationContextResult.context?.status)
                }
                is FinNetworkError -> {
                    Log.e(this.toString(), "NetworkError", verificationContextResult.throwable)
                    throw verificationContextResult.throwable
                }
            }

        } catch (e: HttpException) {
            if ((e.code() == 401 || e.code() == 403) && !isRetry) {
                refreshAccessToken()
                return resetUserPan(request, true)
            } else {
                throw e
            }
        }
    }

    @SuppressLint("LogNotTimber")
    suspend fun resetUserPanVerification(request: FinResetPanVerificationRequest): FinResetPanVerificationResponse {
        ensureAccessToken()
        // Unlike the calls above, an HttpException here propagates with no token refresh or retry.
        val verificationContextResult: FinApiResult<FinResetPanVerificationResponse> = FinacleService.api.verifyPasswordReset(request)

        return when (verificationContextResult) {
            is FinSuccess -> {
                verificationContextResult.data!!
            }
            is FinFailure -> {
                // On a 401 the failure body is parsed and returned as if it were a normal
                // verification response.
                if (verificationContextResult.response!!.code() == 401) {
                    val response = FinacleService.gson.fromJson(verificationContextResult.data!!, FinResetPanVerificationResponse::class.java)
                    response
                } else {
                    throw FinStatusException(verificationContextResult.response, verificationContextResult.context?.status)
                }
            }
            is FinNetworkError -> {
                Log.e(this.toString(), "NetworkError", verificationContextResult.throwable)
                throw verificationContextResult.throwable
            }
        }
    }
}

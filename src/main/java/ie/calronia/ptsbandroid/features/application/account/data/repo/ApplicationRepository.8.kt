package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log

import app.network.error.ServiceMeshException
import app.net.adapter.Result
import welravo.repository.BaseDPRepository
import app.network.result.body.FinApiResult
import app.api.services.FinacleService
import app.api.services.ServiceMeshClient

import ie.calronia.api.models.general.finacle.FinAddress
import ie.calronia.api.models.general.finacle.FinProductDetail
import ie.calronia.api.models.requests.finacle.FinUpdateMainApplicant
import ie.calronia.api.models.requests.servicemesh.SMDeviceRegistrationRequest
import ie.calronia.api.models.responses.finacle.FinMainApplicantResponse
import ie.calronia.api.models.responses.servicemesh.SMDeviceRegistrationResponse
import ie.calronia.ptsbandroid.features.application.account.data.model.ApplicationForm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Response

/**
 * Sends applicant and device-registration updates, making sure a session exists before each call.
 */
class ApplicationRepository : BaseDPRepository() {

    private lateinit var baseUrl: String

    private lateinit var apiKey: String

    private lateinit var userAgent: String

    @SuppressLint("LogNotTimber")
    suspend fun updateApplicant(
        id: String,
        form: ApplicationForm,
        nonIrishResident: Boolean
    ): FinMainApplicantResponse {
        ensureSession()
        try {
            val request = FinUpdateMainApplicant()
            // Gives the applicant a home address to hold addressDetailId. This changes the form
            // itself, so on retry the address already exists and is kept.
            if (!form.getApplicant().hasHomeAddress()) {
                form.getApplicant().homeAddress = FinAddress()
            }
            if (!TextUtils.isEmpty(form.getApplicant().addressDetailId)) {
                form.getApplicant().homeAddress.addressDetailId = form.getApplicant().addressDetailId
            }
            form.fillUpdateRequest(request, nonIrishResident, form.isDetailsLocked)

            request.setProduct(getProduct())

            // A loaded or locked form uses the user-scoped endpoint, which also needs userId. Both
            // paths need channelContextXml, and a null there throws NullPointerException rather
            // than HttpException, so it is never retried.
            var result = when (form.isLoaded || form.isDetailsLocked) {
                false -> FinacleService.api.updateMainApplicant(
                    form.channelContextXml!!,
                    id,
                    request
                )
                else -> FinacleService.api.updateMainApplicantForUser(
                    form.channelContextXml!!,
                    form.userId!!,
                    id,
                    request
                )
            }

            when (val apiResult = result) {
                is FinApiResult.Success -> {
                    // The form takes the applicant returned by the server, so later requests are
                    // built from what was saved.
                    form.setApplicant(apiResult.data!!.getMainApplicant())
                    return apiResult.data
                }
                is FinApiResult.Failure -> {
                    Log.w(this.toString(), "Failure: {$apiResult.errorResponse}")
                    // Turning the failure into an HttpException lets the catch below read its
                    // status code. That is how a 401 or 403 gets its single retry.
                    throw HttpException(apiResult.response as Response<*>)
                }
                is FinApiResult.NetworkError -> {
                    Log.e(this.toString(), "NetworkError", apiResult.throwable)
                    throw apiResult.throwable
                }
            }
        } catch (e: HttpException) {
            // Unauthorised or forbidden: refresh the session and send the update once more
            if (e.code() != 401 && e.code() != 403) {
                throw e
            }
            // The retry below is not inside any try, so a second failure of any kind, including
            // another 401, goes to the caller.
            refreshSession()

            val request = FinUpdateMainApplicant()
            if (!form.getApplicant().hasHomeAddress()) {
                form.getApplicant().homeAddress = FinAddress()
            }
            if (!TextUtils.isEmpty(form.getApplicant().addressDetailId)) {
                form.getApplicant().homeAddress.addressDetailId = form.getApplicant().addressDetailId
            }
            form.fillUpdateRequest(request, nonIrishResident, form.isDetailsLocked)

            request.setProduct(getProduct())

            var result = when (form.isLoaded || form.isDetailsLocked) {
                false -> FinacleService.api.updateMainApplicant(
                    form.channelContextXml!!,
                    id,
                    request
                )
                else -> FinacleService.api.updateMainApplicantForUser(
                    form.channelContextXml!!,
                    form.userId!!,
                    id,
                    request
                )
            }

            when (val apiResult = result) {
                is FinApiResult.Success -> {
                    form.setApplicant(apiResult.data!!.getMainApplicant())
                    return apiResult.data
                }
                is FinApiResult.Failure -> {
                    Log.w(this.toString(), "Failure: {$apiResult.errorResponse}")
                    throw HttpException(apiResult.response as Response<*>)
                }
                is FinApiResult.NetworkError -> {
                    Log.e(this.toString(), "NetworkError", apiResult.throwable)
                    throw apiResult.throwable
                }
            }
        }
    }

    @SuppressLint("LogNotTimber")
    suspend fun updateDeviceRegistration(idSelfieToken: String): SMDeviceRegistrationResponse {
        return withContext(Dispatchers.IO) {
            ensureSession()
            val request = SMDeviceRegistrationRequest()
            // The shared form must already hold applicationReference, userId and
            // channelContextXml. Any null throws before a request is sent.
            val form = ApplicationForm.getInstance()!!
            request.setFinacleApplicationId(form.applicationReference!!)
            request.setUserName(form.userId!!)
            request.setChannelContext(form.channelContextXml!!)
            request.setIdSelfieAuthorizationToken(idSelfieToken)

            var result = ServiceMeshClient.api.updateDeviceRegistration(
                getRandomNumber(),
                getRandomNumber(),
                request
            )

            when (val apiResult = result) {
                is Result.Success -> {
                    return@withContext apiResult.data
                }
                is Result.Failure -> {
                    Log.w(this.toString(), "Failure: {$apiResult.errorResponse}")
                    // Unlike updateApplicant, a failure here is not retried after refreshing the
                    // session.
                    throw ServiceMeshException(apiResult.errorResponse, apiResult.errorObject)
                }
                is Result.NetworkError -> {
                    Log.e(this.toString(), "NetworkError", apiResult.throwable)
                    throw apiResult.throwable
                }
            }
        }
    }
}

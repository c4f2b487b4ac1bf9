package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.api.services.FinacleService
import app.network.error.FinStatusException
import welravo.repository.BaseDPRepository
import app.network.result.body.FinApiResult
import ie.calronia.api.models.requests.finacle.FinRegisterRequest
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import retrofit2.HttpException

class ApplicationRepository(context: Context) : BaseDPRepository(context) {

    // Registers the application with the one-time password. On a 401/403 the access token is
    // refreshed and the whole registration, including handling of its result, runs once more.
    @SuppressLint("LogNotTimber")
    suspend fun validateOTP(
        applicationForm: FinApplicationForm,
        otp: String?,
    ): Boolean {
        /** Need to aquire access token for this */
        
        ensureAccessToken()
        
        suspend fun register(): Boolean {
            val request = FinRegisterRequest()

            request.product = getProduct()!!

            applicationForm.fillRegisterRequest(request)

            if (applicationForm.userId != null) {
                request.loginUserId = applicationForm.userId!!
            }
            // The PAN comes from the shared FinApplicationForm.instance, not from the
            // applicationForm parameter.
            request.setPAN(FinApplicationForm.instance!!.applicationStatus!!)

            // A null otp throws here, before any request is sent.
            request.otp = otp!!


            val result = FinacleService.api.registerApplication(applicationForm.channelContextXml!!, applicationForm.applicationReference!!, request)

            return when(result) {
                is FinApiResult.FinSuccess -> {
                    // Credentials are stored only on success. userId is required here, although
                    // line 35 lets it be null.
                    BaseDPRepository.setCredentials(applicationForm.userId!!, FinApplicationForm.instance!!.applicationStatus!!)
                    true
                }
                is FinApiResult.FinFailure -> {
                    Log.w(toString(), "Failure: {${result}.errorResponse}")
                    throw FinStatusException(response = result.response, status = result.context?.status)
                }
                is FinApiResult.FinNetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    throw result.throwable
                }
            }
        }

        // Only HttpException is retried. FinStatusException from a failure result and network
        // errors propagate without a retry.
        return try {
            
            register()
            
        } catch (e: HttpException) {
            val code = e.code()
            if (code == 401 || code == 403) {
                refreshAccessToken()
                // This second attempt is not guarded, so any error from it, including another
                // 401/403, reaches the caller.
                register()
            } else {
                throw e
            }
        }
    }
}

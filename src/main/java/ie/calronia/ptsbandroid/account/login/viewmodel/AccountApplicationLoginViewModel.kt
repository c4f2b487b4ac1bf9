/*
 * Runs an OTP login and a forgotten-PAN reset through the application repository, posting each
 * call's loading, result or error to one shared ResourceLiveData. Callers set loginPrefix, userId
 * and accountNumber first. Each operation posts loading, then runs its repository call on the IO
 * dispatcher in viewModelScope. Values returned by one step are kept in fields that the next step
 * reads, so login runs requestLoginOtp then completeLogin, and the reset runs forgotPan,
 * verifyForgotPanOtp, then resetUserPan. Any throwable, including a failed !! on an unset field,
 * is printed and posted as an error.
 */
package ie.calronia.ptsbandroid.account.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ie.calronia.api.models.requests.finacle.FinResetPanRequest
import ie.calronia.api.models.requests.finacle.FinResetPanVerificationRequest
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountApplicationLoginViewModel(val repository: ApplicationRepository) : ViewModel() {

    /**
     * User details
     */
    var loginPrefix: String? = null
    var userId: String? = null
    /**
     * Keeps the last four characters and adds one asterisk for each earlier character, so
     * "1234567" gives "***4567". Ids shorter than five characters give an empty string. It reads
     * userId as stored, so spaces or zeros count until loginUserId has normalised it.
     */
    fun getMobileRedacted(): String {
        // The local copy lets the null check smart-cast, which a mutable property does not allow.
        val userId = userId
        return if (userId != null && userId.length >= 5) {
            var res = "${userId.substring(userId.length - 4)}"
            repeat(userId.length - 4) { res = "*$res" }
            res
        } else {
            ""
        }
    }
    var accountNumber: String? = null

    // Normalises the stored user id (trimmed, leading zeros removed) and prefixes it
    val loginUserId: String? get() {
        userId?.let {
            // This writes the normalised value back into userId, so getMobileRedacted and later calls
            // see the trimmed id. For example, " 0012345" becomes "12345", and an all-zero id
            // becomes empty.
            userId = it.trim().trimStart('0')
            return "$loginPrefix$userId"
        }
        return null
    }

    /**
     * Request IDs
     */
    private var loginToken: String? = null
    var requestId: String? = null

    /**
     * Request state
     */
    var resultLiveData: ResourceLiveData<Any?> = ResourceLiveData()
        private set

    /**
     * Account Applications
     *****************************************************************************************************************************************/
    fun requestLoginOtp() {
        // Loading is posted before the coroutine starts, so observers switch state at once rather
        // than after the dispatch.
        resultLiveData.postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // completeLogin needs the token stored here. If completeLogin is called first, its
                // !! throws, and that failure is posted as an error.
                loginToken = repository.authenticateUser(loginUserId!!, accountNumber!!)
                resultLiveData.postSuccess(true)
            } catch (err: Throwable) {
                err.printStackTrace()
                resultLiveData.postError(err)
            }
        }
    }

    fun completeLogin(otp: String) {
        resultLiveData.postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.requestResumeAccessToken(loginToken!!, otp)
                resultLiveData.postSuccess(result)
            } catch (err: Throwable) {
                err.printStackTrace()
                resultLiveData.postError(err)
            }
        }
    }

    fun forgotPan() {
        resultLiveData.postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The first reset step sends only the normalised login id. Reading loginUserId
                // also rewrites userId.
                val request = FinResetPanVerificationRequest()
                request.setPanLoginUserId(loginUserId!!)

                val response = repository.resetUserPanVerification(request)
                // The requestId from this step is required by verifyForgotPanOtp. So the order
                // must be forgotPan, then verifyForgotPanOtp, then resetUserPan.
                requestId = response?.requestId
                resultLiveData.postSuccess(true)
            } catch (err: Throwable) {
                err.printStackTrace()
                resultLiveData.postError(err)
            }
        }
    }

    fun verifyForgotPanOtp(otp: String) {
        resultLiveData.postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = FinResetPanVerificationRequest()
                request.setPanLoginUserId(loginUserId!!)
                request.setPanRequestId(requestId!!)
                request.verificationDetails = FinResetPanVerificationRequest.FinVerificationDetails()
                request.setPanOTP(otp)

                val response = repository.resetUserPanVerificationWithOTP(request)
                // The id returned here replaces the one from forgotPan, and resetUserPan sends
                // this newer value. A null response sets it to null.
                requestId = response?.requestId
                resultLiveData.postSuccess(response)
            } catch (err: Throwable) {
                err.printStackTrace()
                resultLiveData.postError(err)
            }
        }
    }

    fun resetUserPan(newPanStep1: String, newPanStep2: String) {
        resultLiveData.postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = FinResetPanRequest()
                // Unlike the other calls, these fields are assigned without !!, so a null user id
                // or request id reaches the repository instead of failing here.
                request.loginUserId = loginUserId
                request.requestId = requestId
                request.passwordDetails = FinResetPanRequest.FinPasswordDetails()
                // Both entries are passed on unchanged. No check here that they match.
                request.passwordDetails?.signOnPassword = newPanStep1
                request.passwordDetails?.reTypesignOnPassword = newPanStep2

                val success = repository.resetUserPan(request)
                resultLiveData.postSuccess(success)
            } catch (err: Throwable) {
                err.printStackTrace()
                resultLiveData.postError(err)
            }
        }
    }

    /**
     * Helpers
     *****************************************************************************************************************************************/
    fun resetResultLiveData() {
        // Running coroutines read the property when they post, so their results go to the new
        // instance. Observers must attach to the new instance to see them.
        resultLiveData = ResourceLiveData()
    }

    /**
     * Only the prefix and user id are cleared. accountNumber, loginToken and requestId keep their
     * values.
     */
    fun clearLoginState() {
        loginPrefix = null
        userId = null
    }
}

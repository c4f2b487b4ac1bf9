package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.util.Log
import app.api.services.ServiceMeshClient
import app.net.adapter.Result
import welravo.repository.BaseDPRepository
import app.network.error.ServiceMeshException
import ie.calronia.api.models.general.finacle.FinProductDetail
import ie.calronia.api.models.requests.servicemesh.SMGetCustomerDetailsRequest
import ie.calronia.api.models.requests.servicemesh.SMGetCustomerEligibilityRequest
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerDetailsResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerEligibilityResponse
import retrofit2.HttpException

/**
 * Each service call runs prepareRequest() first. A 401 or 403 HttpException refreshes the access
 * token and repeats the call once.
 */
class ApplicationRepository : BaseDPRepository {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var product: FinProductDetail

    private val baseUrl: String
    private val apiKey: String
    private val userAgent: String

    @SuppressLint("LogNotTimber")
    suspend fun getCustomerDetails(request: SMGetCustomerDetailsRequest): SMGetCustomerDetailsResponse {
        prepareRequest()
        return try {
            // Each call draws two new generateRandomNumber() values, so the retry sends different
            // values from the first attempt.
            when (val result = ServiceMeshClient.api.getCustomerDetails(
                generateRandomNumber(),
                generateRandomNumber(),
                request
            )) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    Log.w(toString(), "Failure: {${result}.errorResponse}")
                    throw ServiceMeshException(result.errorResponse, result.errorObject)
                }
                is Result.NetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    // If this throwable is itself an HttpException, the catch below handles it, so
                    // a 401 or 403 arriving as a NetworkError is also retried.
                    throw result.throwable
                }
            }
        } catch (e: HttpException) {
            // An unauthorized response is retried once with a refreshed token
            if (e.code() == 401 || e.code() == 403) {
                // Only one retry. An HttpException from the second call is not caught here and
                // reaches the caller, and a Failure still ends in a ServiceMeshException.
                refreshAccessToken()
                when (val result = ServiceMeshClient.api.getCustomerDetails(
                    generateRandomNumber(),
                    generateRandomNumber(),
                    request
                )) {
                    is Result.Success -> result.data
                    is Result.Failure -> {
                        Log.w(toString(), "Failure: {${result}.errorResponse}")
                        throw ServiceMeshException(result.errorResponse, result.errorObject)
                    }
                    is Result.NetworkError -> {
                        Log.e(toString(), "NetworkError", result.throwable)
                        throw result.throwable
                    }
                }
            } else {
                // Any other HTTP status is rethrown without refreshing the token.
                throw e
            }
        }
    }

    @SuppressLint("LogNotTimber")
    suspend fun getCustomerEligibility(request: SMGetCustomerEligibilityRequest): SMGetCustomerEligibilityResponse {
        prepareRequest()
        return try {
            when (val result = ServiceMeshClient.api.checkCustomerEligibility(
                generateRandomNumber(),
                generateRandomNumber(),
                request
            )) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    Log.w(toString(), "Failure: {${result}.errorResponse}")
                    throw ServiceMeshException(result.errorResponse, result.errorObject)
                }
                is Result.NetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    throw result.throwable
                }
            }
        } catch (e: HttpException) {
            // An unauthorized response is retried once with a refreshed token
            if (e.code() == 401 || e.code() == 403) {
                // Only one retry, as in getCustomerDetails. A second 401 or 403 goes to the
                // caller.
                refreshAccessToken()
                when (val result = ServiceMeshClient.api.checkCustomerEligibility(
                    generateRandomNumber(),
                    generateRandomNumber(),
                    request
                )) {
                    is Result.Success -> result.data
                    is Result.Failure -> {
                        Log.w(toString(), "Failure: {${result}.errorResponse}")
                        throw ServiceMeshException(result.errorResponse, result.errorObject)
                    }
                    is Result.NetworkError -> {
                        Log.e(toString(), "NetworkError", result.throwable)
                        throw result.throwable
                    }
                }
            } else {
                throw e
            }
        }
    }

    suspend fun fetchCustomerDetails(): SMGetCustomerDetailsResponse {
        val request = SMGetCustomerDetailsRequest(getCustomerNumber(), "")
        return getCustomerDetails(request)
    }

    suspend fun fetchCustomerEligibility(): SMGetCustomerEligibilityResponse {
        val request = SMGetCustomerEligibilityRequest(
            getCustomerNumber(),
            "E5",
            "C"
        )
        return getCustomerEligibility(request)
    }

    /**
     * This takes the customer number from the caller instead of getCustomerNumber(). The third
     * request field is empty here, where fetchCustomerEligibility sends "C".
     */
    suspend fun fetchEligibilityByNumber(customerNumber: String): SMGetCustomerEligibilityResponse {
        val request = SMGetCustomerEligibilityRequest(
            customerNumber,
            "E5",
            ""
        )
        return getCustomerEligibility(request)
    }
}

package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.util.Log
import app.api.services.FinacleService
import app.network.error.FinStatusException
import app.network.result.body.FinApiResult
import welravo.repository.BaseDPRepository
import ie.calronia.api.models.general.finacle.FinProductDetail
import ie.calronia.api.models.requests.finacle.FinCreateECApplicationRequest
import ie.calronia.api.models.responses.finacle.FinCreateECApplicationResponse
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import retrofit2.HttpException
import retrofit2.Response

// This excerpt is part 2 of 12 of the ApplicationRepository class. It holds the calls that
// create an EC application and disable a login, and three of the class's fields.
// Used here, declared in other parts:
//   constructor(context: Context)
//   private fun getCustomerNumber(): String
//   private suspend fun getProduct(): FinProductDetail?
//   fun setProductDetail(productDetail: FinProductDetail)
class ApplicationRepository : BaseDPRepository() {
    private val baseUrl: String = ApiProvider.instance.BASE_URL

    private val apiKey: String = FinacleService.FINACLE_API_KEY

    private val userAgent: String = FinacleService.USER_AGENT

    /**
     * Logging goes through android.util.Log, so the lint check that flags this is suppressed.
     */
    @SuppressLint("LogNotTimber")
    suspend fun createECApplication(applicationForm: FinApplicationForm): FinCreateECApplicationResponse {
        // Makes sure a token exists before the first attempt. On a 401 or 403 the catch block
        // refreshes it.
        ensureAccessToken()
        return try {
            val request = FinCreateECApplicationRequest()

            // A null product throws a NullPointerException, which is not an HttpException and
            // passes straight to the caller without a retry.
            request.product = getProduct()!!
            applicationForm.fillEcApplicationRequest(request, getCustomerNumber())

            val cardNumber = PtsbBaseActivity.getUserCardNumber(_context)
            with(FinacleService.api.createECApplication(cardNumber, request)) {
                when (this) {
                    is FinApiResult.FinSuccess -> {
                        // A success must carry a context. Its request context is stored on the
                        // form before the product detail is read.
                        applicationForm.setChannelContext(this.context!!.requestContext)

                        // Only the first product application is kept. An empty list throws
                        // IndexOutOfBoundsException.
                        val productDetail: FinProductDetail = data!!.applicationDetails
                            .applicationData.productApplicationDetails.productApplications[0]

                        setProductDetail(productDetail)
                        data
                    }
                    is FinApiResult.FinNetworkError -> {
                        Log.e(this@ApplicationRepository.toString(), "NetworkError", throwable)
                        throw throwable
                    }
                    is FinApiResult.FinFailure -> {
                        Log.w(
                            this@ApplicationRepository.toString(),
                            "Failure: {$this.errorResponse}"
                        )

                        // This HttpException is caught by the catch block below, so a 401 or 403
                        // failure on the first attempt leads to one token refresh and one retry.
                        throw HttpException(response as Response<*>)
                    }
                }
            }
        } catch (e: HttpException) {
            // Unauthorised or forbidden: refresh the token and try once more
            if (e.code() == 401 || e.code() == 403) {
                refreshAccessToken()
                // The request is rebuilt from scratch rather than reused, so the retry takes the
                // product and customer number fresh after the token refresh.
                val request = FinCreateECApplicationRequest()

                request.product = getProduct()!!
                applicationForm.fillEcApplicationRequest(request, getCustomerNumber())

                val cardNumber = PtsbBaseActivity.getUserCardNumber(_context)
                with(FinacleService.api.createECApplication(cardNumber, request)) {
                    when (this) {
                        is FinApiResult.FinSuccess -> {
                            applicationForm.setChannelContext(this.context!!.requestContext)

                            val productDetail: FinProductDetail = data!!.applicationDetails
                                .applicationData.productApplicationDetails.productApplications[0]

                            setProductDetail(productDetail)
                            data
                        }
                        is FinApiResult.FinNetworkError -> {
                            Log.e(this@ApplicationRepository.toString(), "NetworkError", throwable)
                            throw throwable
                        }
                        is FinApiResult.FinFailure -> {
                            Log.w(
                                this@ApplicationRepository.toString(),
                                "Failure: {$this.errorResponse}"
                            )

                            // A failure on the retry is thrown out of the catch block and is not
                            // retried again, so there is at most one retry.
                            throw HttpException(response as Response<*>)
                        }
                    }
                }
            } else {
                throw e
            }
        }
    }

    /**
     * Returns true only on success. Every other outcome throws, so this never returns false.
     */
    suspend fun disableLogin(loginId: String): Boolean {
        ensureAccessToken()
        return try {
            with(FinacleService.api.disableLogin(loginId)) {
                when (this) {
                    is FinApiResult.FinSuccess -> {
                        true
                    }
                    is FinApiResult.FinNetworkError -> {
                        Log.e(this@ApplicationRepository.toString(), "NetworkError", throwable)
                        throw throwable
                    }
                    is FinApiResult.FinFailure -> {
                        Log.w(
                            this@ApplicationRepository.toString(),
                            "Failure: {$this.errorResponse}"
                        )

                        throw FinStatusException(
                            this.response,
                            this.context?.status
                        )
                    }
                }
            }
        } catch (e: HttpException) {
            // Unauthorised or forbidden: refresh the token and try once more
            return if (e.code() == 401 || e.code() == 403) {
                // Same single retry after a token refresh as in createECApplication. A failure
                // here propagates to the caller.
                refreshAccessToken()
                with(FinacleService.api.disableLogin(loginId)) {
                    when (this) {
                        is FinApiResult.FinSuccess -> {
                            true
                        }
                        is FinApiResult.FinNetworkError -> {
                            Log.e(this@ApplicationRepository.toString(), "NetworkError", throwable)
                            throw throwable
                        }
                        is FinApiResult.FinFailure -> {
                            Log.w(
                                this@ApplicationRepository.toString(),
                                "Failure: {$this.errorResponse}"
                            )

                            throw FinStatusException(
                                this.response,
                                this.context?.status
                            )
                        }
                    }
                }
            } else {
                throw e
            }
        }
    }

}

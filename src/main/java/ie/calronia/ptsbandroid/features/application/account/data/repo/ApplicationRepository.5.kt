package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.network.error.FinStatusException
import welravo.repository.BaseDPRepository
import app.network.result.body.FinApiResult.FinFailure
import app.network.result.body.FinApiResult.FinNetworkError
import app.network.result.body.FinApiResult.FinSuccess
import app.api.services.FinacleService
import ie.calronia.api.models.requests.finacle.FinRegisterRequest
import ie.calronia.api.models.requests.finacle.FinRetailApplicationRequest
import ie.calronia.api.models.responses.finacle.FinRegisterResponse
import ie.calronia.ptsbandroid.BuildConfig
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import retrofit2.HttpException
import java.net.HttpURLConnection

class ApplicationRepository(context: Context) : BaseDPRepository() {

    private val baseUrl: String = BuildConfig.FIN_BASE_URL
    private val apiKey: String = BuildConfig.API_KEY
    private val userAgent: String = BuildConfig.USER_AGENT


    /**
     * Request an OTP code from Finacle.
     * @param applicationForm the current application composed so far.
     * @return True if the OTP code was sent.
     */
    @SuppressLint("LogNotTimber")
    suspend fun requestOTP(applicationForm: FinApplicationForm): Boolean {
        // One attempt at creating the application and registering it for an OTP.
        suspend fun createAndRegister(): Boolean {
            // Create retail application.
            val createRequest = FinRetailApplicationRequest().apply {
                product = this@ApplicationRepository.getProduct()!!
                applicationForm.fillRetailRequest(this)
            }
            val createResult = FinacleService.getApi().createRetailApplication(createRequest)
            when (createResult) {
                is FinSuccess -> {
                    // Build the registration request.
                    val createData = createResult.data!!
                    applicationForm.setApplicant(createData.mainApplicant)
                    val queryGroup = FinRegisterRequest()
                    // Fill in queryGroup
                    val accountNumber = FinApplicationForm.getInstance()!!.applicationStatus!!
                    queryGroup.setPAN(accountNumber)
                    val productApplicationDetail =
                        createData.applicationDetails.applicationData.productApplicationDetails.productApplications[0]

                    setProductDetail(productApplicationDetail)
                    queryGroup.setProduct(getProduct()!!)

                    // Save many values to archive form for later registration request for OTP submission
                    val channelContext = createResult.context!!
                    applicationForm.setChannelContext(channelContext.requestContext)
                    applicationForm.setApplicationReference(createData.applicationReference)
                    applicationForm.setParentApplicationId(createData.applicationParentId)
                    // The key saved here is later passed to getRequestContext when the context is
                    // refreshed from the registration response.
                    applicationForm.setSectionId(channelContext.authorization.applicationKey)
                    applicationForm.fillRegisterRequest(queryGroup)

                    // Perform registration to get text OTP code to phone
                    val registerResponse = FinacleService.getApi().registerApplication(
                        applicationForm.channelContextXml!!,
                        applicationForm.applicationReference!!, queryGroup
                    )
                    when (registerResponse) {
                        is FinSuccess -> {
                        }
                        is FinFailure -> {
                            when (registerResponse.response!!.code()) {
                                // A 401 from registration is the expected outcome: it means the
                                // OTP was sent, and the body is parsed from the failure data to
                                // fill in the fields needed for OTP submission.
                                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                    // Expected error response to register application and get OTP. Save
                                    // values for OTP submission.
                                    val json = FinacleService.gson.fromJson(
                                        registerResponse.data!!,
                                        FinRegisterResponse::class.java
                                    )
                                    applicationForm.setUserId(json.loginId)
                                    applicationForm.setApplicant(json.mainApplicant)
                                    applicationForm.setCustom(json.custom)
                                    registerResponse.context?.run {
                                        // This replaces the channel context saved from the create
                                        // step, so sectionId must be set before this point.
                                        applicationForm.setChannelContext(this.getRequestContext(applicationForm.sectionId))
                                    }
                                    // This is the only path that returns true.
                                    return true    // OTP SMS code was sent to customer's phone.
                                }
                                else -> {    // Something went wrong
                                    Log.w(
                                        this.toString(),
                                        "Failure: {$registerResponse.errorResponse}"
                                    )
                                    val status = registerResponse.context?.status
                                    // The status may be null when the failure has no context.
                                    throw FinStatusException(registerResponse.response, status)
                                }
                            }
                        }
                        is FinNetworkError -> {
                            Log.e(this.toString(), "NetworkError", registerResponse.throwable)
                            // Rethrown as is, so an HttpException with 401 or 403 still reaches
                            // the retry below.
                            throw registerResponse.throwable
                        }
                    }
                }
                is FinFailure -> {
                    Log.w(this.toString(), "Failure: {$createResult.errorResponse}")
                    val status = createResult.context?.status
                    throw FinStatusException(createResult.response, status)
                }
                is FinNetworkError -> {
                    Log.e(this.toString(), "NetworkError", createResult.throwable)
                    throw createResult.throwable
                }
            }
            // Reached only when registration succeeds outright, which here means no OTP was sent.
            return false
        }

        // The token is ensured before the first attempt, so a refresh only happens after it is
        // rejected.
        ensureAccessToken()
        return try {
            createAndRegister()
        } catch (e: HttpException) {
            // Auto refresh token for authorization failures
            when (e.code()) {
                // Only 401 and 403 trigger a single retry after refreshing the token. The retry
                // creates a new application, and any exception it throws propagates.
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    refreshAccessToken()
                    createAndRegister()
                }
                else -> throw e
            }
        }
    }
}

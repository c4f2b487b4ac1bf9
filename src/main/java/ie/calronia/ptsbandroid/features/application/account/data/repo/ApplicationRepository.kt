/*
 * Wraps the account-opening calls made through FinacleService and ServiceMeshClient, and turns
 * their sealed result types into return values or exceptions. Almost every public method calls
 * ensureAccessToken first and makes the call inside a try. On an HttpException with code 401 or
 * 403 it calls refreshAccessToken and repeats the whole call once; a failure on the second attempt
 * reaches the caller. Calls share state in two places: the FinApplicationForm singleton, which
 * carries the application reference, user id, channel context and PAN between steps, and the
 * cached productDetail field, which several calls overwrite. Document, selfie and device calls
 * read those form fields through FinApplicationForm.getInstance() with !!, so they throw
 * NullPointerException until an earlier step has set them.
 */
package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.api.services.FinacleService
import app.api.services.PreLaunchCheckerService
import app.api.services.ServiceMeshClient
import app.net.adapter.Result
import app.network.ProgressRequestBody
import app.network.ProgressRequestBody.ProgressListener
import app.network.error.FinStatusException
import app.network.error.ServiceMeshException
import app.network.result.body.FinApiResult
import app.network.result.body.FinApiResult.FinFailure
import app.network.result.body.FinApiResult.FinNetworkError
import app.network.result.body.FinApiResult.FinSuccess
import ie.calronia.api.models.general.finacle.FinAddress
import ie.calronia.api.models.general.finacle.FinAddressKt
import ie.calronia.api.models.general.finacle.FinProductDetail
import ie.calronia.api.models.general.servicemesh.SMCode
import ie.calronia.api.models.general.servicemesh.SMImageType
import ie.calronia.api.models.requests.finacle.FinCreateECApplicationRequest
import ie.calronia.api.models.requests.finacle.FinRegisterRequest
import ie.calronia.api.models.requests.finacle.FinResetPanRequest
import ie.calronia.api.models.requests.finacle.FinResetPanVerificationRequest
import ie.calronia.api.models.requests.finacle.FinRetailApplicationRequest
import ie.calronia.api.models.requests.finacle.FinSubmitApplication
import ie.calronia.api.models.requests.finacle.FinUpdateMainApplicant
import ie.calronia.api.models.requests.servicemesh.SMAddressVerificationRequest
import ie.calronia.api.models.requests.servicemesh.SMDeviceRegistrationRequest
import ie.calronia.api.models.requests.servicemesh.SMGetCustomerDetailsRequest
import ie.calronia.api.models.requests.servicemesh.SMGetCustomerEligibilityRequest
import ie.calronia.api.models.requests.servicemesh.SMIdVerificationRequest
import ie.calronia.api.models.requests.servicemesh.SMSelfieVerificationRequest
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse
import ie.calronia.api.models.responses.finacle.FinCreateECApplicationResponse
import ie.calronia.api.models.responses.finacle.FinMainApplicantResponse
import ie.calronia.api.models.responses.finacle.FinRegisterResponse
import ie.calronia.api.models.responses.finacle.FinResetPanVerificationResponse
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse
import ie.calronia.api.models.responses.finacle.FinRetailApplicationsResponse
import ie.calronia.api.models.responses.finacle.FinRetailProductsResponse
import ie.calronia.api.models.responses.finacle.FinSubmitResponse
import ie.calronia.api.models.responses.servicemesh.SMAddressVerificationResponse
import ie.calronia.api.models.responses.servicemesh.SMDeviceRegistrationResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerDetailsResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerEligibilityResponse
import ie.calronia.api.models.responses.servicemesh.SMIdVerificationResponse
import ie.calronia.api.models.responses.servicemesh.SMSelfieVerificationResponse
import ie.calronia.ptsbandroid.base.utils.SecurePreferences
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.helpers.DeviceInfo
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity
import welravo.repository.BaseDPRepository
import welravo.repository.BaseDPRepository.AuthProvider.DP_AUTH_USER_DEH
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * Extends BaseDPRepository and uses its ensureAccessToken, refreshAccessToken,
 * getAccessTokenString, requestAccessToken and static credential setters for authentication. The
 * constructor context goes only to that base; the context property read below comes from there and
 * is used for card numbers, preferences and device details.
 */
class ApplicationRepository(context: Context) : BaseDPRepository(context) {

    /**
     * Product sent in later requests through getProduct. getProduct sets it from the first catalog
     * product. getApplication, createECApplication and requestOTP overwrite it with the first
     * product application they load, so later requests carry that application's product. Reading
     * it before any of these has run throws UninitializedPropertyAccessException, which is why
     * getProduct checks isInitialized first.
     */
    lateinit var productDetail: FinProductDetail
    /**
     * Key argument passed to each SecurePreferences that saveCardNumber builds.
     */
    private val secretKey: String = "SECURE_PREFERENCES_KEY_PLACEHOLDER"
    /**
     * Preference key under which saveCardNumber stores the card number.
     */
    private val userNumberKey = "userNumber"
    /**
     * Preferences file name that saveCardNumber passes to SecurePreferences.
     */
    private val preferencesName: String = "my-preferences"

    /**
     * Fetches one retail application and makes it the current one. The response status is
     * overwritten with the status passed in, the shared FinApplicationForm is created if absent
     * and loaded from the response, and productDetail is replaced. getApplicationList calls this
     * once it has picked which application to load.
     */
    @SuppressLint("LogNotTimber")
    private suspend fun getApplication(
            customerNumber: String,
            applicationNumber: String,
            status: String
    ): FinRetailApplicationResponse {

        // Turns one API result into a value or an exception. A FinFailure becomes an HttpException
        // built from its Retrofit response, so the catch below sees the server status and can
        // retry on 401 or 403. A network error rethrows its own throwable, which that catch does
        // not handle.
        fun process(result: FinApiResult<FinRetailApplicationResponse>): FinRetailApplicationResponse = when (result) {
            is FinApiResult.FinSuccess -> {
                val response = result.data!!
                // Example: a list entry with status "processing" is stored as "PROCESSING",
                // replacing whatever status the detail response carried; uppercasing uses the
                // device default locale.
                response.applicationStatus = status.uppercase(Locale.getDefault())
                // Creates the shared form on first use, so the lines below can dereference
                // getInstance() with !!.
                if (FinApplicationForm.getInstance() == null) FinApplicationForm.setInstance(FinApplicationForm())
                // sectionId is set before setChannelContext, because the request context on the
                // next line is derived from it.
                FinApplicationForm.getInstance()!!.sectionId = result.context!!.authorization.applicationKey
                if (result.context != null) {
                    FinApplicationForm.getInstance()!!.setChannelContext(result.context!!.getRequestContext(FinApplicationForm.getInstance()!!.sectionId))
                }
                // Caches the first product application so getProduct returns this application's
                // product afterwards; an empty productApplications list throws
                // IndexOutOfBoundsException here.
                this.productDetail = response.applicationDetails.applicationData.productApplicationDetails.productApplications[0]
                FinApplicationForm.getInstance()!!.loadFromResponse(customerNumber, response)
                response
            }
            is FinApiResult.FinFailure -> {
                Log.w(this.toString(), "Failure: {${result}.errorResponse}")
                throw HttpException(result.response as Response<*>)
            }
            is FinApiResult.FinNetworkError -> {
                Log.e(this.toString(), "NetworkError", result.throwable)
                throw result.throwable
            }
        }

        ensureAccessToken()
        // Tries once. On 401 or 403 it refreshes the token and runs process on a new request; any
        // other code, or an HttpException from the second attempt, goes to the caller.
        return try {
            process(FinacleService.INSTANCE.api.getRetailApplication(customerNumber, applicationNumber))
        } catch (error: HttpException) {
            when (error.code()) {
                401, 403 -> {
                    refreshAccessToken()
                    process(FinacleService.INSTANCE.api.getRetailApplication(customerNumber, applicationNumber))
                }
                else -> throw error
            }
        }
    }

    /**
     * Reads the customer number from the current access token without any network call. The token
     * is split on dots and its second segment is decoded after mapping the URL-safe characters '-'
     * to '+' and '_' to '/', then parsed as JSON. For a token "h.p.s" the segment "p" is decoded
     * and its "CustomerNumber" string is returned. A token with no dot throws
     * ArrayIndexOutOfBoundsException, and a payload without that key throws JSONException.
     */
    @Throws(JSONException::class)
    private fun getCustomerNumber() : String {
        val bearerToken: String = getAccessTokenString()
        val tokenSplit = bearerToken.split(".").toTypedArray()
        val body = tokenSplit[1]
        val decodedAsByteArray = android.util.Base64.decode(body.replace('-', '+').replace('_', '/'),Base64.DEFAULT)
        val decoded = String(decodedAsByteArray, charset = Charsets.UTF_8)

        val json = JSONObject(decoded)
        val customerNumber = json.getString("CustomerNumber")
        return customerNumber
    }

    /**
     * Returns the cached productDetail, or fetches the retail product catalog and caches its first
     * entry when nothing is cached. Unlike the other methods, the 401/403 path does not return
     * from the catch: after refreshAccessToken it falls through to the code below.
     */
    private suspend fun getProduct(): FinProductDetail {
        ensureAccessToken()
        try {
            if (!this::productDetail.isInitialized){
            // unwrapApiResult is inherited and its value is cast to FinRetailProductsResponse. A
            // null value or a null products list throws NullPointerException, and an empty list
            // throws IndexOutOfBoundsException.
            val products = unwrapApiResult(FinacleService.INSTANCE.api.getRetailProducts())!! as FinRetailProductsResponse
            this.productDetail = products.products!![0]
            }
            return this.productDetail
        } catch (error: HttpException) {
            when (error.code()) {
                401, 403 -> {
                    refreshAccessToken()
                }
                else -> throw error
            }
        }

        // Reached only after a 401 or 403 and a refresh. The cache is checked again, then the
        // catalog is fetched a second time with no further retry.
        if (this::productDetail.isInitialized){
            return this.productDetail
        }

        val products = unwrapApiResult(FinacleService.INSTANCE.api.getRetailProducts())!! as FinRetailProductsResponse
        this.productDetail = products.products!![0]
        return this.productDetail
    }

    /**
     * Produces a new 10-digit decimal string on each call. nextLong excludes its upper bound, so
     * values run from 1000000000 to 9999999998; for example 4821730065 becomes "4821730065". Each
     * service mesh call passes two separate results as its first two arguments, so a retry sends
     * new values as well.
     */
    private fun generateRandomNumber() : String{
        val randomNumber = Random.nextLong(1000000000, 9999999999).toString()

        return randomNumber
    }

    /**
     * Creates an application from the form. The request carries the product from getProduct, the
     * customer number decoded from the access token and the card number stored on the device. On
     * success the form takes the response's request context, and productDetail is replaced by the
     * new application's first product application, so later calls send that product. A FinFailure
     * is rethrown as HttpException so that a 401 or 403 leads to one refresh and a full rebuild of
     * the request.
     */
    @SuppressLint("LogNotTimber")
    suspend fun createECApplication(applicationForm: FinApplicationForm): FinCreateECApplicationResponse {
        ensureAccessToken()
        return try {
            val request = FinCreateECApplicationRequest()

            request.setProduct(getProduct()!!)
            // Filling happens after setProduct. getCustomerNumber throws if the token cannot be
            // split or parsed, and the method stops before any request is sent.
            applicationForm.fillEcApplicationRequest(request, getCustomerNumber())

            // Reads the card number from device storage through PtsbBaseActivity; it becomes the
            // first argument of the create call.
            val cardNumber = PtsbBaseActivity.getUserCardNumber(context)
            with(FinacleService.INSTANCE.api.createECApplication(cardNumber, request)) {
                when (this) {
                    is FinApiResult.FinSuccess -> {
                        // This request context becomes the form's channel context, which later
                        // register, submit and upload calls send as channelContextXml.
                        applicationForm.setChannelContext(this.context!!.requestContext)

                        val productDetail: FinProductDetail = data!!.applicationDetails
                            .applicationData.productApplicationDetails.productApplications[0]

                        this@ApplicationRepository.productDetail = productDetail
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

                        throw HttpException(response as Response<*>)
                    }
                }
            }
        } catch (e: HttpException) {
            // Unauthorised or forbidden: refresh the token and try once more
            if (e.code() == 401 || e.code() == 403) {
                // The retry rebuilds the request. getProduct may now return the cached product,
                // and the form is filled a second time from its current values.
                refreshAccessToken()
                val request = FinCreateECApplicationRequest()

                request.setProduct(getProduct()!!)
                applicationForm.fillEcApplicationRequest(request, getCustomerNumber())

                val cardNumber = PtsbBaseActivity.getUserCardNumber(context)
                with(FinacleService.INSTANCE.api.createECApplication(cardNumber, request)) {
                    when (this) {
                        is FinApiResult.FinSuccess -> {
                            applicationForm.setChannelContext(this.context!!.requestContext)

                            val productDetail: FinProductDetail = data!!.applicationDetails
                                .applicationData.productApplicationDetails.productApplications[0]

                            this@ApplicationRepository.productDetail = productDetail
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
     * Disables the given login id and returns true when the call succeeds; every other path
     * throws, so false is never returned. A FinFailure is thrown as FinStatusException carrying
     * the response and the context status. The catch below reacts only to an HttpException with
     * code 401 or 403, which it retries once after a refresh.
     */
    suspend fun disableLogin(loginId: String): Boolean {
        ensureAccessToken()
        return try {
            with(FinacleService.INSTANCE.api.disableLogin(loginId)) {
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
                refreshAccessToken()
                with(FinacleService.INSTANCE.api.disableLogin(loginId)) {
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

    /**
     * Get the application list from finacle
     * Returns either the first processing, resumable, or null
     */
    @SuppressLint("LogNotTimber")
    suspend fun getApplicationList(
        applicationReference: String,
        skipProcessing: Boolean,
    ): FinRetailApplicationResponse? {

        // Loads the list and picks the application; run once more after re-authentication
        suspend fun loadApplication(): FinRetailApplicationResponse? {
            // Assigned only in the success branch, because every other branch throws. A FinSuccess
            // whose data is null makes the !! below throw NullPointerException.
            val applicationList: FinRetailApplicationsResponse?

            when (val applicationListResponse =
                FinacleService.INSTANCE.api.getRetailApplications(applicationReference)) {
                is FinApiResult.FinSuccess -> {
                    applicationList = applicationListResponse.data
                }
                is FinApiResult.FinFailure -> {
                    Log.w("$this", "Failure: {$applicationListResponse.errorResponse}")
                    // A failure becomes an HttpException so the outer catch can see 401 or 403 and
                    // run loadApplication again after refreshing.
                    throw HttpException(applicationListResponse.response as Response<*>)
                }
                is FinApiResult.FinNetworkError -> {
                    Log.e("$this", "NetworkError", applicationListResponse.throwable)
                    throw applicationListResponse.throwable
                }
            }

            // No applications at all gives null, so the caller has nothing to load.
            if (applicationList!!.applicationDetails.userApplications.isEmpty()) {
                return null
            }

            // Keep only applications that hold product code 204
            val applicationListFiltered = applicationList!!.applicationDetails.userApplications.filter {
                it.products.any { product ->
                    product.productCode == "204"
                }
            }
            // Applications exist but none holds that product code: also null.
            if (applicationListFiltered.isEmpty()) {
                return null
            }

            // Load any PROCESSING
            if (!skipProcessing) {
                // Unless skipped, processing applications take priority over resumable ones, and
                // only the first match in list order is loaded. Statuses are uppercased before
                // comparison, so any letter case matches. Example: entries [A resumable, B
                // processing] load B when skipProcessing is false and A when it is true.
                applicationListFiltered.filter { userApplication ->
                    userApplication.applicationStatus.uppercase() == FinRetailApplicationResponse.ApplicationStatus.PROCESSING.code
                }.let { applications ->
                    if (applications.isNotEmpty()) {
                        // applicationReference is passed as getApplication's first argument. The
                        // entry's own status string ends up, uppercased, on the loaded response.
                        return getApplication(
                            applicationReference,
                            applicationNumber = applications[0].applicationReferenceNumber,
                            status = applications[0].applicationStatus
                        )
                    }
                }
            }

            // Filter out RESUMABLE
            applicationListFiltered.filter { userApplication ->
                userApplication.applicationStatus.uppercase() == FinRetailApplicationResponse.ApplicationStatus.RESUMABLE.code
            }.let { applications ->
                if (applications.isNotEmpty()) {
                    return getApplication(
                        applicationReference,
                        applicationNumber = applications[0].applicationReferenceNumber,
                        status = applications[0].applicationStatus
                    )
                }
            }

            // Filtered applications whose status is neither processing nor resumable, or
            // processing ones when skipProcessing is true and no resumable one exists, give null.
            return null
        }

        // A 401 or 403 from the list call refreshes the token and reruns the whole load once. So
        // does one that still escapes getApplication after its own retry; in that case the list is
        // requested again as well.
        ensureAccessToken()
        return try {
            loadApplication()
        } catch (e: HttpException) {
            if (e.code() != 401 && e.code() != 403) {
                throw e
            }
            refreshAccessToken()
            loadApplication()
        }
    }

    lateinit var product: FinProductDetail

    /**
     * Calls the service mesh customer details endpoint with two random numbers and the given
     * request. Result.Failure is thrown as ServiceMeshException, and Result.NetworkError rethrows
     * its throwable. The catch handles only HttpException with code 401 or 403, and its retry
     * draws two new random numbers.
     */
    @SuppressLint("LogNotTimber")
    suspend fun getCustomerDetails(request: SMGetCustomerDetailsRequest): SMGetCustomerDetailsResponse {
        ensureAccessToken()
        return try {
            when (val result = ServiceMeshClient.INSTANCE.api.getCustomerDetails(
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
                refreshAccessToken()
                when (val result = ServiceMeshClient.INSTANCE.api.getCustomerDetails(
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

    /**
     * Same pattern as getCustomerDetails for the eligibility check: one attempt, then one refresh
     * and retry on an HttpException with code 401 or 403, with new random numbers each time.
     */
    @SuppressLint("LogNotTimber")
    suspend fun getCustomerEligibility(request: SMGetCustomerEligibilityRequest): SMGetCustomerEligibilityResponse {
        ensureAccessToken()
        return try {
            when (val result = ServiceMeshClient.INSTANCE.api.checkEligibility(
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
                refreshAccessToken()
                when (val result = ServiceMeshClient.INSTANCE.api.checkEligibility(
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
        // The customer number is read from the access token, so the token is fetched first.
        ensureAccessToken()
        val request = SMGetCustomerDetailsRequest(getCustomerNumber(), "")
        return getCustomerDetails(request)
    }

    /**
     * Builds an eligibility request for the customer number inside the access token.
     * ensureAccessToken runs first because getCustomerNumber decodes that token. The second and
     * third arguments are fixed values passed through unchanged.
     */
    suspend fun fetchCustomerEligibility(): SMGetCustomerEligibilityResponse {
        ensureAccessToken()
        val request = SMGetCustomerEligibilityRequest(
            getCustomerNumber(),
            "E5",
            "C"
        )
        return getCustomerEligibility(request)
    }

    /**
     * The same check for an explicit customer number, so no token is decoded here. The third
     * argument is empty instead of the value fetchCustomerEligibility sends, and
     * getCustomerEligibility still ensures a token before calling.
     */
    suspend fun fetchEligibilityByNumber(customerNumber: String): SMGetCustomerEligibilityResponse {
        val request = SMGetCustomerEligibilityRequest(
            customerNumber,
            "E5",
            ""
        )
        return getCustomerEligibility(request)
    }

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
                // getProduct runs inside the apply block before fillRetailRequest, and returns the
                // cached product when one exists.
                setProduct(this@ApplicationRepository.getProduct()!!)
                applicationForm.fillRetailRequest(this)
            }
            val createResult = FinacleService.INSTANCE.getApi().createRetailApplication(createRequest)
            when (createResult) {
                is FinSuccess -> {
                    // Build the registration request.
                    val createData = createResult.data!!
                    // The applicant returned by the create call replaces the form's applicant
                    // before the registration request is filled from the form.
                    applicationForm.setApplicant(createData.mainApplicant)
                    val queryGroup = FinRegisterRequest()
                    // Fill in queryGroup
                    val accountNumber = FinApplicationForm.getInstance()!!.applicationStatus!!
                    queryGroup.setPAN(accountNumber)
                    val productApplicationDetail =
                        createData.applicationDetails.applicationData.productApplicationDetails.productApplications[0]

                    // productDetail is replaced by the new application's first product application
                    // before getProduct is called, so getProduct returns exactly this product.
                    productDetail = productApplicationDetail
                    queryGroup.setProduct(getProduct()!!)

                    // Save many values to archive form for later registration request for OTP submission
                    val channelContext = createResult.context!!
                    applicationForm.setChannelContext(channelContext.requestContext)
                    applicationForm.setApplicationReference(createData.applicationReference)
                    applicationForm.setParentApplicationId(createData.applicationParentId)
                    // sectionId is stored here because the 401 branch below derives the new
                    // channel context from applicationForm.sectionId.
                    applicationForm.setSectionId(channelContext.authorization.applicationKey)
                    // fillRegisterRequest runs after the form holds the new reference, parent id
                    // and section, so the registration reflects the application just created.
                    applicationForm.fillRegisterRequest(queryGroup)

                    // Perform registration to get text OTP code to phone
                    val registerResponse = FinacleService.INSTANCE.getApi().registerApplication(
                        applicationForm.channelContextXml!!,
                        applicationForm.applicationReference!!, queryGroup
                    )
                    // Only the 401 failure returns true. A FinSuccess leaves this when without
                    // returning, and the method ends with false.
                    when (registerResponse) {
                        is FinSuccess -> {
                        }
                        is FinFailure -> {
                            when (registerResponse.response!!.code()) {
                                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                    // Expected error response to register application and get OTP. Save
                                    // values for OTP submission.
                                    val json = FinacleService.INSTANCE.gson.fromJson(
                                        registerResponse.data!!,
                                        FinRegisterResponse::class.java
                                    )
                                    // The register body is parsed from the failure's raw data, and
                                    // null data throws NullPointerException. loginId, applicant
                                    // and custom from that body overwrite the form's values, and
                                    // the response context, when present, replaces the channel
                                    // context.
                                    applicationForm.setUserId(json.loginId)
                                    applicationForm.setApplicant(json.mainApplicant)
                                    applicationForm.setCustom(json.custom)
                                    registerResponse.context?.run {
                                        applicationForm.setChannelContext(this.getRequestContext(applicationForm.sectionId))
                                    }
                                    return true    // OTP SMS code was sent to customer's phone.
                                }
                                else -> {    // Something went wrong
                                    Log.w(
                                        this.toString(),
                                        "Failure: {$registerResponse.errorResponse}"
                                    )
                                    val status = registerResponse.context?.status
                                    // Any other status becomes FinStatusException carrying the
                                    // response and the context status, when there is one.
                                    throw FinStatusException(registerResponse.response, status)
                                }
                            }
                        }
                        is FinNetworkError -> {
                            Log.e(this.toString(), "NetworkError", registerResponse.throwable)
                            throw registerResponse.throwable
                        }
                    }
                }
                is FinFailure -> {
                    Log.w(this.toString(), "Failure: {$createResult.errorResponse}")
                    val status = createResult.context?.status
                    // Creation failures are thrown as FinStatusException; at this point nothing
                    // has been written to the form.
                    throw FinStatusException(createResult.response, status)
                }
                is FinNetworkError -> {
                    Log.e(this.toString(), "NetworkError", createResult.throwable)
                    throw createResult.throwable
                }
            }
            return false
        }

        // The refresh-and-retry path reruns createAndRegister from the start, so the retry sends a
        // new create request rather than reusing the first attempt's reference.
        ensureAccessToken()
        return try {
            createAndRegister()
        } catch (e: HttpException) {
            // Auto refresh token for authorization failures
            when (e.code()) {
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    refreshAccessToken()
                    createAndRegister()
                }
                else -> throw e
            }
        }
    }

    /**
     * Stores the given credentials and selects the DP_AUTH_USER_DEH provider, then requests a
     * two-factor access token and returns its string unchanged. Both setters are called on the
     * BaseDPRepository class rather than on this instance, and they run before the token request
     * that follows.
     */
    suspend fun authenticateUser(username: String, password: String): String {
        BaseDPRepository.setCredentials(username, password)
        BaseDPRepository.setAuthProvider(DP_AUTH_USER_DEH)
        return requestAccessToken2FA()
    }

    /**
     * Keeps the stored username and replaces the password with the two arguments joined; for
     * example "12" and "3456" give "123456". getUsername() must already hold a value, or the !!
     * throws. The result of requestAccessToken is discarded and true is returned, so a failure
     * shows only as an exception.
     */
    suspend fun requestResumeAccessToken(username: String, password: String): Boolean {
        BaseDPRepository.setCredentials(BaseDPRepository.getUsername()!!, "$username$password")
        BaseDPRepository.setAuthProvider(DP_AUTH_USER_DEH)
        return requestAccessToken().let { true }
    }

    /**
     * Ensures a token, then runs the private overload with isRetry false, so at most one refresh
     * and retry can follow.
     */
    @SuppressLint("LogNotTimber")
    suspend fun resendOTP(form: FinApplicationForm): Boolean {
        ensureAccessToken()
        return resendOTP(form, false)
    }

    // On a 401/403 the access token is refreshed and the call is made once more
    @SuppressLint("LogNotTimber")
    private suspend fun resendOTP(form: FinApplicationForm, isRetry: Boolean): Boolean {
        // Sends the registration request again, built from form with the PAN taken from the
        // singleton form. A 401 failure returns true after storing the new login id and, when
        // present, the channel context; a FinSuccess returns false, as in requestOTP.
        try {
            val request = FinRegisterRequest()
            form.fillRegisterRequest(request)
            request.setPAN(FinApplicationForm.getInstance()!!.applicationStatus!!)

            // registerApplication needs the channel context and reference that requestOTP stored
            // on the form; null values throw NullPointerException before the call.
            return when (val result = FinacleService.INSTANCE.api.registerApplication(form.channelContextXml!!, form.applicationReference!!, request)) {
                is FinSuccess -> {
                    false
                }
                is FinFailure -> {
                    if (result.response!!.code() == 401) {
                        // A 401 failure still carries the register response body
                        val response = FinacleService.INSTANCE.gson.fromJson(result.data!!, FinRegisterResponse::class.java)

                        // Only the login id is taken from the body here; the applicant and custom
                        // values stay as requestOTP stored them.
                        form.userId = response.loginId
                        result.context?.also { context ->
                            form.setChannelContext(context.getRequestContext(form.sectionId))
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
            // isRetry stops the recursion after one refresh, so a second 401 or 403 goes to the
            // caller.
            if ((e.code() == 401 || e.code() == 403) && !isRetry) {
                refreshAccessToken()
                return resendOTP(form, true)
            } else {
                throw e
            }
        }
    }

    /**
     * Requests a password reset and returns true on success; every failure throws, so false is
     * never returned. A FinFailure becomes FinStatusException and a network error rethrows its
     * throwable.
     */
    @SuppressLint("LogNotTimber")
    suspend fun resetUserPan(request: FinResetPanRequest): Boolean {
        ensureAccessToken()
        return resetUserPan(request, false)
    }

    // On a 401/403 the access token is refreshed and the call is made once more
    @SuppressLint("LogNotTimber")
    private suspend fun resetUserPan(request: FinResetPanRequest, isRetry: Boolean): Boolean {
        try {
            return when (val verificationContextResult = FinacleService.INSTANCE.api.requestPasswordReset(request)) {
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

    /**
     * Verifies a password reset without any refresh or retry. A 401 failure is not treated as an
     * error: its raw body is parsed as FinResetPanVerificationResponse and returned as though the
     * call had succeeded. Other failure codes throw FinStatusException.
     */
    @SuppressLint("LogNotTimber")
    suspend fun resetUserPanVerification(request: FinResetPanVerificationRequest): FinResetPanVerificationResponse {
        ensureAccessToken()
        val verificationContextResult: FinApiResult<FinResetPanVerificationResponse> = FinacleService.INSTANCE.api.verifyPasswordReset(request)

        return when (verificationContextResult) {
            is FinSuccess -> {
                verificationContextResult.data!!
            }
            is FinFailure -> {
                if (verificationContextResult.response!!.code() == 401) {
                    // The 401 failure must carry raw data; null data throws NullPointerException
                    // here.
                    val response = FinacleService.INSTANCE.gson.fromJson(verificationContextResult.data!!, FinResetPanVerificationResponse::class.java)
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

    /**
     * Calls the same verify endpoint as resetUserPanVerification but treats 401 differently. A
     * FinFailure becomes HttpException, so a 401 or 403 leads to a token refresh and one more call
     * instead of parsing the failure body. The second call's result is handled the same way, and
     * any failure from it goes to the caller.
     */
    @SuppressLint("LogNotTimber")
    suspend fun resetUserPanVerificationWithOTP(data: FinResetPanVerificationRequest): FinResetPanVerificationResponse {
        super.ensureAccessToken() // <- this will ensure we always have a token before making the api call
        return try {
            val response = FinacleService.INSTANCE.api.verifyPasswordReset(data)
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
        } catch (e: HttpException) {
            if (e.code() != 401 && e.code() != 403) throw e
            // retry the last req
            super.refreshAccessToken()
            val response = FinacleService.INSTANCE.api.verifyPasswordReset(data)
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
        // A SecurePreferences instance is built on every call; the card number is saved under the
        // key and file that PtsbBaseActivity.getUserCardNumber reads.
        val sp = SecurePreferences(context, preferencesName, secretKey, true)
        sp.save(userNumberKey, cardNumber)
    }

    /**
     * Submits the form with the masked PAN through a client built with
     * FinacleService.SUBMIT_TIMEOUT. A loaded or details-locked form goes to
     * submitApplicationForUser, which also needs userId; any other form goes to submitApplication.
     * Both paths require channelContextXml.
     */
    @SuppressLint("LogNotTimber")
    suspend fun submitApplication(
        maskedPan: String,
        applicationData: FinApplicationForm
    ): FinSubmitResponse {
        // ensure we have a token before making the api call
        super.ensureAccessToken()
        try {
            val req = FinSubmitApplication()
            // The fill step receives isDetailsLocked, and the product is then set on the filled
            // request.
            applicationData.fillSubmitRequest(req, applicationData.isDetailsLocked)
            req.setProduct(getProduct()!!)

            val r = if (applicationData.isLoaded || applicationData.isDetailsLocked)
                FinacleService.INSTANCE.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplicationForUser(
                        applicationData.channelContextXml!!,
                        applicationData.userId!!,
                        maskedPan,
                        req
                    )
            else
                FinacleService.INSTANCE.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplication(applicationData.channelContextXml!!, maskedPan, req)
            return when (r) {
                is FinSuccess -> {
                    r.data
                }

                is FinFailure -> {
                    Log.w("$this", "Failure: {$r.errorResponse}")
                    // A FinFailure is thrown as FinStatusException carrying the response and the
                    // context status.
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

            // The retry rebuilds the request from the form's current state and chooses the
            // endpoint again.
            val req = FinSubmitApplication()
            applicationData.fillSubmitRequest(req, applicationData.isDetailsLocked)
            req.setProduct(getProduct()!!)

            val r = if (applicationData.isLoaded || applicationData.isDetailsLocked)
                FinacleService.INSTANCE.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
                    .submitApplicationForUser(
                        applicationData.channelContextXml!!,
                        applicationData.userId!!,
                        maskedPan,
                        req
                    )
            else
                FinacleService.INSTANCE.getApiForTimeout(FinacleService.SUBMIT_TIMEOUT.toInt())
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

    /**
     * Sends the form's main applicant for the given application id and, on success, replaces the
     * form's applicant with the one returned. The applicant is changed before sending: a missing
     * home address is created empty and a non-empty addressDetailId is copied onto it. For
     * example, an applicant with no home address and addressDetailId "A1" is sent with a new home
     * address whose addressDetailId is "A1".
     */
    @SuppressLint("LogNotTimber")
    suspend fun updateApplicant(
        id: String,
        form: FinApplicationForm,
        nonIrishResident: Boolean
    ): FinMainApplicantResponse {
        ensureAccessToken()
        try {
            val request = FinUpdateMainApplicant()
            if (!form.getApplicant().hasHomeAddress()) {
                form.getApplicant().homeAddress = FinAddressKt.FinAddress()
            }
            if (!TextUtils.isEmpty(form.getApplicant().addressDetailId)) {
                form.getApplicant().homeAddress.addressDetailId = form.getApplicant().addressDetailId
            }
            form.fillUpdateRequest(request, nonIrishResident, form.isDetailsLocked)

            request.setProduct(getProduct())

            // Loaded or details-locked forms use the per-user endpoint, which needs userId; other
            // forms use the plain endpoint.
            var result = when (form.isLoaded || form.isDetailsLocked) {
                false -> FinacleService.INSTANCE.api.updateMainApplicant(
                    form.channelContextXml!!,
                    id,
                    request
                )
                else -> FinacleService.INSTANCE.api.updateMainApplicantForUser(
                    form.channelContextXml!!,
                    form.userId!!,
                    id,
                    request
                )
            }

            when (val apiResult = result) {
                is FinApiResult.FinSuccess -> {
                    form.setApplicant(apiResult.data!!.getMainApplicant())
                    return apiResult.data
                }
                is FinApiResult.FinFailure -> {
                    Log.w(this.toString(), "Failure: {$apiResult.errorResponse}")
                    // A failure becomes HttpException so that a 401 or 403 lands in the catch
                    // below.
                    throw HttpException(apiResult.response as Response<*>)
                }
                is FinApiResult.FinNetworkError -> {
                    Log.e(this.toString(), "NetworkError", apiResult.throwable)
                    throw apiResult.throwable
                }
            }
        } catch (e: HttpException) {
            // Unauthorised or forbidden: refresh the session and send the update once more
            if (e.code() != 401 && e.code() != 403) {
                throw e
            }
            // The retry reruns the address steps on the same applicant before rebuilding and
            // resending the request.
            refreshAccessToken()

            val request = FinUpdateMainApplicant()
            if (!form.getApplicant().hasHomeAddress()) {
                form.getApplicant().homeAddress = FinAddressKt.FinAddress()
            }
            if (!TextUtils.isEmpty(form.getApplicant().addressDetailId)) {
                form.getApplicant().homeAddress.addressDetailId = form.getApplicant().addressDetailId
            }
            form.fillUpdateRequest(request, nonIrishResident, form.isDetailsLocked)

            request.setProduct(getProduct())

            var result = when (form.isLoaded || form.isDetailsLocked) {
                false -> FinacleService.INSTANCE.api.updateMainApplicant(
                    form.channelContextXml!!,
                    id,
                    request
                )
                else -> FinacleService.INSTANCE.api.updateMainApplicantForUser(
                    form.channelContextXml!!,
                    form.userId!!,
                    id,
                    request
                )
            }

            when (val apiResult = result) {
                is FinApiResult.FinSuccess -> {
                    form.setApplicant(apiResult.data!!.getMainApplicant())
                    return apiResult.data
                }
                is FinApiResult.FinFailure -> {
                    Log.w(this.toString(), "Failure: {$apiResult.errorResponse}")
                    throw HttpException(apiResult.response as Response<*>)
                }
                is FinApiResult.FinNetworkError -> {
                    Log.e(this.toString(), "NetworkError", apiResult.throwable)
                    throw apiResult.throwable
                }
            }
        }
    }

    /**
     * Registers the device with the service mesh, sending the application reference, user id and
     * channel context from the singleton form together with the given token. The whole body runs
     * on Dispatchers.IO. There is no refresh or retry here: a failure becomes
     * ServiceMeshException, and any null form field throws NullPointerException before the call.
     */
    @SuppressLint("LogNotTimber")
    suspend fun updateDeviceRegistration(idSelfieToken: String): SMDeviceRegistrationResponse {
        return withContext(Dispatchers.IO) {
            ensureAccessToken()
            val request = SMDeviceRegistrationRequest()
            val form = FinApplicationForm.getInstance()!!
            request.setFinacleApplicationId(form.applicationReference!!)
            request.setUserName(form.userId!!)
            request.setChannelContext(form.channelContextXml!!)
            request.setIdSelfieAuthorizationToken(idSelfieToken)

            var result = ServiceMeshClient.INSTANCE.api.updateDeviceRegistration(
                generateRandomNumber(),
                generateRandomNumber(),
                request
            )

            when (val apiResult = result) {
                is Result.Success -> {
                    return@withContext apiResult.data
                }
                is Result.Failure -> {
                    Log.w(this.toString(), "Failure: {$apiResult.errorResponse}")
                    throw ServiceMeshException(apiResult.errorResponse, apiResult.errorObject)
                }
                is Result.NetworkError -> {
                    Log.e(this.toString(), "NetworkError", apiResult.throwable)
                    throw apiResult.throwable
                }
            }
        }
    }

    // Registers the application with the one-time password. On a 401/403 the access token is
    // refreshed and the whole registration, including handling of its result, runs once more.
    @SuppressLint("LogNotTimber")
    suspend fun validateOTP(
        applicationForm: FinApplicationForm,
        otp: String?,
    ): Boolean {
        /** Need to aquire access token for this */
        
        ensureAccessToken()
        
        // Builds and sends the registration carrying the OTP; a null otp throws at setOTP, before
        // any request is sent.
        suspend fun register(): Boolean {
            val request = FinRegisterRequest()

            request.setProduct(getProduct()!!)

            applicationForm.fillRegisterRequest(request)

            // loginUserId is set only when the form already holds a user id, such as the one
            // requestOTP's 401 branch stores.
            if (applicationForm.userId != null) {
                request.setLoginUserId(applicationForm.userId!!)
            }
            // The PAN comes from the shared FinApplicationForm.getInstance(), not from the
            // applicationForm parameter.
            request.setPAN(FinApplicationForm.getInstance()!!.applicationStatus!!)

            request.setOTP(otp!!)

            // Registration uses the channel context and reference stored on applicationForm; both
            // must be non-null.
            val result = FinacleService.INSTANCE.api.registerApplication(applicationForm.channelContextXml!!, applicationForm.applicationReference!!, request)

            return when(result) {
                is FinApiResult.FinSuccess -> {
                    // Credentials are stored only on success. userId is required here, although
                    // the check above lets it be null.
                    BaseDPRepository.setCredentials(applicationForm.userId!!, FinApplicationForm.getInstance()!!.applicationStatus!!)
                    true
                }
                is FinApiResult.FinFailure -> {
                    Log.w(toString(), "Failure: {${result}.errorResponse}")
                    // A rejected OTP surfaces as FinStatusException with the context status, and
                    // the stored credentials stay unchanged.
                    throw FinStatusException(result.response, result.context?.status)
                }
                is FinApiResult.FinNetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    throw result.throwable
                }
            }
        }

        return try {
            
            register()
            
        } catch (e: HttpException) {
            val code = e.code()
            if (code == 401 || code == 403) {
                refreshAccessToken()
                register()
            } else {
                throw e
            }
        }
    }

    /**
     * Uploads a proof-of-address image, passed as a string, for the application in the singleton
     * form, and reports upload progress to callback through ProgressRequestBody. The JSON body is
     * built with FinacleService.toJson and sent through a service mesh client created with the
     * document upload timeout.
     */
    @SuppressLint("LogNotTimber")
    suspend fun verifyAddressDocument(address: String, imageType: SMImageType, callback: ProgressListener): SMAddressVerificationResponse {
        ensureAccessToken()

        return try {
            // Create our API and json body
            val addressVerificationRequest = SMAddressVerificationRequest().apply {
                productApplication.productApplicationId = FinApplicationForm.getInstance()!!.applicationReference!!
                user.userId = FinApplicationForm.getInstance()!!.userId!!
                channelContext = FinApplicationForm.getInstance()!!.channelContextXml!!
                proofOfAddressDocument.documentImageType = imageType
                proofOfAddressDocument.documentImage = address
            }

            val requestBody = ProgressRequestBody(
                FinacleService.INSTANCE.toJson(addressVerificationRequest)
                    .toRequestBody("application/json; charset=utf-8".toMediaType()),
                callback
            )

            // Each upload builds its own service mesh API with the document upload timeout instead
            // of using the shared INSTANCE.api.
            val api = ServiceMeshClient.INSTANCE.newApi(ServiceMeshClient.DOCUMENT_UPLOAD_TIMEOUT.toInt())

            when (val result = api.processAddressDocument(generateRandomNumber(), generateRandomNumber(), requestBody)) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    Log.w(toString(), "Failure: {$result.errorMessage}")
                    // An error whose code equals CORE_SYSTEMS_002 is returned as a normal
                    // response: a new SMAddressVerificationResponse whose verificationResponseCode
                    // holds that code, which the caller reads like any verification result. A null
                    // errorObject or errorCode throws NullPointerException, and any other code
                    // throws ServiceMeshException.
                    if (result.errorObject!!.errorCode!! == SMCode.INSTANCE.getCORE_SYSTEMS_002()) {
                        return SMAddressVerificationResponse().apply {
                            data.proofOfAddressDocument.partyAddressVerification.verificationResponseCode =
                                result.errorObject!!.errorCode!!
                        }
                    }
                    throw ServiceMeshException(
                        result.errorResponse,
                        result.errorObject
                    )
                }
                is Result.NetworkError -> {
                    Log.e(toString(), "NetworkError", result.throwable)
                    throw result.throwable
                }
            }
        } catch (e: HttpException) {
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED || e.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                refreshAccessToken() // Refresh the access token, then retry once

                // Create our API and json body
                val addressVerificationRequest = SMAddressVerificationRequest().apply {
                    productApplication.productApplicationId = FinApplicationForm.getInstance()!!.applicationReference!!
                    user.userId = FinApplicationForm.getInstance()!!.userId!!
                    channelContext = FinApplicationForm.getInstance()!!.channelContextXml!!
                    proofOfAddressDocument.documentImageType = imageType
                    proofOfAddressDocument.documentImage = address
                }

                // The retry builds a new request, body and client, and callback is attached to the
                // new body.
                val requestBody = ProgressRequestBody(
                    FinacleService.INSTANCE.toJson(addressVerificationRequest)
                        .toRequestBody("application/json; charset=utf-8".toMediaType()),
                    callback
                )

                val api = ServiceMeshClient.INSTANCE.newApi(ServiceMeshClient.DOCUMENT_UPLOAD_TIMEOUT.toInt())

                when (val result = api.processAddressDocument(generateRandomNumber(), generateRandomNumber(), requestBody)) {
                    is Result.Success -> result.data
                    is Result.Failure -> {
                        Log.w(toString(), "Failure: {$result.errorMessage}")
                        if (result.errorObject!!.errorCode!! == SMCode.INSTANCE.getCORE_SYSTEMS_002()) {
                            return SMAddressVerificationResponse().apply {
                                data.proofOfAddressDocument.partyAddressVerification.verificationResponseCode =
                                    result.errorObject!!.errorCode!!
                            }
                        }
                        throw ServiceMeshException(
                            result.errorResponse,
                            result.errorObject
                        )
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

    /**
     * Uploads the front image and, if given, the back image of an identity document, always
     * labelled JPEG, together with device details that DeviceInfo reads from the context
     * parameter. That parameter shadows the repository's own context. The document type is passed
     * through as given, even when null.
     */
    @SuppressLint("LogNotTimber")
    suspend fun verifyIdDocument(context: Context, frontImage: String, backImage: String?, type: String?, progressListener: ProgressRequestBody.ProgressListener): SMIdVerificationResponse {
        ensureAccessToken()
        return try {
            // set general info
            val smRequest = SMIdVerificationRequest()
            smRequest.productApplication.productApplicationId = FinApplicationForm.getInstance()!!.applicationReference!!
            smRequest.user.userId = FinApplicationForm.getInstance()!!.userId!!
            smRequest.channelContext = FinApplicationForm.getInstance()!!.channelContextXml!!

            // set identity document data
            smRequest.identificationDocument.identificationDocumentType = type
            smRequest.identificationDocument.documentImageType = SMImageType.JPEG
            smRequest.identificationDocument.frontImage = frontImage
            // The back image is set only when one is supplied, so a one-sided document leaves that
            // field at its default.
            backImage?.let { smRequest.identificationDocument.backImage = it }

            // set party verification data
            val device = DeviceInfo.getDeviceDetails(context)
            smRequest.partyIdentityVerification.deviceLocation = device.locale
            smRequest.device.deviceLanguage = device.language
            smRequest.device.deviceOs = device.osVersion
            smRequest.device.deviceType = device.deviceType
            smRequest.device.externalDeviceIdentifier = device.androidId
            val json = FinacleService.INSTANCE.toJson(smRequest)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
            val api = ServiceMeshClient.INSTANCE.newApi(ServiceMeshClient.DOCUMENT_UPLOAD_TIMEOUT.toInt())
            val result = api.processIdDocument(
                    generateRandomNumber(),
                    generateRandomNumber(),
                    ProgressRequestBody(body, progressListener)
            )
            when (result) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    Log.w(toString(), "Failure: {$result.errorResponse}")
                    // The error code decides the outcome. CORE_SYSTEMS_002 always comes back as a
                    // response holding that code. Any other code also comes back that way when the
                    // HTTP status is 422, and otherwise throws ServiceMeshException. Example: a
                    // failure with status 422 returns its error code as verificationResponseCode,
                    // while the same code with status 400 throws.
                    when (val errorCode = result.errorObject!!.errorCode!!) {
                        SMCode.INSTANCE.getCORE_SYSTEMS_002() -> SMIdVerificationResponse().apply {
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
        } catch (e: HttpException) {
            // refresh token and retry once
            if (e.code() == 401 || e.code() == 403) {
                // The retry repeats every step, including a new DeviceInfo read and a new client.
                refreshAccessToken()
                // set general info
                val smRequest = SMIdVerificationRequest()
                smRequest.productApplication.productApplicationId = FinApplicationForm.getInstance()!!.applicationReference!!
                smRequest.user.userId = FinApplicationForm.getInstance()!!.userId!!
                smRequest.channelContext = FinApplicationForm.getInstance()!!.channelContextXml!!

                // set identity document data
                smRequest.identificationDocument.identificationDocumentType = type
                smRequest.identificationDocument.documentImageType = SMImageType.JPEG
                smRequest.identificationDocument.frontImage = frontImage
                backImage?.let { smRequest.identificationDocument.backImage = it }

                // set party verification data
                val device = DeviceInfo.getDeviceDetails(context)
                smRequest.partyIdentityVerification.deviceLocation = device.locale
                smRequest.device.deviceLanguage = device.language
                smRequest.device.deviceOs = device.osVersion
                smRequest.device.deviceType = device.deviceType
                smRequest.device.externalDeviceIdentifier = device.androidId
                val json = FinacleService.INSTANCE.toJson(smRequest)
                val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
                val api = ServiceMeshClient.INSTANCE.newApi(ServiceMeshClient.DOCUMENT_UPLOAD_TIMEOUT.toInt())
                val result = api.processIdDocument(
                        generateRandomNumber(),
                        generateRandomNumber(),
                        ProgressRequestBody(body, progressListener)
                )
                when (result) {
                    is Result.Success -> result.data
                    is Result.Failure -> {
                        Log.w(toString(), "Failure: {$result.errorResponse}")
                        when (val errorCode = result.errorObject!!.errorCode!!) {
                            SMCode.INSTANCE.getCORE_SYSTEMS_002() -> SMIdVerificationResponse().apply {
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

    /**
     * Uploads a selfie image for ID verification. When the call is refused with
     * 401 or 403, the access token is refreshed and the upload is sent once more.
     */
    @SuppressLint("LogNotTimber")
    suspend fun verifySelfieImage(image: String, selfieNumber: Int, listener: ProgressRequestBody.ProgressListener): SMSelfieVerificationResponse {

        ensureAccessToken()

        try {
            val smSelfieVerificationRequest = SMSelfieVerificationRequest()
            smSelfieVerificationRequest.productApplication.productApplicationId =
                FinApplicationForm.getInstance()!!.applicationReference!!
            smSelfieVerificationRequest.user.userId = FinApplicationForm.getInstance()!!.userId!!
            smSelfieVerificationRequest.channelContext = FinApplicationForm.getInstance()!!.channelContextXml!!
            smSelfieVerificationRequest.selfieProcessingForIdVerification
            // selfieNumber 1 sends the image as selfie1, with its liveness flag as a boolean true.
            // selfieNumber 2 sends it as selfie2, clears the selfie1 liveness flag and sets the
            // selfie2 flag as the string "true". Any other number sets neither image and is still
            // sent through the else branch below.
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
            // The body is serialized with FinacleService's JSON writer, although it is sent to the
            // service mesh.
            val requestBody = FinacleService.INSTANCE.toJson(smSelfieVerificationRequest).toRequestBody("application/json; charset=utf-8".toMediaType())
            val progressRequestBody = ProgressRequestBody(requestBody, listener)
            val timeout = ServiceMeshClient.DOCUMENT_UPLOAD_TIMEOUT
            val api = ServiceMeshClient.INSTANCE.newApi(timeout.toInt())
            // Endpoint choice: 1 goes to processSelfie1, and every other value goes to
            // processSelfie2.
            val result = when (selfieNumber) {
                1 -> api.processSelfie1(
                    generateRandomNumber(),
                    generateRandomNumber(),
                    progressRequestBody)
                else -> api.processSelfie2(
                    generateRandomNumber(),
                    generateRandomNumber(),
                    progressRequestBody)
            }
            results@ while (true) {
                when (result) {
                    is Result.Success -> {
                        return result.data
                    }
                    is Result.Failure -> {
                        Log.w(this.toString(), "Failure: {$result.errorResponse}")
                        // CORE_SYSTEMS_002, or any error code with HTTP status 422, is returned as
                        // a response whose selfie1 and selfie2 response codes both hold that code,
                        // whichever selfie was sent. Other failures throw ServiceMeshException.
                        when (result.errorObject!!.errorCode!!) {
                            SMCode.INSTANCE.getCORE_SYSTEMS_002() -> {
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
        } catch(h: HttpException) {
            // Only 401 and 403 get one refresh and a full rebuild of the request; any other
            // HttpException is rethrown unchanged.
            when (h.code()) {
                401,403 -> {
                    refreshAccessToken()
                    val smSelfieVerificationRequest = SMSelfieVerificationRequest()
                    smSelfieVerificationRequest.productApplication.productApplicationId =
                        FinApplicationForm.getInstance()!!.applicationReference!!
                    smSelfieVerificationRequest.user.userId = FinApplicationForm.getInstance()!!.userId!!
                    smSelfieVerificationRequest.channelContext = FinApplicationForm.getInstance()!!.channelContextXml!!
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
                    val requestBody = FinacleService.INSTANCE.toJson(smSelfieVerificationRequest).toRequestBody("application/json; charset=utf-8".toMediaType())
                    val progressRequestBody = ProgressRequestBody(requestBody, listener)
                    val timeout = ServiceMeshClient.DOCUMENT_UPLOAD_TIMEOUT
                    val api = ServiceMeshClient.INSTANCE.newApi(timeout.toInt())
                    val result = when (selfieNumber) {
                        1 -> api.processSelfie1(
                            generateRandomNumber(),
                            generateRandomNumber(),
                            progressRequestBody)
                        else -> api.processSelfie2(
                            generateRandomNumber(),
                            generateRandomNumber(),
                            progressRequestBody)
                    }
                    results@ while (true) {
                        when (result) {
                            is Result.Success -> {
                                return result.data
                            }
                            is Result.Failure -> {
                                Log.w(this.toString(), "Failure: {$result.errorResponse}")
                                when (result.errorObject!!.errorCode!!) {
                                    SMCode.INSTANCE.getCORE_SYSTEMS_002() -> {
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

 //    below is for PreLaunchInfo -------------------
        @Throws(IOException::class)
        fun fetchPreLaunchInfo(): PreLaunchCheckerInfoResponse? {
            // Fetches pre-launch checker info synchronously with Retrofit's execute(), so it
            // blocks the calling thread and cannot run on the Android main thread. It sends the
            // platform and client API version from the companion object and does not call
            // ensureAccessToken. A non-2xx response gives null, a 2xx response with a null body
            // throws NullPointerException, and an IOException from the transport reaches the
            // caller, as declared.
            val response = PreLaunchCheckerService.getApi().getPreLaunchCheckerInfo(
                    platform, clientApiVersion).execute()
            return if (response.isSuccessful) response.body()!! else null
        }

        /**
         * Fixed values sent with every pre-launch check request.
         */
        companion object {
            private const val platform = "android_b24"
            private const val clientApiVersion = "1.1"
        }
    }

package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import android.util.Log
import app.api.services.ApiClient
import app.api.services.FinacleService
import app.api.services.PreLaunchCheckerService
import app.network.result.body.FinApiResult
import welravo.repository.BaseDPRepository
import ie.calronia.api.models.general.finacle.FinProductDetail
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse
import ie.calronia.api.models.responses.finacle.FinRetailProductsResponse
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import java.io.IOException
import java.util.Locale
import kotlin.random.Random
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

class ApplicationRepository(context: Context) : BaseDPRepository(context) {

    lateinit var productDetail: FinProductDetail
    private val secretKey: String = "REPLACE_WITH_SECRET_KEY"
    private val userNumberKey = "userNumber"
    private val preferencesName: String = "my-preferences"

    @SuppressLint("LogNotTimber")
    private suspend fun getApplication(
            customerNumber: String,
            applicationNumber: String,
            status: String
    ): FinRetailApplicationResponse {

        fun process(result: FinApiResult<FinRetailApplicationResponse>): FinRetailApplicationResponse = when (result) {
            is FinApiResult.FinSuccess -> {
                // The response's status is replaced by the caller's status, upper-cased with the
                // device locale.
                val response = result.data!!
                response.applicationStatus = status.uppercase(Locale.getDefault())
                if (!FinApplicationForm.hasInstance()) FinApplicationForm.initInstance()
                FinApplicationForm.instance!!.sectionId = result.context!!.authorization.applicationKey
                if (result.context != null) {
                    FinApplicationForm.instance!!.channelContext = result.context!!.getRequestContext(FinApplicationForm.instance!!.sectionId)
                }
                // Only the first product application is kept. An empty list throws here before the
                // form is loaded.
                this.productDetail = response.applicationDetails.applicationData.productApplicationDetails.productApplications[0]
                FinApplicationForm.instance!!.loadFromResponse(customerNumber, response)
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

        // A 401 or 403 triggers one token refresh and a single retry. A second failure propagates
        // to the caller.
        ensureAccessToken()
        return try {
            process(FinacleService.api.getRetailApplication(customerNumber, applicationNumber))
        } catch (error: HttpException) {
            when (error.code()) {
                401, 403 -> {
                    refreshAccessToken()
                    process(FinacleService.api.getRetailApplication(customerNumber, applicationNumber))
                }
                else -> throw error
            }
        }
    }

    @Throws(JSONException::class)
    private fun getCustomerNumber() : String {
        val bearerToken: String = ApiClient.sessionManager.bearerToken
        // The token's middle dot-separated segment is the payload; for "h.p.s" that is "p".
        val tokenSplit = bearerToken.split(".").toTypedArray()
        val body = tokenSplit[1]
        val decodedAsByteArray = android.util.Base64.decode(body,Base64.DEFAULT)
        val decoded = String(decodedAsByteArray, charset = Charsets.UTF_8)

        val json = JSONObject(decoded)
        // Throws JSONException when the payload lacks "CustomerNumber".
        val customerNumber = json.getString("CustomerNumber")
        return customerNumber
    }

    private suspend fun getProduct(): FinProductDetail {
        ensureAccessToken()
        try {
            // A product fetched once is cached for the repository's lifetime.
            if (!this::productDetail.isInitialized){
            val products = unwrapApiResult(FinacleService.api.getRetailProducts())!! as FinRetailProductsResponse
            this.productDetail = products.products!![0]
            }
            return this.productDetail
        } catch (error: HttpException) {
            when (error.code()) {
                401, 403 -> {
                    // After the refresh, control falls through to the single retry below.
                    refreshAccessToken()
                }
                else -> throw error
            }
        }

        if (this::productDetail.isInitialized){
            return this.productDetail
        }

        // This retry is not wrapped, so any further HTTP error propagates.
        val products = unwrapApiResult(FinacleService.api.getRetailProducts())!! as FinRetailProductsResponse
        this.productDetail = products.products!![0]
        return this.productDetail
    }

    private fun generateRandomNumber() : String{
        // The upper bound is exclusive, so values run from 1000000000 to 9999999998 and always
        // have 10 digits.
        val randomNumber = Random.nextLong(1000000000, 9999999999).toString()

        return randomNumber
    }

 //    below is for PreLaunchInfo -------------------
        @Throws(IOException::class)
        fun fetchPreLaunchInfo(): PreLaunchCheckerInfoResponse? {
            // execute() blocks the calling thread and throws IOException on network failure.
            val response = PreLaunchCheckerService.api.getPreLaunchCheckerInfo(
                    platform, clientApiVersion).execute()
            // Non-2xx responses yield null. A 2xx response with no body throws here.
            return if (response.isSuccessful) response.body()!! else null
        }

        companion object {
            private const val platform = "android_b24"
            private const val clientApiVersion = "1.1"
        }
    }

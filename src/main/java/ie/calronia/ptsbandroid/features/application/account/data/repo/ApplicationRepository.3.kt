package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.api.services.FinacleService
import app.network.result.body.FinApiResult
import welravo.repository.BaseDPRepository
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse
import ie.calronia.api.models.responses.finacle.FinRetailApplicationsResponse
import retrofit2.HttpException
import retrofit2.Response

class ApplicationRepository(context: Context) : BaseDPRepository(context) {

    override val baseUrl: String = BaseUrls.BaseUrlAbsoluteBanking
    override val apiKey: String = BuildConfig.API_KEY_ABSOLUTE_BANKING
    override val userAgent: String = "Application API Client"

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
            val applicationList: FinRetailApplicationsResponse?

            when (val applicationListResponse =
                FinacleService.api.getRetailApplications(applicationReference)) {
                is FinApiResult.FinSuccess -> {
                    applicationList = applicationListResponse.data
                }
                is FinApiResult.FinFailure -> {
                    Log.w("$this", "Failure: {$applicationListResponse.errorResponse}")
                    // Failures are rethrown as HttpException so the outer catch can read the
                    // status code.
                    throw HttpException(applicationListResponse.response as Response<*>)
                }
                is FinApiResult.FinNetworkError -> {
                    Log.e("$this", "NetworkError", applicationListResponse.throwable)
                    throw applicationListResponse.throwable
                }
            }

            // Only the success branch reaches this point, since the other branches throw; an empty
            // list yields null.
            if (applicationList!!.applicationDetails.userApplications.isEmpty()) {
                return null
            }

            // Keep only applications that hold product code 204
            val applicationListFiltered = applicationList!!.applicationDetails.userApplications.filter {
                it.products.any { product ->
                    product.productCode == "204"
                }
            }
            if (applicationListFiltered.isEmpty()) {
                return null
            }

            // Load any PROCESSING
            if (!skipProcessing) {
                applicationListFiltered.filter { userApplication ->
                    userApplication.applicationStatus.uppercase() == FinRetailApplicationResponse.ApplicationStatus.PROCESSING.code
                }.let { applications ->
                    if (applications.isNotEmpty()) {
                        return getApplication(
                            applicationReference,
                            applicationReferenceNumber = applications[0].applicationReferenceNumber,
                            applicationStatus = applications[0].applicationStatus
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
                        applicationReferenceNumber = applications[0].applicationReferenceNumber,
                        applicationStatus = applications[0].applicationStatus
                    )
                }
            }

            // Reached when filtered applications exist but none is PROCESSING (or processing is
            // skipped) or RESUMABLE.
            return null
        }

        authenticate()
        return try {
            loadApplication()
        } catch (e: HttpException) {
            // Only 401 and 403 lead to re-authentication and one retry; every other HTTP code is
            // rethrown, and a failure on the retry propagates to the caller.
            if (e.code() != 401 && e.code() != 403) {
                throw e
            }
            reauthenticate()
            loadApplication()
        }
    }

}

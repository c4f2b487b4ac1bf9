/*
 * Gson fills authorization, authorizationDetails and status from a response; isSuccess judges the
 * status messages, and requestContext copies the application key from authorization into a fresh
 * context that sets only authorizationDetails.
 */
package ie.calronia.api.models.responses.finacle

import com.google.gson.annotations.SerializedName

import ie.calronia.api.models.general.finacle.FinStatus

class FinChannelContext {
    @SerializedName("authorization")
    lateinit var authorization: FinAuthorization
    @SerializedName("authorizationDetails")
    lateinit var authorizationDetails: FinAuthorization
    @SerializedName("status")
    lateinit var status: FinStatus
    /**
     * Authorization is lateinit, so reading this before Gson sets it throws.
     */
    val requestContext: FinChannelContext
        get() = getRequestContext(authorization.applicationKey)

    // Successful only when no status message carries a code other than "0000"
    fun isSuccess(): Boolean {
        // Messages with a null code are skipped, so an empty message list counts as success.
        for (message in status.message) {
            if (message.messageCode != null && !message.messageCode!!.equals(FinStatus.ERR_SUCCESS)) {
                return false
            }
        }
        return true
    }

    // Builds a new context that only carries the given application key
    fun getRequestContext(applicationKey: String?): FinChannelContext {
        val reqContext = FinChannelContext()
        reqContext.authorizationDetails = FinAuthorization(applicationKey)
        return reqContext
    }

    data class FinAuthorization(
        @SerializedName("applicationKey")
        var applicationKey: String? = null
    )
}

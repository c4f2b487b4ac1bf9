/*
 * Gson maps a registration response into nested holders, and the custom, loginId and mainApplicant
 * getters reach through applicationDetails, applicationData, applicantDetails and userInfo so
 * callers need not walk the tree. Each getter reads lateinit fields, so it throws if the matching
 * JSON branch was absent.
 */
package ie.calronia.api.models.responses.finacle

import com.google.gson.annotations.SerializedName

import ie.calronia.api.models.general.finacle.FinCustom
import ie.calronia.api.models.general.finacle.FinMainApplicant

class FinRegisterResponse {
    @SerializedName("applicationDetails")
    lateinit var applicationDetails: FinApplicationDetails
    @SerializedName("userInfo")
    lateinit var userInfo: FinUserInfo
    val custom: FinCustom
        get() = applicationDetails.applicationData.custom
    val loginId: String
        get() = userInfo.loginUserId
    val mainApplicant: FinMainApplicant
        get() = applicationDetails.applicationData.applicantDetails.mainApplicant

    data class FinUserInfo(
        @SerializedName("loginUserId")
        var loginUserId: String
    )

    class FinApplicationDetails {
        @SerializedName("applicationData")
        lateinit var applicationData: FinApplicationData
    }

    class FinApplicationData {
        @SerializedName("applicantDetails")
        lateinit var applicantDetails: FinApplicantDetails
        @SerializedName("custom")
        lateinit var custom: FinCustom
        /**
         * parentApplicationId has no top-level getter on FinRegisterResponse; read it through
         * applicationData.
         */
        @SerializedName("parentApplicationId")
        lateinit var parentApplicationId: String
    }

    class FinApplicantDetails {
        @SerializedName("mainApplicant")
        lateinit var mainApplicant: FinMainApplicant
    }
}

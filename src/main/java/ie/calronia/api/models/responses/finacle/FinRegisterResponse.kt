package ie.calronia.api.models.responses.finacle

import g.b.c.y.c

import ie.calronia.api.models.general.finacle.FinCustom
import ie.calronia.api.models.general.finacle.FinMainApplicant

class FinRegisterResponse {
    @c("applicationDetails")
    lateinit var applicationDetails: FinApplicationDetails
    @c("userInfo")
    lateinit var userInfo: FinUserInfo
    /**
     * These shortcuts walk lateinit chains on every call; if any link was never assigned, access
     * throws.
     */
    val custom: FinCustom
        get() = applicationDetails.applicationData.custom
    /**
     * Throws only if userInfo is unassigned; loginUserId is a non-null constructor property.
     */
    val loginId: String
        get() = userInfo.loginUserId
    val mainApplicant: FinMainApplicant
        get() = applicationDetails.applicationData.applicantDetails.mainApplicant

    data class FinUserInfo(
        @c("loginUserId")
        var loginUserId: String
    )

    class FinApplicationDetails {
        @c("applicationData")
        lateinit var applicationData: FinApplicationData
    }

    class FinApplicationData {
        @c("applicantDetails")
        lateinit var applicantDetails: FinApplicantDetails
        @c("custom")
        lateinit var custom: FinCustom
        @c("parentApplicationId")
        lateinit var parentApplicationId: String
    }

    class FinApplicantDetails {
        @c("mainApplicant")
        lateinit var mainApplicant: FinMainApplicant
    }
}

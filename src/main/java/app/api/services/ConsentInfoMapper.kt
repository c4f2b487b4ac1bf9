/*
 * Turns a consent-info JSON string into the response subclass that fits its payment type. It
 * parses the same text twice: first as the base PISPConsentInfoResponse to read paymentType, then
 * again as the chosen subclass. A label with no branch, or a first parse that gives null, yields
 * null.
 */
package app.api.services

import app.api.services.App2AppService.gson
import ie.calronia.api.models.responses.app2app.PISPConsentInfoDPResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoIPResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoSOResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoSPResponse

internal object ConsentInfoMapper : ((String) -> PISPConsentInfoResponse?) {
    override fun invoke(jsonString: String): PISPConsentInfoResponse? {
        return gson.fromJson(jsonString, PISPConsentInfoResponse::class.java)?.let {
            // Labels must match exactly, case included, and both transfer labels map to the DP
            // class.
            when (it.paymentType) {
                "Schedule Payment" -> gson.fromJson(
                    jsonString,
                    PISPConsentInfoSPResponse::class.java
                )
                "Standing Orders" -> gson.fromJson(
                    jsonString,
                    PISPConsentInfoSOResponse::class.java
                )
                "Transfer to another account" -> gson.fromJson(
                    jsonString,
                    PISPConsentInfoDPResponse::class.java
                )
                "Transfer between my accounts" -> gson.fromJson(
                    jsonString,
                    PISPConsentInfoDPResponse::class.java
                ).apply {
                    // Only the between-my-accounts label sets this flag, which is what tells it
                    // apart from the other DP transfer.
                    isInternalTransfer = true
                }
                "SWIFT Transfer" -> gson.fromJson(
                    jsonString,
                    PISPConsentInfoIPResponse::class.java
                )
                else -> null
            }
        }
    }
}

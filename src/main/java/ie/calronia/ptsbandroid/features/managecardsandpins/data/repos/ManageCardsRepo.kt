/*
 * Fetches the card list and a card's PIN image from PinRevealApi, unwrapping each result through
 * the inherited handleResult. Both return nullable values, and callers check for null before using
 * the result.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.data.repos

import app.api.services.PinRevealApi
import app.network.result.ApiResultHandler
import ie.calronia.api.models.Card
import okhttp3.ResponseBody

class ManageCardsRepo : ApiResultHandler() {

    suspend fun getCards(source: String, destination: String): List<Card>? {
        return handleResult(PinRevealApi.instance.api.getCards(source, destination))
    }

    suspend fun getPinImage(source: String, destination: String, cardId: String): ResponseBody? {
        return handleResult(
            PinRevealApi.instance.api.getPinImage(
                source, destination, cardId, 64,
                400, 200
            )
        )
    }
}

/*
 * Fetches content for a path from ContentService and returns the JsonObject that the inherited
 * handleResultOrThrow produces from that call.
 */
package ie.calronia.ptsbandroid.features.application.account.data.repo

import app.api.services.ContentService

import app.network.result.ApiResultHandler

import com.google.gson.JsonObject

class CmsRepository : ApiResultHandler() {

    suspend fun getCmsContent(path: String): JsonObject {
        val call = ContentService.getApi().fetchContent(path)
        return handleResultOrThrow(call)
    }
}

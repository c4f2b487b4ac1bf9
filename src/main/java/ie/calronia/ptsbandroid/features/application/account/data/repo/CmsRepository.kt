package ie.calronia.ptsbandroid.features.application.account.data.repo

import app.api.services.ContentService

import app.network.result.ApiResultHandler

import g.b.c.o_2

class CmsRepository : ApiResultHandler() {

    /**
     * Fetches on every call; nothing is cached here.
     */
    suspend fun getJsonFromCms(path: String): o_2 {
        val call = ContentService.getApi().fetchContent(path)
        return handleResultOrThrow(call)
    }
}

/*
 * Stand-in for the bank website's content API (www.bank.example/api/episerver/v2.0/content/{id}),
 * which the app reads through app.api.services.ContentService (CmsRepository): the pages of the
 * account-opening journey and any other page kept in the "cmsContent" section of data.json.
 */
package stubs.server;

import com.google.gson.JsonObject;

/**
 * GET api/episerver/v2.0/content/{contentId}?expand=*: the content JSON kept for that id (e.g. 169
 * account list, 170 account details, 15852 account features, 16197 FAQ); other ids are the FX
 * margin calculator's (FxMarginCalculator.content, 404 for ids it does not know either). Register
 * before FxMarginCalculator.
 */
final class CmsContent {

    private CmsContent() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", BranchFinder.WWW_HOST, "/api/episerver/v2.0/content/{contentId}", CmsContent::content);
    }

    static Response content(Request request, State state) {
        JsonObject content = state.cmsContent.get(request.param("contentId"));
        if (content == null) {
            return FxMarginCalculator.content(request, state);
        }
        return Response.json(200, content.deepCopy());
    }
}

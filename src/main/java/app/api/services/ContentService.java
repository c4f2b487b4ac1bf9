package app.api.services;

import com.google.gson.JsonObject;

import app.network.result.ApiResult;
import app.network.result.ResultCallAdapterFactory;

import kotlin.coroutines.Continuation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Reads CMS content entries by id from the website's content API, returned as raw JSON for the
 * caller to pick apart (see CmsRepository).
 */
public final class ContentService extends ApiClient {

    public interface ContentEndpoints {
        /**
         * contentId is substituted into the path, and ?expand=* is always appended so the
         * response holds the expanded content areas.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @GET("{contentId}?expand=*")
        Object fetchContent(@Path("contentId") String contentId, Continuation<? super ApiResult<JsonObject>> continuation);
    }

    /**
     * The same content API as the FX margin calculator's content; ends in "/", as Retrofit
     * requires.
     */
    private static final String contentBaseUrl = "https://www.bank.example/api/episerver/v2.0/content/";

    private static ContentEndpoints api;

    private ContentService() {
    }

    /**
     * Built on first use.
     */
    public static synchronized ContentEndpoints getApi() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(contentBaseUrl)
                    .client(createDefaultClient())
                    // Required so the endpoint can return ApiResult instead of a plain body.
                    .addCallAdapterFactory(new ResultCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            api = retrofit.create(ContentEndpoints.class);
        }
        return api;
    }
}

/*
 * Fetches a JSON Web Key Set from a caller-given URL and reduces it to a compact JSON array
 * holding each key's id and its first certificate as a plain string. The Retrofit interface is
 * built once, using the HTTP client and timeout inherited from ApiClient. getJwksKey returns null
 * whenever the request or the parsing fails.
 */
package ie.calronia.api.auth

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.api.services.ApiClient
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

object OpenIdService : ApiClient() {

    private const val BASE_URL = "https://api.bank.example/"
    /**
     * Created with the inherited timeout when the object initialises; the private setter keeps any
     * reassignment inside this object.
     */
    var api: OpenIdApi = buildApi(timeoutSeconds)
        private set

    interface OpenIdApi {
        @GET
        @Headers("Content-Type: application/json")
        suspend fun fetchJwks(@Url url: String): ResponseBody
    }

    private const val KID_KEY = "kid"
    private const val X5C_KEY = "x5c"
    private const val KEYS_KEY = "keys"

    private fun buildApi(timeoutSeconds: Int): OpenIdApi {
        val httpClient = createClient(timeoutSeconds)

        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OpenIdApi::class.java)
    }

    suspend fun getJwksKey(jwksUrl: String): String? {
        val jwksKeys: JSONArray
        val jwksKeysOriginal: JSONArray

        val response: ResponseBody? =
            try {
                api.fetchJwks(jwksUrl)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return null
            }

        response?.let {
            try {
                val jwksJSONObject = JSONObject(response.string())
                jwksKeysOriginal = jwksJSONObject.getJSONArray(KEYS_KEY)
                jwksKeys = JSONArray(jwksKeysOriginal.toString())
                val newJwksKeysJSONArray = JSONArray()

                // Keep only the key id and the first certificate of each key
                for (i in 0 until jwksKeys.length()) {
                    val newJwksKeyJSONObject = JSONObject()
                    newJwksKeyJSONObject.put(KID_KEY, jwksKeys.getJSONObject(i).getString(KID_KEY))
                    // Example: {"kid":"a","x5c":["c1","c2"]} becomes {"kid":"a","x5c":"c1"}. A
                    // missing kid or x5c, or an empty x5c array, throws here and ends in null.
                    newJwksKeyJSONObject.put(
                        X5C_KEY,
                        jwksKeys.getJSONObject(i)
                            .getJSONArray(X5C_KEY).get(0)
                            .toString()
                    )
                    newJwksKeysJSONArray.put(i, newJwksKeyJSONObject)
                }
                return newJwksKeysJSONArray.toString()
            } catch (throwable: Throwable) {
                // Any parse error, including a missing keys array, is logged and falls through to
                // return null.
                Log.e(javaClass.simpleName, "Error parsing string to Json object")
            }
        }
        return null
    }
}

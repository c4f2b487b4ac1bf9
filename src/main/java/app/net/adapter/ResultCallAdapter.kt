package app.net.adapter

import app.network.result.ProxyCall
import com.google.gson.Gson
import ie.calronia.api.models.general.servicemesh.SMErrorResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * Adapts a call so the caller receives a Result instead of the raw body. responseType is the body
 * type Retrofit converts to, not the Result type.
 */
class ResultCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Call<Result<T>>> {

	override fun responseType(): Type = responseType

	override fun adapt(call: Call<T>): Call<Result<T>> = ResultCall(call)

	/**
	 * Turns every outcome of the inner call into a successful Response whose body is a Result, so
	 * the caller's onFailure is never invoked.
	 */
	private class ResultCall<T>(proxy: Call<T>) : ProxyCall<T, Result<T>>(proxy) {

		override fun enqueueCallback(callback: Callback<Result<T>>) {
			proxy.enqueue(object : Callback<T> {
				override fun onResponse(call: Call<T>, response: Response<T>) {
					// Only codes 200 to 299 count as success.
					val result: Result<T> = if (response.isSuccessful) {
						Result.Success(response.body() as T)
					} else {
						Result.Failure(response, readErrorObject(response))
					}
					callback.onResponse(this@ResultCall, Response.success(result))
				}

				override fun onFailure(call: Call<T>, t: Throwable) {
					callback.onResponse(this@ResultCall, Response.success(Result.NetworkError(t)))
				}
			})
		}

		override fun createClone(): Call<Result<T>> = ResultCall(proxy.clone())
	}

	private companion object {
		private val gson = Gson()

		/**
		 * Reads the error body through a peek, so it can still be read from errorResponse later.
		 * A missing, empty or unreadable body gives null.
		 */
		fun readErrorObject(response: Response<*>): SMErrorResponse? {
			return try {
				response.errorBody()?.source()?.peek()?.readUtf8()?.let {
					gson.fromJson(it, SMErrorResponse::class.java)
				}
			} catch (e: Exception) {
				null
			}
		}
	}
}

package app.network.result

import android.util.Log
import app.bus.EventBus
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent
import ie.calronia.api.models.events.InAppScaRequiredEvent
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent
import ie.calronia.api.models.responses.InAppScaRequiredResponse
import ie.calronia.api.models.util.InAppScaRequiredResponseConverter
import ie.calronia.ptsbandroid.base.utils.Logger
import retrofit2.HttpException
import retrofit2.Response

/**
 * Handles ApiResult by either returning successful responses to caller or
 *  issues a new Event of ApiErrorResponseReceivedEvent or NetworkErrorResponseReceivedEvent to be
 *  handled.
 */
open class ApiResultHandler {
	/**
	 * Only Success returns data. Failure and NetworkError post an event and return null, so a null
	 * result means the error has already been reported.
	 */
	fun <T> handleResult(apiResult: ApiResult<T>): T? {
		return when (apiResult) {
			is ApiResult.Success -> {
				Log.d(toString(), "Success")
				apiResult.data
			}
			is ApiResult.Failure -> {
				// Handle In-App SCA if required.
				if (apiResult.response!!.code() == 401 && apiResult.response.errorBody() != null) {
					// A 401 with an error body is first read as an in-app SCA response. If the
					// conversion throws, it falls back to the same generic error event that other
					// failures post.
					try {
						// Attempt to parse the error response as InAppScaRequiredResponse
						val scaResponse: InAppScaRequiredResponse =
								InAppScaRequiredResponseConverter.errorBodyToResponseModel(apiResult.response.errorBody())
						EventBus.getBus().post(InAppScaRequiredEvent(
								scaResponse,
								2200))
					} catch (e: Exception) {
						// Handle parsing error or normal unauthorized error
						Log.w(toString(), "Failure: {${apiResult}.errorResponse}")
						EventBus.getBus().post(
								ApiErrorResponseReceivedEvent(apiResult.response,
								9090))
					}
				} else {
					// Handle other error responses or exceptions
					Log.w(toString(), "Failure: {${apiResult}.errorResponse}")
					EventBus.getBus().post(
							ApiErrorResponseReceivedEvent(
									apiResult.response,
									9090))
				}
				// Both Failure branches end here, after exactly one event has been posted.
				null
			}
			is ApiResult.NetworkError -> {
				Log.e(toString(), "NetworkError", apiResult.throwable)
				EventBus.getBus().post(
						NetworkErrorResponseReceivedEvent(
								apiResult.throwable,
								9090))
				null
			}
		}
	}

	/**
	 * Handles ApiResult by either returning successful responses to caller or throws the exception
	 *  and logs the error.
	 */
	fun <T> handleResultOrThrow(apiResult: ApiResult<T>): T {
		return when (apiResult) {
			is ApiResult.Success -> {
				Logger.d(toString(), "Success")
				apiResult.data
			}
			is ApiResult.Failure -> {
				Logger.w(toString(), "Failure: {${apiResult}.errorResponse}")
				// The failure is turned into a Retrofit HttpException that carries the response,
				// so callers can read the status code from the exception.
				throw HttpException(apiResult.response as Response<*>)
			}
			is ApiResult.NetworkError -> {
				Logger.e(toString(), "NetworkError", apiResult.throwable)
				// The original throwable is rethrown unchanged, so callers see the underlying
				// network exception type.
				throw apiResult.throwable
			}
		}
	}
}

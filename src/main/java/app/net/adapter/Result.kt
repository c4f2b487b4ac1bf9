package app.net.adapter

import ie.calronia.api.models.general.servicemesh.SMErrorResponse
import retrofit2.Response

/**
 * Outcome of a call adapted by ApiCallAdapterFactory:
 * [Success]: a 2xx response and its body,
 * [Failure]: a non-2xx response and the service error it carries, if it could be read,
 * [NetworkError]: no response, e.g. a connection or conversion error.
 */
sealed class Result<out T> {

	/**
	 * data is the converted body; it is null for a 2xx response without a body.
	 */
	data class Success<out T>(val data: T) : Result<T>()

	/**
	 * errorObject is the error body read as an SMErrorResponse, or null when the body is missing
	 * or is not such an object.
	 */
	data class Failure<T>(val errorResponse: Response<T>?, val errorObject: SMErrorResponse?) : Result<T>()

	data class NetworkError(val throwable: Throwable) : Result<Nothing>()
}

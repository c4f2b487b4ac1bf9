package app.network.result;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

/**
 * Wrapper for a Retrofit HTTP response. It provides a convenient way to handle
 * 3 main types of responses:
 * [Success]: A 2xx HTTP response
 * [Failure]: A non-2xx HTTP response, could be 401, 500 etc.
 * [NetworkError]: A [Throwable] due to network issues or data conversion errors
 */
public abstract sealed class ApiResult<T> {

	/**
	 * The private constructor and the sealed modifier keep the result set closed to the three
	 * nested classes, so a Kotlin when over a result is exhaustive.
	 */
	private ApiResult() {
	}

	/**
	 * Indicates 2xx valid server response. Note that a valid response
	 * is not:
	 * - A client error, i.e. a domain-related error like Unauthorized etc
	 * - An unhandled server error
	 */
	public static final class Success<T> extends ApiResult<T> {
		/**
		 * The data transformed from the server's body response for the
		 * [retrofit2.Call] enqueued request.
		 */
		private final T data;

		/**
		 * data may be null, for example on a 204 or any 2xx with an empty body.
		 */
		public Success(T data) {
			super();
			this.data = data;
		}

		public final T getData() {
			return data;
		}

		/**
		 * Equality depends only on data and is null-safe, so two Success values with equal or
		 * both-null data are equal.
		 */
		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof Success)) return false;

			Success success = (Success) other;

			if (!Intrinsics.areEqual(data, success.data)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Null data hashes to 0, which matches the null-safe equality.
			return data == null ? 0 : data.hashCode();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Success(data=");
			sb.append(data);
			sb.append(")");
			return sb.toString();
		}
	}

	/**
	 * Indicates a non-2xx [Response] upon [retrofit2.Call] onResponse.
	 */
	public static final class Failure<T> extends ApiResult<T> {

		/**
		 * Server error response
		 */
		private final Response<T> response;

		/**
		 * Holds the raw Response so callers can still read its status code and error body.
		 */
		public Failure(Response<T> response) {
			super();
			this.response = response;
		}

		public final Response<T> getResponse() {
			return response;
		}

		/**
		 * Equality delegates to Response.equals, so two separate Response objects usually differ.
		 */
		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof Failure)) return false;

			Failure failure = (Failure) other;

			if (!Intrinsics.areEqual(response, failure.response)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			return response == null ? 0 : response.hashCode();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Failure(errorResponse=");
			sb.append(response);
			sb.append(")");
			return sb.toString();
		}
	}

	/**
	 * Unexpected on client error like OOM, DeserializationException, IllegalStateException ...
	 */
	public static final class NetworkError extends ApiResult {

		/**
		 * The internal client [Throwable]
		 */
		private final Throwable throwable;

		/**
		 * Creates an instance of this class.
		 *
		 * @param throwable The internal client [Throwable]
		 */
		public NetworkError(Throwable throwable) {
			super();
			// A null throwable is rejected here, so hashCode and toString never see null.
			Intrinsics.checkNotNullParameter(throwable, "throwable");
			this.throwable = throwable;
		}

		public final Throwable getThrowable() {
			return throwable;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof NetworkError)) return false;

			NetworkError networkError = (NetworkError) other;

			if (!Intrinsics.areEqual(throwable, networkError.throwable)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// No null check is needed because the constructor rejects a null throwable.
			return throwable.hashCode();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("NetworkError(throwable=");
			sb.append(throwable);
			sb.append(")");
			return sb.toString();
		}
	}
}

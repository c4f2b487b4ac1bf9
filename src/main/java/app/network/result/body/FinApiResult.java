package app.network.result.body;

import ie.calronia.api.models.responses.finacle.FinChannelContext;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

/**
 * A result that can carry the parsed ChannelContext header. Success and failure keep the context;
 * a network error has no response, so it has none.
 */
public abstract sealed class FinApiResult<T> {

	/**
	 * The private constructor and the sealed modifier keep the result set closed to the three
	 * nested classes, so a Kotlin when over a result is exhaustive.
	 */
	private FinApiResult() {
	}

	/**
	 * Indicates 2xx valid server response. Note that a valid response
	 * is not:
	 * - A client error, i.e. a domain-related error like Unauthorized etc
	 * - An unhandled server error
	 */
	public static final class FinSuccess<T> extends FinApiResult<T> {
		/**
		 * The data transformed from the server's body response for the
		 * [retrofit2.Call] enqueued request.
		 */
		private final T data;
		/**
		 * Null when the ChannelContext header is missing or cannot be parsed.
		 */
		private final FinChannelContext context;

		public FinSuccess(T data, FinChannelContext context) {
			super();
			this.data = data;
			this.context = context;
		}

		public final FinChannelContext getContext() {
			return context;
		}

		public final T getData() {
			return data;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof FinSuccess)) return false;

			FinSuccess success = (FinSuccess) other;
			if (!Intrinsics.areEqual(data, success.data)) return false;
			if (!Intrinsics.areEqual(context, success.context)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Mixes data and then context with factor 31, counting a null field as 0. For example,
			// when both are null the hash is 0.
			int result = 0;
			result = 31 * result + (data==null ? 0 : data.hashCode());
			result = 31 * result + (context != null ? context.hashCode() : 0);
			return result;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Success(data=");
			sb.append(data);
			sb.append(", context=");
			sb.append(context);
			sb.append(")");
			return sb.toString();
		}
	}

	/**
	 * Indicates a non-2xx [Response] upon [retrofit2.Call] onResponse.
	 */
	public static final class FinFailure<T> extends FinApiResult<T> {

		/**
		 * Server error response
		 */
		private final Response<T> response;
		/**
		 * Raw error body text. FinResultCall sets it only for 401 responses and passes null
		 * otherwise.
		 */
		private final String data;
		/**
		 * FinResultCall fills this with the string form of the response.
		 */
		private final String errorMessage;
		private final FinChannelContext context;

		/**
		 * Any of the four arguments may be null.
		 */
		public FinFailure(Response<T> response, String data, String errorMessage, FinChannelContext context) {
			super();
			this.response = response;
			this.data = data;
			this.errorMessage = errorMessage;
			this.context = context;
		}

		public final FinChannelContext getContext() {
			return context;
		}

		public final String getData() {
			return data;
		}

		public final Response<T> getResponse() {
			return response;
		}

		@Override
		public boolean equals(Object other) {
			// All four fields, errorMessage included, take part in equality.
			if (this == other) return true;
			if (!(other instanceof FinFailure)) return false;

			FinFailure failure = (FinFailure) other;

			if (!Intrinsics.areEqual(response, failure.response)) return false;
			if (!Intrinsics.areEqual(data, failure.data)) return false;
			if (!Intrinsics.areEqual(errorMessage, failure.errorMessage)) return false;
			if (!Intrinsics.areEqual(context, failure.context)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Hashes the fields in the same order as equals compares them, each null counting as
			// 0.
			int result = 0;

			result = 31 * result + (response != null ? response.hashCode() : 0);
			result = 31 * result + (data != null ? data.hashCode() : 0);
			result = 31 * result + (errorMessage != null ? errorMessage.hashCode() : 0);
			result = 31 * result + (context != null ? context.hashCode() : 0);

			return result;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Failure(errorResponse=");
			sb.append(response);
			sb.append(", data=");
			sb.append(data);
			sb.append(", errorMessage=");
			sb.append(errorMessage);
			sb.append(", context=");
			sb.append(context);
			sb.append(")");
			return sb.toString();
		}
	}

	/**
	 * Unexpected on client error like OOM, DeserializationException, IllegalStateException ...
	 */
	public static final class FinNetworkError extends FinApiResult {

		/**
		 * The internal client [Throwable]
		 */
		private final Throwable throwable;

		/**
		 * Creates an instance of this class.
		 *
		 * @param throwable The internal client [Throwable]
		 */
		public FinNetworkError(Throwable throwable) {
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
			if (!(other instanceof FinNetworkError)) return false;

			FinNetworkError networkError = (FinNetworkError) other;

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

/*
 * Passes the inner call's outcome to the caller's callback as an ApiResult. Statuses 200 to 299
 * become Success holding the body, other statuses become Failure holding the response, and thrown
 * errors become NetworkError.
 */
package app.network.result;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiResultCallback implements Callback {
	/*
	 * The original [Callback]
	 */
	final Callback callback;
	/*
	 * An instance of ApiResultCall
	 */
	final ApiResultCall apiResultCall;

	@Override
	public void onFailure(Call call, Throwable throwable) {
		Intrinsics.checkNotNullParameter(call, "call");
		Intrinsics.checkNotNullParameter(throwable, "t");
		ApiResult networkError = new ApiResult.NetworkError(throwable);
		// The result is wrapped in a successful Response and reported against the wrapper call, so
		// the caller gets onResponse even on failure.
		callback.onResponse(apiResultCall, Response.success((Object) networkError));
	}

	@Override
	public void onResponse(Call call, Response response) {
		Intrinsics.checkNotNullParameter(call, "call");
		Intrinsics.checkNotNullParameter(response, "response");

		ApiResult result;
		// Example: 204 counts as success with whatever body() returns, which may be null; 304 and
		// 401 become Failure.
		boolean success = response.code() >= 200 && response.code() < 300;
		if (success) {
			Object successData = response.body();
			result = new ApiResult.Success<>(successData);
		} else {
			result = new ApiResult.Failure<>(response);
		}

		callback.onResponse(apiResultCall, Response.success((Object) result));
	}

	ApiResultCallback(Callback callback, ApiResultCall apiResultCall) {
		this.callback = callback;
		this.apiResultCall = apiResultCall;
	}
}

/*
 * Wraps another Retrofit call and delivers each outcome as an ApiResult through ApiResultCallback.
 * A clone wraps a clone of the inner call, so a fresh wrapper can be enqueued again.
 */
package app.network.result;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;

public final class ApiResultCall<T> extends ProxyCall {
	@Override
	public void enqueueCallback(Callback callback) {
		Intrinsics.checkNotNullParameter(callback, "callback");
		getProxy().enqueue(new ApiResultCallback(callback, this));
	}

	@Override
	public ApiResultCall<T> createClone() {
		Call<T> clonedProxy = getProxy().clone();
		Intrinsics.checkNotNullExpressionValue(clonedProxy, "proxy.clone()");
		return new ApiResultCall<>(clonedProxy);
	}

	public ApiResultCall(Call proxy) {
		super(proxy);
		Intrinsics.checkNotNullParameter(proxy, "proxy");
	}
}

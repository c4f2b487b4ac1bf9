/*
 * Base for calls that expose one body type while running an inner call of another. enqueue checks
 * the callback and delegates to the subclass's enqueueCallback, and clone is routed through
 * createClone.
 */
package app.network.result.body;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps an inner Call of another body type. Cancel, cancel state, executed state, request and
 * timeout are forwarded to the inner call.
 */
public abstract class FinProxyCall<TIn, TOut> implements Call<TOut> {

	@Override
	public final void enqueue(Callback<TOut> callback) {
		Intrinsics.checkNotNullParameter(callback, "callback");
		// The subclass decides how the inner result is translated before it reaches this callback.
		enqueueCallback(callback);
	}

	public abstract void enqueueCallback(Callback<TOut> callback);

	private final Call<TIn> proxy;

	public FinProxyCall(Call<TIn> proxy) {
		super();
		Intrinsics.checkNotNullParameter(proxy, "proxy");
		this.proxy = proxy;
	}

	protected final Call<TIn> getProxy() {
		return proxy;
	}

	@Override
	public void cancel() {
		proxy.cancel();
	}

	@Override
	public Response<TOut> execute() {
		// Only asynchronous use through enqueue is supported; synchronous execution throws
		// NotImplementedError.
		throw new NotImplementedError();
	}

	@Override
	public boolean isCanceled() {
		return proxy.isCanceled();
	}

	@Override
	public boolean isExecuted() {
		return proxy.isExecuted();
	}

	@Override
	public Timeout timeout() {
		return proxy.timeout();
	}

	@Override
	public Request request() {
		Request request = proxy.request();
		Intrinsics.checkNotNullExpressionValue(request, "proxy.request()");
		return request;
	}

	@Override
	public final Call<TOut> clone() {
		// This method is final, so every clone comes from createClone. The subclass can then wrap
		// a freshly cloned inner call, because a Retrofit call runs only once.
		return createClone();
	}

	public abstract Call<TOut> createClone();
}

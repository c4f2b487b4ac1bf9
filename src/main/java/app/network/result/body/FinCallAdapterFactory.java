/*
 * Retrofit call adapter that reports the given body type for conversion and wraps each created
 * call in a FinResultCall, so the service method returns a Call of FinApiResult.
 */
package app.network.result.body;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.CallAdapter;

public final class FinCallAdapterFactory<T> implements CallAdapter<T, Call<FinApiResult<? extends T>>> {

	@Override
	public Type responseType() {
		return type;
	}

	@Override
	public Call<FinApiResult<? extends T>> adapt(Call<T> call) {
		Intrinsics.checkNotNullParameter(call, "call");
		return new FinResultCall<>(call);
	}

	private final Type type;

	public FinCallAdapterFactory(Type clazz) {
		super();
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		type = clazz;
	}
}

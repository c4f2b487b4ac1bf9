/*
 * Retrofit call adapter that reports the given body type for conversion and wraps each created
 * call in an ApiResultCall, so the service method returns a Call of ApiResult.
 */
package app.network.result;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.CallAdapter;

public final class ApiResultCallAdapterFactory<T> implements CallAdapter<T, Call<ApiResult<? extends T>>> {

	@Override
	public Type responseType() {
		return type;
	}

	@Override
	public Call<ApiResult<? extends T>> adapt(Call<T> call) {
		Intrinsics.checkNotNullParameter(call, "call");
		return new ApiResultCall<>(call);
	}

	private final Type type;

	public ApiResultCallAdapterFactory(Type clazz) {
		super();
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		type = clazz;
	}
}

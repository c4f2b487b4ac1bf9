/*
 * Wraps a Retrofit call so that each outcome arrives as a FinApiResult through onResponse.
 * Statuses 200 to 299 give FinSuccess with the body, and 401 gives FinFailure carrying the raw
 * error body text. Any other status gives FinFailure with no data, and a thrown error gives
 * FinNetworkError. Every response branch also decodes the JSON ChannelContext header with one
 * shared Gson.
 */
package app.network.result.body;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.responses.finacle.FinChannelContext;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FinResultCall<T> extends FinProxyCall {

	/**
	 * Built once in the static block, shared by all instances, and used only by
	 * parseChannelContext.
	 */
	private static Gson gson;

	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// JSON keys are read in upper camel case, so a Java field named someField maps to the key
		// SomeField.
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Gson gson = gsonBuilder.create();
		Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n          \u2026                .create()");

		FinResultCall.gson = gson;
	}

	@Override
	public void enqueueCallback(Callback callback) {
		Intrinsics.checkNotNullParameter(callback, "callback");
		// The anonymous callback reports FinResultCall.this, so the caller sees the wrapper rather
		// than the inner call.
		getProxy().enqueue(new Callback<T>() {
			@Override
			public void onResponse(Call<T> call, Response<T> response) {
				Intrinsics.checkNotNullParameter(call, "call");
				Intrinsics.checkNotNullParameter(response, "response");

				FinApiResult result;
				boolean success = response.code() >= 200 && response.code() < 300;
				if (success) {
					Object successData = response.body();
					result = new FinApiResult.FinSuccess<>(successData, parseChannelContext(response));
				} else if (response.code() == 401) {
					String errorBody;
					try {
						// An error body can be read only once, and its text is kept as the
						// failure's data; a missing body gives null.
						errorBody = (response.errorBody() != null) ?
												response.errorBody().string() : null;
					} catch (IOException e) {
						// onResponse cannot declare IOException, so it is rethrown unchecked.
						throw sneakyThrow(e);
					}
					// The error message here is the response's toString text.
					result = new FinApiResult.FinFailure(response, errorBody, String.valueOf(response), parseChannelContext(response));
				} else {
					Log.d("MobileBank", "*= Processing FinApiResult Error Response");

					String detailedMessage = String.valueOf(response);
					FinChannelContext channelContext = parseChannelContext(response);
					String errorMessage = (channelContext != null && channelContext.getStatus() != null &&
							channelContext.getStatus().getError() != null) ?
							channelContext.getStatus().getError().getErrorDisplayMessage() : null;
					if(errorMessage != null) {
						errorMessage = parseChannelContext(response).getStatus().getError().getErrorDisplayMessage();
						String detailedErrorMessage = detailedMessage + " - [" + errorMessage + "]";
					}
					// For statuses other than 200 to 299 and 401, data stays null and the message
					// is the response's toString text.
					result = new FinApiResult.FinFailure(response, null, detailedMessage, parseChannelContext(response));
				}
				// Always delivered as a successful Response, so the caller's onFailure is never
				// invoked by this wrapper.
				callback.onResponse(FinResultCall.this, Response.success(result));
			}

			@Override
			public void onFailure(Call<T> call, Throwable throwable) {
				Intrinsics.checkNotNullParameter(call, "call");
				Intrinsics.checkNotNullParameter(throwable, "t");
				FinApiResult networkError = new FinApiResult.FinNetworkError(throwable);
				Log.d("MobileBank", "*= Processing FinApiResult Failure Response");
				// Errors from the inner call also reach the caller through onResponse, as
				// FinNetworkError.
				callback.onResponse(FinResultCall.this, Response.success(networkError));
			}
		});
	}

	@Override
	public FinResultCall<T> createClone() {
		// Clones the inner call and wraps it anew, because the original may already have run.
		Call<T> clonedProxy = getProxy().clone();
		Intrinsics.checkNotNullExpressionValue(clonedProxy, "proxy.clone()");
		return new FinResultCall<>(clonedProxy);
	}

	public FinResultCall(Call proxy) {
		super(proxy);
		Intrinsics.checkNotNullParameter(proxy, "proxy");
	}

	/**
	 * Returns null when the ChannelContext header is absent or is not valid JSON for
	 * FinChannelContext; otherwise returns the decoded object. OkHttp header lookup ignores case.
	 */
	public final FinChannelContext parseChannelContext(Response<T> response) {
		Intrinsics.checkNotNullParameter(response, "response");

		String context = null;
		Headers responseHeaders = response.headers();
		if ((context = responseHeaders.get("ChannelContext")) == null) {
			return null;
		} else {
			try {
				return gson.fromJson(context, FinChannelContext.class);
			} catch (JsonParseException e) {
				Log.e("MobileBank", Intrinsics.stringPlus("Unrecognized Finacle ChannelContext object!: ", context));
				return null;
			}
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
		// Erasure makes the cast a no-op, so the checked exception propagates unchanged. The
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (E) throwable;
	}

}

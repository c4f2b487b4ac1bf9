/*
 * Lets Retrofit accept service methods declared as Call<ApiResult<T>>, checking the return type
 * and handing the inner T to ApiResultCallAdapterFactory.
 */
package app.network.result

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ResultCallAdapterFactory : CallAdapter.Factory() {
	override fun get(
			returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit
	): CallAdapter<*, *>? {
		val rawWrapperType: Type = getRawType(returnType)
		return if (rawWrapperType == Call::class.java) {
			val wrappedApiResultType: Type = getParameterUpperBound(0, returnType as ParameterizedType)
			// Any other shape, such as Call<Foo>, returns null so Retrofit asks later factories.
			if (getRawType(wrappedApiResultType) == ApiResult::class.java) {
				// For Call<ApiResult<User>>, bodyType is User.
				val bodyType: Type = getParameterUpperBound(0,
						wrappedApiResultType as ParameterizedType)
				ApiResultCallAdapterFactory<Any?>(bodyType)
			} else null
		} else null
	}
}

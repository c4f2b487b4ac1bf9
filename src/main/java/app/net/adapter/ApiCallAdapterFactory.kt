package app.net.adapter

import android.util.Log
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiCallAdapterFactory : CallAdapter.Factory() {
	override fun get(
			returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit
	): CallAdapter<*, *>? {
		val rawWrapperType: Type = getRawType(returnType)
		if (rawWrapperType == Call::class.java) {
			val wrappedApiResultType: Type = getParameterUpperBound(0, returnType as ParameterizedType)
			Log.d("BankApp", "*= {${getRawType(wrappedApiResultType)})}")
			// Two shapes are accepted: Call<Result<T>> and Call<Call<Result<T>>>. Any other
			// shape returns null, so Retrofit moves on to later factories.
			return when (getRawType(wrappedApiResultType)) {
				Result::class.java -> {
					val bodyType: Type = getParameterUpperBound(
							0, wrappedApiResultType as ParameterizedType)
					ResultCallAdapter<Any?>(bodyType)
				}
				Call::class.java -> {
					val paramUpperBound = getParameterUpperBound(
							0, wrappedApiResultType as ParameterizedType)
					// In the nested case the adapter gets the innermost T.
					// Call<Call<Result<Foo>>> and Call<Result<Foo>> both build
					// ResultCallAdapter(Foo).
					return if (getRawType(paramUpperBound) == Result::class.java) {
						val resultType = getParameterUpperBound(
								0, paramUpperBound as ParameterizedType)
						ResultCallAdapter<Any?>(resultType)
					} else null
				}
				else -> null
			}
		} else {
			return null
		}
	}
}

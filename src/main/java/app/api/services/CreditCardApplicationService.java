/*
 * Retrofit client for four credit-card application endpoints: start, submit, complete and document
 * download. Each public method enqueues an asynchronous call and turns the outcome into one bus
 * event. A 2xx reply goes through a produce method, a non-2xx reply becomes
 * ApiErrorResponseReceivedEvent holding the raw response, and a transport failure becomes
 * NetworkErrorResponseReceivedEvent. The caller's requestId is carried into every event so
 * subscribers can match replies to requests. getApi builds the Retrofit proxy once, with a Gson
 * configured for upper-camel-case names and custom deserializers, and caches it in a static field.
 */
package app.api.services;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.otto.Produce;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CompleteApplicationEvent;
import ie.calronia.api.models.events.DocumentEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StartApplicationEvent;
import ie.calronia.api.models.events.SubmitApplicationEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.CompleteApplicationResponse;
import ie.calronia.api.models.responses.DocumentResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.StartApplicationResponse;
import ie.calronia.api.models.responses.SubmitApplicationResponse;
import ie.calronia.api.models.responses.ValidationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CreditCardApplicationService extends ApiClient
{
	/**
	 * The trailing "/" is required for relative endpoint names to resolve beneath this path. For
	 * example, "GetDocument" becomes creditCardApplicationBaseUrl followed by GetDocument.
	 */
	private static final String creditCardApplicationBaseUrl = baseUrl + "/CreditCardApplication.WebApi/api/CreditCardApplication/";
	/**
	 * Null until the first getApi call, then shared by every request in this class.
	 */
	private static CreditCardApplicationApi api;

	//region public methods

	public static void startApplication(String sourceAction, String destinationAction, String productType, final int requestId)
	{
		// enqueue returns at once. With no callback executor set on the builder, Retrofit on
		// Android delivers these callbacks on the main thread.
		getApi().startApplication(sourceAction, destinationAction, productType).enqueue(new Callback<StartApplicationResponse>()
		{
			@Override public void onResponse(Call<StartApplicationResponse> call, Response<StartApplicationResponse> response)
			{
				// isSuccessful means a status from 200 to 299. Any other status takes the
				// error-event branch, with the body left unread.
				if (response.isSuccessful())
					EventBus.getBus().post(produceStartApplicationEvent(response, response.code(), requestId));
				else
					EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
			}

			@Override public void onFailure(Call<StartApplicationResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	/**
	 * requestJson is serialized as the request body exactly as given; this method does not inspect
	 * or validate it.
	 */
	public static void submitApplication(String sourceAction, String destAction, String productType, JsonObject requestJson, final int requestId)
	{
		getApi().submitApplication(sourceAction, destAction, productType, requestJson).enqueue(new Callback<SubmitApplicationResponse>()
		{
			@Override
			public void onResponse(Call<SubmitApplicationResponse> call, Response<SubmitApplicationResponse> response)
			{
				if (response.isSuccessful())
					EventBus.getBus().post(produceSubmitApplicationEvent(response, response.code(), requestId));
				else
					EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
			}

			@Override
			public void onFailure(Call<SubmitApplicationResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	public static void completeApplication(String sourceAction, String destAction, String productType, JsonObject requestJson, final int requestId)
	{
		// Same three-way outcome as startApplication: success event, API error event or network
		// error event.
		getApi().completeApplication(sourceAction, destAction, productType, requestJson).enqueue(new Callback<CompleteApplicationResponse>()
		{
			@Override public void onResponse(Call<CompleteApplicationResponse> call, Response<CompleteApplicationResponse> response)
			{
				if (response.isSuccessful())
					EventBus.getBus().post(produceCompleteApplicationEvent(response, response.code(), requestId));
				else
					EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
			}

			@Override public void onFailure(Call<CompleteApplicationResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	/**
	 * applicationId and type become the applicationId and documentType query parameters, so a call
	 * with type 2 ends in GetDocument?applicationId=...&documentType=2.
	 */
	public static void requestDocument(String sourceAction, String destAction, String applicationId, int type, final int requestId)
	{
		getApi().getDocument(sourceAction, destAction, applicationId, type).enqueue(new Callback<DocumentResponse>()
		{
			@Override public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response)
			{
				if (response.isSuccessful())
					EventBus.getBus().post(produceDocumentEvent(response, response.code(), requestId));
				else
					EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
			}

			@Override public void onFailure(Call<DocumentResponse> call, Throwable t)
			{
				EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
			}
		});
	}

	//endregion

	public static CreditCardApplicationApi getApi()
	{
		// Builds the proxy lazily, so the Gson and client setup in createApi runs only on the
		// first call.
		if (api == null)
			api = createApi();
		return api;
	}

	@Produce
	protected static StartApplicationEvent produceStartApplicationEvent(Response<StartApplicationResponse> response, int httpCode, int requestId)
	{
		// Only the smart link id is kept from the start body. An empty 2xx body makes body() null,
		// and the smart link id is then passed as null.
		StartApplicationResponse body = response.body();
		return new StartApplicationEvent(body != null ? body.getSmartLinkId() : null, httpCode, requestId);
	}

	@Produce
	protected static SubmitApplicationEvent produceSubmitApplicationEvent(Response<SubmitApplicationResponse> response, int httpCode, int requestId)
	{
		// Unlike the start event, the whole body is passed on, and it is null when a 2xx reply has
		// no content.
		return new SubmitApplicationEvent(response.body(), httpCode, requestId);
	}

	@Produce
	protected static CompleteApplicationEvent produceCompleteApplicationEvent(Response<CompleteApplicationResponse> response, int httpCode, int requestId)
	{
		// CompleteApplicationEvent takes requestId before httpCode, the reverse of the other
		// events built here, so the argument order must follow its constructor.
		return new CompleteApplicationEvent(response.body(), requestId, httpCode);
	}

	@Produce
	protected static DocumentEvent produceDocumentEvent(Response<DocumentResponse> response, int httpCode, int requestId)
	{
		return new DocumentEvent(response.body(), httpCode, requestId);
	}

	private static CreditCardApplicationApi createApi()
	{
		GsonBuilder gson = new GsonBuilder();
		// UPPER_CAMEL_CASE maps a Java field such as smartLinkId to the JSON name SmartLinkId,
		// unless a field overrides its own name.
		gson.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
		// Start and submit responses get a deserializer built with a name string; complete and
		// document responses use the no-argument form.
		gson.registerTypeAdapter(StartApplicationResponse.class, new GenericDataDeserializer<>("StartSiebelApplResponse"));
		gson.registerTypeAdapter(SubmitApplicationResponse.class, new GenericDataDeserializer<>("SubmitSiebelApplication"));
		gson.registerTypeAdapter(CompleteApplicationResponse.class, new GenericDataDeserializer<>());
		gson.registerTypeAdapter(DocumentResponse.class, new GenericDataDeserializer<>());
		// The error models are registered here as well, so any code that decodes error bodies with
		// this Gson uses the same deserializers.
		gson.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<>());
		gson.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<>());
		gson.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<>());
		Gson adapter = gson.create();

		// The client comes from createClient(60) in ApiClient, and every endpoint path below
		// resolves against creditCardApplicationBaseUrl.
		Retrofit.Builder builder = new Retrofit.Builder().baseUrl(creditCardApplicationBaseUrl).client(createClient(60)).addConverterFactory(GsonConverterFactory.create(adapter));
		return builder.build().create(CreditCardApplicationApi.class);
	}

	/**
	 * Each call sends Source-Action and Destination-Action headers. Start, submit and complete
	 * also send Product-Type, while GetDocument sends query parameters.
	 */
	private interface CreditCardApplicationApi
	{
		@POST("StartSiebelApplication")
		Call<StartApplicationResponse> startApplication(@Header("Source-Action") String sourceAction,
													 @Header("Destination-Action") String destAction,
													 @Header("Product-Type") String productType);

		@Headers({"Content-Type: application/json", "Accept: application/json"})
		@POST("SubmitSiebelApplication")
		Call<SubmitApplicationResponse> submitApplication(@Header("Source-Action") String sourceAction,
													   @Header("Destination-Action") String destAction,
													   @Header("Product-Type") String productType,
													   @Body JsonObject json);

		@Headers({"Content-Type: application/json", "Accept: application/json"})
		@POST("CompleteApplication")
		Call<CompleteApplicationResponse> completeApplication(@Header("Source-Action") String sourceAction,
														   @Header("Destination-Action") String destAction,
														   @Header("Product-Type") String productType,
														   @Body JsonObject json);

		/**
		 * This GET has no body even though a Content-Type header is declared; only Accept affects
		 * how the reply is negotiated.
		 */
		@GET("GetDocument")
		@Headers({"Content-Type: application/json", "Accept: application/json"})
		Call<DocumentResponse> getDocument(@Header("Source-Action") String sourceAction,
										@Header("Destination-Action") String destAction,
										@Query("applicationId") String applicationId,
										@Query("documentType") int type);
	}
}

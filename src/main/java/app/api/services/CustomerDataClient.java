/*
 * Fetches customer data asynchronously and reports the outcome on the app's event bus instead of
 * returning it. fetchCustomerData obtains the lazily built Retrofit service and enqueues the GET.
 * From the callback it posts a NetworkErrorResponseReceivedEvent for transport failures, or a
 * GetCustomerDataEvent wrapping the raw response, status code and request id. The requestId passed
 * in is echoed in every posted event so subscribers can match replies to their request.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import app.network.converter.GenericResponseDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.events.GetCustomerDataEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.CustomerDataResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public class CustomerDataClient extends ApiClient {
    /**
     * Both action values travel as HTTP headers; the request has no body or query.
     */
    private interface CustomerDataApi {
        @Headers("Content-Type: application/json")
        @GET("GetCustomerData")
        Call<CustomerDataResponse> getCustomerData(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction);
    }

    /**
     * Cached after the first getService call, so all fetches share one Retrofit instance and HTTP
     * client.
     */
    private static CustomerDataApi service;
    /**
     * Ends in a slash so that the relative path GetCustomerData is appended to it rather than
     * replacing the last segment.
     */
    private static final String customerDataUrl = ApiClient.baseUrl + "/CustomerData.WebApi/api/CustomerData/";

    public static void fetchCustomerData(String sourceAction, String destinationAction, int requestId) {
        getService().getCustomerData(sourceAction, destinationAction).enqueue(new Callback<CustomerDataResponse>() {
            @Override
            public void onFailure(Call<CustomerDataResponse> call, Throwable t) {
                // Only connection failures, timeouts or bodies that fail to parse reach here, and
                // no GetCustomerDataEvent is posted for them.
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<CustomerDataResponse> call, Response<CustomerDataResponse> response) {
                // Error statuses also arrive here. A 404, for example, is posted as a
                // GetCustomerDataEvent with statusCode 404, so subscribers must check the code
                // themselves.
                EventBus.getBus().post(produceGetCustomerDataEvent(response, response.code(), requestId));
            }
        });
    }

    public static CustomerDataApi getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    private static CustomerDataApi createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps Java field names to capitalised JSON keys; for example, a field customerName reads
        // the key CustomerName.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // These four types go through GenericResponseDeserializer; any other model type uses
        // Gson's reflective mapping with the naming policy above.
        gsonBuilder.registerTypeAdapter(CustomerDataResponse.class, new GenericResponseDeserializer<CustomerDataResponse>());
        gsonBuilder.registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>());
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        Gson gson = gsonBuilder.create();

        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        restAdapterBuilder.baseUrl(customerDataUrl);
        restAdapterBuilder.client(ApiClient.createDefaultClient());
        restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit restAdapter = restAdapterBuilder.build();
        return restAdapter.create(CustomerDataApi.class);
    }

    @Produce
    public static GetCustomerDataEvent produceGetCustomerDataEvent(Response<CustomerDataResponse> response, int statusCode, int requestId) {
        return new GetCustomerDataEvent(response, statusCode, requestId);
    }
}

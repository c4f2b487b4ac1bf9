/*
 * Requests SEPA transaction details for an account and publishes the result on the event bus.
 * submitSepaTransaction sends all inputs as headers through the lazily created PaymentApi service.
 * Its callback posts exactly one SepaTransactionEvent per call, carrying the parsed transaction on
 * success and null otherwise. On failure a second event follows the null one:
 * NetworkErrorResponseReceivedEvent for transport errors or ApiErrorResponseReceivedEvent for
 * non-2xx replies, both tagged with the same requestId.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.SepaTransaction;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SepaTransactionEvent;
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

public class PaymentClient extends ApiClient {

    /**
     * A GET whose account, SEPA type, sequence, date and sign values are all sent as custom
     * headers, not as query parameters.
     */
    private interface PaymentApi {
        @Headers("Content-Type: application/json")
        @GET("paymentandtransfers/sepadetails")
        Call<SepaTransaction> getSepaDetails(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber,
                @Header("sepaType") String sepaType,
                @Header("sepaSeq") String sepaSeq,
                @Header("sepaDate") String sepaDate,
                @Header("sepaSign") String sepaSign);
    }

    private static PaymentApi service;
    /**
     * The trailing slash keeps the relative path paymentandtransfers/sepadetails beneath the
     * PaymentAndTransfers.WebApi segment.
     */
    private static final String paymentBaseUrl = ApiClient.baseUrl + "/PaymentAndTransfers.WebApi/";

    public static void submitSepaTransaction(String sourceAction, String destinationAction, String accountNumber,
                                            String sepaType, String sepaSequence, String sepaDate, String sign, int requestId) {
        getService().getSepaDetails(
                sourceAction, destinationAction, accountNumber,
                sepaType, sepaSequence, sepaDate, sign).enqueue(new Callback<SepaTransaction>() {
            @Override
            public void onFailure(Call<SepaTransaction> call, Throwable t) {
                // The null-transaction event is posted before the error event, so subscribers to
                // SepaTransactionEvent learn of the failure first and can treat null as failed.
                EventBus.getBus().post(buildSepaEvent(null, requestId));
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<SepaTransaction> call, Response<SepaTransaction> response) {
                // isSuccessful covers status codes 200 to 299; anything else, such as 400 or 500,
                // takes the else branch.
                if (response.isSuccessful()) {
                    EventBus.getBus().post(buildSepaEvent(response.body(), requestId));
                } else {
                    EventBus.getBus().post(buildSepaEvent(null, requestId));
                    // The whole response is handed over, so subscribers can read the error status
                    // and body.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    public static PaymentApi getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    /**
     * The parameter order differs from the event constructor, which takes requestId first.
     */
    private static SepaTransactionEvent buildSepaEvent(SepaTransaction updatedTransaction, int requestId) {
        return new SepaTransactionEvent(requestId, updatedTransaction);
    }

    private static PaymentApi createService() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        // SepaTransaction is read through a GenericDataDeserializer constructed with the key
        // "Transaction", while the error types use GenericResponseDeserializer as the other
        // clients do.
        gsonBuilder.registerTypeAdapter(SepaTransaction.class, new GenericDataDeserializer<>("Transaction"));
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        Gson gson = gsonBuilder.create();

        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        restAdapterBuilder.baseUrl(paymentBaseUrl);
        restAdapterBuilder.client(ApiClient.createDefaultClient());
        restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit restAdapter = restAdapterBuilder.build();
        return restAdapter.create(PaymentApi.class);
    }
}

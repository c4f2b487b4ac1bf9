/*
 * Fetches the list of acceptable documents and uploads one document file as a multipart POST,
 * reporting outcomes on the event bus with the caller's requestId. Unlike the other wrappers,
 * getApi builds a new Retrofit proxy on every call, so each request can pass its own value to
 * createClient: the fetch passes the inherited timeoutSeconds and the upload passes 60. The only
 * shared state is uploadCall, which holds the most recent upload so cancelUpload can stop it. The
 * upload callback stays silent when its failure comes from that cancellation.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import ie.calronia.api.models.AcceptableDocument;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PpsnVerificationAcceptableDocumentsEvent;
import ie.calronia.api.models.events.ResponseEvent;

import app.bus.EventBus;
import app.network.ProgressRequestBody;
import app.network.converter.GenericDataDeserializer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class PpsnDocumentApi extends ApiClient {

    /**
     * Overwritten by each uploadDocument call, so cancelUpload reaches only the latest upload; it
     * stays set after that upload finishes.
     */
    private static Call<ResponseEvent> uploadCall;

    /**
     * Does nothing if no upload has started yet.
     */
    public static void cancelUpload() {
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    public static void fetchAcceptableDocuments(String sourceAction, String destinationAction, final int requestId) {
        DocumentApi api = getApi(timeoutSeconds);
        Call<List<AcceptableDocument>> call = api.getAcceptableDocuments(sourceAction, destinationAction);
        call.enqueue(new Callback<List<AcceptableDocument>>() {
            public void onResponse(Call<List<AcceptableDocument>> call, Response<List<AcceptableDocument>> response) {
                if (response.isSuccessful()) {
                    //Success response
                    List<AcceptableDocument> acceptableDocuments = response.body();
                    EventBus.getBus().post(producePpsnVerificationAcceptableDocumentsEvent(acceptableDocuments, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<List<AcceptableDocument>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }
        });
    }

    public static void uploadDocument(ProgressRequestBody.ProgressListener listener, String sourceAction, String destinationAction, boolean isImage, int fileNameIndex, File image, int productType, final int requestId) {
        // The timestamp is used only to build the file name.
        Date now = Calendar.getInstance().getTime();

        String fileName;
        String mediaType;
        if(isImage) {
            // The name is the current time as Date.toString renders it plus an extension matching
            // the media type, so two uploads in the same second get the same name.
            fileName = now.toString() + ".jpg";
            mediaType = "image/jpeg";
        } else {
            fileName = now.toString() + ".pdf";
            mediaType = "application/pdf";
        }

        // The media type only labels the part as JPEG or PDF; the file bytes are sent as they are.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), image);
        // The form part's name is the index as text, so fileNameIndex 2 gives the part name "2";
        // the file body is wrapped in ProgressRequestBody together with listener.
        uploadCall = getApi(60).uploadDocument(
                sourceAction,
                destinationAction,
                productType,
                MultipartBody.Part.createFormData(Integer.toString(fileNameIndex),
                fileName,
                new ProgressRequestBody(requestFile, listener))
        );
        uploadCall.enqueue(new Callback<ResponseEvent>() {

            public void onResponse(Call<ResponseEvent> call, Response<ResponseEvent> response) {
                if (response.isSuccessful()) {
                    //Success response
                    ResponseEvent responseEvent = response.body();
                    // The event is rebuilt so it carries this requestId along with the response
                    // taken from the parsed body.
                    EventBus.getBus().post(producePpsnUploadSuccessEvent(responseEvent, requestId));
                } else {
                    //Error response
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }

            public void onFailure(Call<ResponseEvent> call, Throwable t) {
                // A cancel made through cancelUpload ends here; skipping the event keeps a
                // deliberate cancel from being reported as a network error.
                if (!call.isCanceled()) {
                    EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
                }
            }
        });
    }

    private interface DocumentApi {
        @Multipart
        @Headers("Content-Disposition: form-data")
        @POST("Api/Document/upload")
        Call<ResponseEvent> uploadDocument(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("ProductType") int productType,
                @Part MultipartBody.Part file
        );

        @GET("Api/Document/AcceptableDocuments")
        @Headers({"Content-Type: application/json"})
        Call<List<AcceptableDocument>> getAcceptableDocuments(@Header("Source-Action") String sourceAction, @Header("Destination-Action") String destinationAction);
    }

    /**
     * No caching: each call builds Gson, an HTTP client and a Retrofit proxy afresh, which is what
     * allows a different value per call.
     */
    public static DocumentApi getApi(int timeoutSeconds) {
        return createApi(timeoutSeconds);
    }

    private static final String baseUrl = baseApiUrl + "/Document.WebApi/";
    private static DocumentApi createApi(int timeoutSec) {
        GsonBuilder gson = new GsonBuilder();
        gson.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // This adapter is registered against the raw List class.
        gson.registerTypeAdapter(List.class, new GenericDataDeserializer<>());
        Gson gsonConverter = gson.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(createClient(timeoutSec));
        builder.addConverterFactory(GsonConverterFactory.create(gsonConverter));
        Retrofit retrofit = builder.build();
        return retrofit.create(DocumentApi.class);
    }

    /**
     * Builds a fresh event from the parsed body's getResponse() and the caller's requestId, rather
     * than posting the parsed body itself.
     */
    @Produce
    public static ResponseEvent producePpsnUploadSuccessEvent(ResponseEvent responseEvent, int requestId) {
        return new ResponseEvent(requestId, responseEvent.getResponse());
    }

    @Produce
    public static PpsnVerificationAcceptableDocumentsEvent producePpsnVerificationAcceptableDocumentsEvent(List<AcceptableDocument> acceptableDocuments, int requestId) {
        return new PpsnVerificationAcceptableDocumentsEvent(acceptableDocuments, requestId);
    }
}
